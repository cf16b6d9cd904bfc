/*
 * Opens LockHomeKeyActivity from GuideStart, then finishes GuideStart so the guide is removed from
 * the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.GuideStart;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class GuideStartHomeKeyListener implements View.OnClickListener
{
	final GuideStart owner;

	public GuideStartHomeKeyListener(GuideStart owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(owner, LockHomeKeyActivity.class);
		owner.startActivity(intent);
		owner.finish();
	}
}
