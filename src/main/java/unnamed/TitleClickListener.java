/*
 * Opens the channel row's category screen through NetChannelItemView.openCategoryActivity when the
 * row's title bar is clicked.
 */
package unnamed;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final NetChannelItemView owner;

    TitleClickListener(NetChannelItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openCategoryActivity();
    }
}
