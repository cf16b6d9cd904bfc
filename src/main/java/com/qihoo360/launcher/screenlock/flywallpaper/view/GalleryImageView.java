/*
 * ImageView that places its bitmap itself with a matrix, recomputed on every layout according to
 * one of three align modes. setImageBitmap records the bitmap so computeImageMatrix can read its
 * pixel size. setAlignMode requests a layout, and onLayout then reapplies the matrix. Mode 2 fills
 * the wallpaper manager's desired minimum size and then shifts by offsets published statically by
 * FlyWallpaperActivity.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.FlyWallpaperActivity;

public class GalleryImageView extends ImageView {

	/** 对齐方式标记 */
	private int alignMode = 0;
	/**
	 * Kept alongside the drawable because the matrix needs the bitmap's pixel size. While it is
	 * null, no matrix is applied.
	 */
	private Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private int desiredWidth = 0;
	private int desiredHeight = 0;

	public GalleryImageView(Context context) {
		this(context, null);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The MATRIX scale type is what makes setImageMatrix in onLayout take effect instead of a
		// built-in scaling.
		setScaleType(ScaleType.MATRIX);

		WallpaperManager wm = WallpaperManager.getInstance(context);
		// Desired wallpaper size, read once at construction and used only by align mode 2.
		desiredWidth = wm.getDesiredMinimumWidth();
		desiredHeight = wm.getDesiredMinimumHeight();
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The drawable only exists after the superclass call, so dithering has to be set after
			// it.
			drawable.setDither(true);
		}
		bitmap = bm;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmap != null) {
			// Runs after the superclass layout so that getWidth and getHeight reflect the new
			// size.
			setImageMatrix(computeImageMatrix());
		}
	}

	public Matrix computeImageMatrix() {
		if (bitmap == null) {
			return null;
		}

		// The same matrix instance is reset and reused, so the returned object changes on the next
		// computation.
		matrix.reset();

		float fWidth = getWidth();
		float fHeight = getHeight();

		float dWidth = bitmap.getWidth();
		float dHeight = bitmap.getHeight();

		float scale = 1;
		float dx = 0, dy = 0;

		// Any other mode value keeps scale 1 and no offset, drawing the bitmap at natural size
		// from the top-left.
		switch (alignMode) {
			case 0: // 按高度缩放，水平居中
				// Example: a 480x800 view with a 960x1600 bitmap gives scale 0.5 and dx = (480 -
				// 480) / 2 = 0.
				scale = fHeight / dHeight;
				dx = (fWidth - scale * dWidth) / 2;
				break;

			case 1: // 按宽度缩放，垂直居中
				scale = fWidth / dWidth;
				dy = (fHeight - scale * dHeight) / 2;
				break;

			case 2:
				// 按壁纸期望尺寸铺满并居中，再减去界面偏移
				scale = Math.max((float) desiredWidth / dWidth, (float) desiredHeight / dHeight);
				float dx2 = (desiredWidth - dWidth * scale);
				float dy2 = (desiredHeight - dHeight * scale);

				dx = 0 + dx2 / 2;
				dy = 0 + dy2 / 2;
				int[] offsets = FlyWallpaperActivity.offsets;
				// The offsets are a shared static array and are skipped while null. Index 0 shifts
				// x and index 1 shifts y.
				if (offsets != null) {
					dx -= offsets[0];
					dy -= offsets[1];
				}
				break;
		}

		// Scaling is applied before translating, so dx and dy are in view pixels, not bitmap
		// pixels.
		matrix.postScale(scale, scale);
		matrix.postTranslate(dx, dy);

		return matrix;
	}

	public void setAlignMode(int mode) {
		// Relayout is requested only on a real change, and onLayout then recomputes the matrix.
		if (alignMode != mode) {
			alignMode = mode;
			requestLayout();
		}
	}

	public int getAlignMode() {
		return alignMode;
	}
}
