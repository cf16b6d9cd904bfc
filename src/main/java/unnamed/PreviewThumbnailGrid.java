/*
 * Shows one page of up to four theme thumbnails from a ThemeDataCursor in four fixed image views.
 * For local theme data each slot uses a thumbnail file, made from the full preview when it is
 * missing, or else loads by key; other data loads a cover URL or a cached preview file. Before
 * each load the view is tagged with the source path or key plus "#" and the width, and that tag is
 * recorded in AsyncImageLoader.loadingTags. Clearing a slot or a failed load removes the tag
 * again. The thumbnail at the activity's current position is marked selected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PreviewThumbnailGrid {
	private ImageView[] thumbs;
	ThemeDataCursor themeList;
	final BasePreviewActivity activity;

	/**
	 * Static wrappers that let other classes reach the private clearTags and clearImages.
	 */
	public static void clearTagsOf(PreviewThumbnailGrid grid) {
		grid.clearTags();
	}

	public static void clearImagesOf(PreviewThumbnailGrid grid) {
		grid.clearImages();
	}

	public PreviewThumbnailGrid(BasePreviewActivity activity, View view, ThemeDataCursor list) {
		themeList = null;
		thumbs = new ImageView[4];
		this.activity = activity;
		themeList = list;
		thumbs[0] = (ImageView) view.findViewById(R.id.gallery_img1);
		thumbs[1] = (ImageView) view.findViewById(R.id.gallery_img2);
		thumbs[2] = (ImageView) view.findViewById(R.id.gallery_img3);
		thumbs[3] = (ImageView) view.findViewById(R.id.gallery_img4);
	}

	/**
	 * Each page covers four items: page 2 covers global indexes 8 to 11, so with 10 items slots 0
	 * and 1 load and slots 2 and 3 are cleared. A null cursor counts as 0, so every slot is
	 * cleared.
	 */
	public void bindPage(int page) {
		for (int slot = 0; slot < 4; slot++) {
			int globalIndex = page * 4 + slot;
			int count = themeList != null ? themeList.getCount() : 0;
			if (globalIndex < count) {
				JSONObject data = themeList.getItemAt(globalIndex);
				loadThumbnail(data, slot, globalIndex);
			} else {
				clearSlot(slot);
			}
		}
	}

	private void loadThumbnail(JSONObject dataItem, int slot, int globalIndex) {
		int width = (int) activity.getResources().getDimension(R.dimen.theme_slide_image_portrait_max_width);
		
		// The reused view is reset and its old tag removed from loadingTags, so it does not show
		// or claim the previous theme's image while the new one loads.
		ImageView thumb = thumbs[slot];
		thumb.setMaxWidth(width);
		thumb.setVisibility(View.VISIBLE);
		thumb.setImageDrawable(null);
		thumb.setBackgroundResource(R.drawable.grid_bg);
		String prevTag = (String) thumb.getTag();

		if (prevTag != null && prevTag.trim().length() != 0) {
			AsyncImageLoader.loadingTags.remove(prevTag);
		}
		String previewKey = null;
		// Only the data resource "local_theme_data" takes this branch; any other value goes to the
		// cover logic below.
		if (activity.dataResource.equals("local_theme_data")) {
			previewKey = PreviewUtils.getFirstPreview(dataItem, 0);

			// The thumbnail key is the preview key plus "_thumbnail". The download directory is
			// checked first, then the internal previews directory.
			String thumbKey = previewKey + "_thumbnail";
			File thumbFile = LockerFiles.getDownloadFile(thumbKey);
			if (!thumbFile.exists()) {
				thumbFile = LockerFiles.getInternalPreviewsFile(thumbKey);
			}

			if (!thumbFile.exists()) {
				// Миниатюры нет: создаём её из полного превью и сохраняем рядом с ним
				thumbFile = LockerFiles.getDownloadFile(previewKey);
				// Records which directory the full preview came from, so the new thumbnail is
				// written into that same directory.
				boolean isLocalFile = false;
				if (!thumbFile.exists()) {
					thumbFile = LockerFiles.getInternalPreviewsFile(previewKey);
					isLocalFile = true;
				}
				if (thumbFile.exists()) {
					Bitmap thumbBitmap = null;
					Bitmap previewBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
					if (previewBitmap != null) {
						// The preview is scaled with filtering to a fixed 216 by 360 pixels and
						// saved as a JPEG at quality 100.
						thumbBitmap = Bitmap.createScaledBitmap(previewBitmap, 216, 360, true);
						thumbFile = isLocalFile ? LockerFiles.getInternalPreviewsFile(thumbKey)
								: LockerFiles.getDownloadFile(thumbKey);
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(thumbFile);
							thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// Both bitmaps are recycled once the file is written, because the
							// later load reads the file and not these bitmaps.
							if (previewBitmap != null) {
								previewBitmap.recycle();
							}
							if (thumbBitmap != null) {
								thumbBitmap.recycle();
							}
							if (out != null) {
								try {
									out.flush();
									out.close();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			// The file may have been found or just written. Its tag is the path plus "#" and the
			// width, such as path#300 for width 300; a width of 0 keeps the plain path.
			if (thumbFile.exists()) {
				String tagFile = width > 0 ? thumbFile.getAbsolutePath() + "#" + width : thumbFile.getAbsolutePath();
				thumb.setTag(tagFile);
				AsyncImageLoader.loadingTags.put(tagFile, 1);
				ImageLoadRequest req = (ImageLoadRequest) BasePreviewActivity.getHelper(activity).requestFor(thumb);
				req.loadFromFile(thumbFile, true, width, new LocalThumbnailLoadCallback(this));
			} else {
				// With no file in either directory, the image is requested by the plain preview
				// key, tagged the same way.
				String remoteTag = previewKey;
				if(width > 0)
					remoteTag += "#" + width;
				thumb.setTag(remoteTag);
				AsyncImageLoader.loadingTags.put(remoteTag, 1);
				ImageLoadRequest req = (ImageLoadRequest) BasePreviewActivity.getHelper(activity).requestFor(thumb);
				req.loadFromKey(previewKey, false, true, width, R.drawable.grid_bg, new ThumbnailTagLoadCallback(this));
			}

		} else {
			// For data other than local themes, the string "null" or an empty cover URL means
			// there is no cover. The code then looks for a "_thumbnail" download, then the plain
			// preview download, then the internal previews file under the plain key.
			String cover = PreviewUtils.getCoverUrl(dataItem);
			boolean cached = false;
			if (cover.equals("null") || cover.length() == 0) {
				previewKey = PreviewUtils.getFirstPreview(dataItem, 0) + "_thumbnail";
				File previewFile = LockerFiles.getDownloadFile(previewKey);
				if (!previewFile.exists()) {
					previewKey = PreviewUtils.getFirstPreview(dataItem, 0);
					previewFile = LockerFiles.getDownloadFile(previewKey);
				}
				if (!previewFile.exists()) {
					previewFile = LockerFiles.getInternalPreviewsFile(previewKey);
				}
				if (previewFile.exists()) {
					String tagFile = previewFile.getAbsolutePath();
					if (width > 0)
						tagFile += "#" + width;
					thumb.setTag(tagFile);
					AsyncImageLoader.loadingTags.put(tagFile, 1);
					ImageLoadRequest req = (ImageLoadRequest) BasePreviewActivity.getHelper(activity).requestFor(thumb);
					req.loadFromFile(previewFile, true, width, new ServerThumbnailLoadCallback(this));
					cached = true;
				} else {
					// With no file found, it falls back to the preview from getFirstPreview with
					// index 1, or to getFirstPreviewItem when that is empty, and loads it below as
					// the cover key.
					previewKey = PreviewUtils.getFirstPreview(dataItem, 1);
					if (previewKey.length() == 0) {
						previewKey = PreviewUtils.getFirstPreviewItem(dataItem);
					}
					cover = previewKey;
				}
			}
			if (!cached) {
				String tagKey = cover;
				if(width > 0)
					tagKey += "#" + width;
				thumb.setTag(tagKey);
				AsyncImageLoader.loadingTags.put(tagKey, 1);
				ImageLoadRequest req = (ImageLoadRequest) BasePreviewActivity.getHelper(activity).requestFor(thumb);
				req.loadFromKey(cover, true, true, width, R.drawable.grid_bg, new DefaultThumbnailLoadCallback(this));
			}
		}

		// The thumbnail at the activity's current position becomes its detail view, and every
		// other slot has its selection cleared.
		if (globalIndex == activity.currentPosition) {
			BasePreviewActivity.setDetailView(activity, thumb);
			thumb.setSelected(true);
		} else {
			thumb.setSelected(false);
		}
		// The id holds the global index, which PreviewGridTouchListener compares with
		// currentPosition; a new listener is attached on each bind.
		thumb.setId(globalIndex);
		thumb.setOnTouchListener(new PreviewGridTouchListener(this));
	}

	/**
	 * Removes the slot's tag from loadingTags, clears its image and hides it with GONE, so it
	 * takes no space.
	 */
	private void clearSlot(int slot) {
		String prevTag = (String) thumbs[slot].getTag();

		if (prevTag != null && prevTag.trim().length() != 0) {
			AsyncImageLoader.loadingTags.remove(prevTag);
		}
		thumbs[slot].setImageDrawable(null);
		thumbs[slot].setVisibility(View.GONE);
	}

	/**
	 * Moves each non-blank tag into the activity's cached tag map with value 1 and clears it from
	 * the view; loadingTags is left as it is.
	 */
	private void clearTags() {
		for (int i = 0; i < 4; i++) {
			String tag = (String) thumbs[i].getTag();
			if (tag != null && tag.trim().length() != 0) {
				BasePreviewActivity.getCachedTags(activity).put(tag, 1);
				thumbs[i].setTag(null);
			}
		}
	}

	private void clearImages() {
		for (int i = 0; i < 4; i++) {
			thumbs[i].setImageDrawable(null);
		}
	}
}
