/*
 * View holder for a theme preview page: bindViews finds the preview image, progress bar and
 * background and creates a PreviewPageHolder, and layout sizes them to full-screen portrait
 * dimensions. No listeners are bound.
 */
package unnamed;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;

public class ThemePreviewItem extends ViewHolder
{

	public static boolean enabled = true;

	public PreviewPageHolder holder;

	public ImageView preview;

	public ProgressBar progressBar;

	private RelativeLayout previewBackground;

	private static double scale = 1.0f;

	public int previewHeight;

	@Override
	public ViewHolder bindViews(View root)
	{
		holder = new PreviewPageHolder(root);
		preview = (ImageView) root.findViewById(R.id.preview);
		progressBar = (ProgressBar) root.findViewById(R.id.previewProgressBar);
		previewBackground = (RelativeLayout) root.findViewById(R.id.previewBg);
		return this;
	}

	@Override
	public ViewHolder layout(Object... params)
	{
		int width = SystemInfoMonitor.getMaxScreenDimension();
		int height = SystemInfoMonitor.getMinScreenDimension();

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) preview
				.getLayoutParams();
		// scale stays at 1.0, so previewHeight equals the longer screen side, e.g. 1280 on a
		// 720x1280 screen.
		previewHeight = (int) (width * scale);
		// width holds the longer side and height the shorter, so the image gets the shorter side
		// as its width.
		rlp.width = height;
		rlp.height = width;

		rlp.setMargins(0, 0, 0, 0);
		preview.setLayoutParams(rlp);

		Gallery.LayoutParams rlp2 = new Gallery.LayoutParams(height, width);
		previewBackground.setLayoutParams(rlp2);
		return this;
	}

	@Override
	public ViewHolder bindListeners(Object... params)
	{
		return this;
	}

}
