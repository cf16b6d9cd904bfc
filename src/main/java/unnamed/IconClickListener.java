/*
 * Cancel-icon click handler that collapses its FloatWindow to an edge-docked icon, using the same
 * side test as finishDrag, saves its settings and sends code 3 with the order index to the
 * manager's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class IconClickListener implements View.OnClickListener {
	final FloatWindow owner;

	IconClickListener(FloatWindow fw) {
		owner = fw;
	}

	@Override
	public void onClick(View view) {
		owner.showIcon();
		// snap the icon to the left or right screen edge
		if (owner.posX + owner.expandedWidth + owner.posX > owner.screenWidth) {
			owner.snapToSide(1);
		} else {
			owner.snapToSide(0);
		}

		owner.saveSettings();

		Message message = owner.messageHandler.obtainMessage();
		message.what = 3;
		message.arg1 = owner.positionIndex;
		message.sendToTarget();
	}
}
