/*
 * Opens the full-screen preview for a tapped gallery item, passing the list of preview entries and
 * the tapped item's index.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.local.PreviewFullScreen;
import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

import java.util.ArrayList;

public class PreviewGalleryItemClickListener implements AdapterView.OnItemClickListener {
	final BasePreviewActivity activity;
	final ArrayList items;

	public PreviewGalleryItemClickListener(BasePreviewActivity basePreviewImage, ArrayList previewUrls) {
		activity = basePreviewImage;
		items = previewUrls;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 does nothing, and the other positions shift down by one: tapping position 3
		// opens the full-screen view at index 2. The result comes back to the activity with
		// request code 2.
		if (position > 0) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), PreviewFullScreen.class);
			intent.putExtra("pos", position - 1);
			intent.putExtra("json", items);
			// Both calls use the key "json", so this string-list put is the value the intent
			// keeps.
			intent.putStringArrayListExtra("json", items);
			activity.startActivityForResult(intent, 2);
		}
	}

}
