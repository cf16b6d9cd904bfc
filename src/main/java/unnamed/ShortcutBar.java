/*
 * Draws a sliding shortcut panel: a background with a grab handle at its right end and a row of
 * three labelled shortcut items. parse reads the align attribute, loads theme images with built-in
 * fallbacks and builds the items, and layout parks the panel with only the handle width visible.
 * Dragging from the handle moves value 2 or 3, and releasing opens the panel through
 * SlideAnimator. A move over an item while the panel is open closes it and runs that item's
 * action. Only the left mode positions, draws and slides; the other modes skip those steps.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class ShortcutBar extends Widget {

	private final static int SLIDE_LEFT = 0;
	private final static int SLIDE_TOP = 1;
	private final static int SLIDE_RIGHT = 2;
	private final static int SLIDE_BOTTOM = 3;

	/**
	 * Left is the default when align is absent or unrecognised. rightAligned stays true for left
	 * and right, which puts the handle beside the background rather than below it.
	 */
	private int alignMode = SLIDE_LEFT;
	/**
	 * True while the panel is closed or closing; onMove ignores items until a release opens it.
	 */
	private boolean locked = true;
	private boolean rightAligned = true;
	private Drawable background;
	private Drawable handle;
	private SlideAnimator slider;
	private ArrayList items;
	private Drawable extraIcon;
	private boolean allItemsReady = true;
	/**
	 * handleArea is a 30-pixel strip just left of the handle, and a release inside it closes the
	 * panel. handleBounds is the handle itself, where a drag must start. Both are refreshed only
	 * in draw.
	 */
	private RectF handleArea = new RectF();
	private RectF handleBounds = new RectF();
	private PointF handleOffset = new PointF();
	private PointF itemOrigin = new PointF();
	Paint paint = new Paint();
	float textLineHeight;
	private boolean touchStarted = false;
	private boolean usesNinePatch = false;

	public ShortcutBar(LockLayerSurface context) {
		super(context);
		context.addTouchableItem((BaseElement) this);
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
		paint.setTextAlign(Paint.Align.CENTER);
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Full line height from the font metrics, used by ShortcutItem to place label baselines.
		textLineHeight = fm.bottom - fm.top;
		
		context.setShortcut(this);
	}
	
	private BitmapDrawable loadBitmapDrawable(Context context, String baseName) {
		BitmapDrawable instance = null;
		Bitmap bitmap = ImageLoader.loadBitmap(LockPaths.getThemeDir(context) + baseName);
		if(bitmap != null) {
			instance = new BitmapDrawable(bitmap);
			instance.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		
		return instance;
	}

	@Override
	public void parse(LockScreenState context, Element element)
			throws ActionException {
		super.parse(context, element);
		
		String mode = element.getAttribute("align");
		if ("top".equalsIgnoreCase(mode)) {
			alignMode = SLIDE_TOP;
			rightAligned = false;
		} else if ("right".equalsIgnoreCase(mode)) {
			alignMode = SLIDE_RIGHT;
			rightAligned = true;
		} else if ("bottom".equalsIgnoreCase(mode)) {
			alignMode = SLIDE_BOTTOM;
			rightAligned = false;
		}

		initDrawables(context.getContext());
		initItems(context.getContext());

		releaseValues();
	}

	private void initDrawables(Context context) {
		
		background = loadBitmapDrawable(context, "shortcut_background.png");
		if(background == null) {
			// The second choice is a nine-patch from the theme directory, stretched to the scaled
			// screen width while keeping its own height.
			background = ImageLoader.loadDrawable(LockPaths.getThemeDir(context) + "shortcut_background.9.png", null);
			if(background != null) {
				background.setBounds(0, 0, (int) (ParameterContainer.getDisplayValue("#screen_w") * ParameterContainer.scaleX),
						background.getBounds().bottom);
			}
		}

		Resources resources = context.getResources();
		if (background == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Giving the same input and target density keeps the decoder from rescaling the
			// built-in nine-patch.
			opts.inTargetDensity = opts.inDensity = (int)(ParameterContainer.getDisplayDensity() * 160);
			Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.shortcut_background, opts);
			BitmapCache.getInstance().putBitmap("res/drawable/shortcut_background.9.png", bitmap);
			NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
			background = new NinePatchDrawable(patch);
			// The built-in background spans the scaled screen width and is 97 pixels tall;
			// usesNinePatch is set only on this path.
			background.setBounds(0, 0, (int) (ParameterContainer.getDisplayValue("#screen_w") * ParameterContainer.scaleX), 97);
			usesNinePatch = true;
		}

		handle = loadBitmapDrawable(context, "shortcut_handle.png");
		if(handle == null) {
			handle = resources.getDrawable(R.drawable.shortcut_handle);
			handle.setBounds(0, 0, 27, 74);
		}
		
		if (background != null && handle != null) {

			switch (alignMode) {
			case SLIDE_LEFT:
				// Centres the handle vertically against the background and never places it above
				// the top: a 97-high background and a 74-high handle give 11.5.
				float yOffset = background.getBounds().bottom - handle.getBounds().bottom;
				yOffset = yOffset * 0.5f;
				itemOrigin.y = yOffset > 0 ? yOffset : 0;
				
				if(extraIcon != null) {
					float extraOffset = background.getBounds().bottom - extraIcon.getBounds().bottom;
					extraOffset = 0.5f * extraOffset;
					handleOffset.y = yOffset > 0 ? extraOffset : 0;
				}

				break;
			case SLIDE_TOP:
				break;
			case SLIDE_RIGHT:
				break;
			case SLIDE_BOTTOM:
				break;
			}
		}
	}

	private void initItems(final Context context) {

		Resources resources = context.getResources();
		
		items = new ArrayList();
		
		BitmapDrawable iconSetting = loadBitmapDrawable(context, "shortcut_setting.png");
		if(iconSetting == null) {
			iconSetting = (BitmapDrawable) resources.getDrawable(R.drawable.shortcut_setting);
			iconSetting.setBounds(0, 0, 96, 76);
		}

		BitmapDrawable iconChangeTheme = loadBitmapDrawable(context, "shortcut_change_theme.png");
		if(iconChangeTheme == null) {
			iconChangeTheme = (BitmapDrawable) resources.getDrawable(R.drawable.shortcut_change_theme);
			iconChangeTheme.setBounds(0, 0, 96, 76);
		}
		
		BitmapDrawable iconShareTheme = loadBitmapDrawable(context, "shortcut_share_theme.png");
		if(iconShareTheme == null) {
			iconShareTheme = (BitmapDrawable) resources.getDrawable(R.drawable.shortcut_share_theme);
			iconShareTheme.setBounds(0, 0, 96, 76);
		}

		ShortcutItem setting = new ShortcutItem(this, rightAligned, LockButtonType.SETTING, "锁屏设置", iconSetting);
		ShortcutItem changeTheme = new ShortcutItem(this, rightAligned, LockButtonType.CHANGE_THEME, "主题更换", iconChangeTheme);
		ShortcutItem shareTheme = new ShortcutItem(this, rightAligned, LockButtonType.SHARE_THEME, "分享主题", iconShareTheme);
		
		items.add(setting);
		items.add(changeTheme);
		items.add(shareTheme);
	}

	@Override
	public void layout() {
		// Values 10 and 11 hold the size and values 2 and 3 the centre, so each edge is the centre
		// minus or plus half the size.
		values[10] = getWidth();
		values[11] = getHeight();

		switch (alignMode) {
		case SLIDE_LEFT:
			// This is the closed position: the left edge lands at handle width minus panel width,
			// which leaves the right edge at the handle width. For width 627 and handle 27 the
			// centre is −286.5.
			values[2] = handle.getBounds().right - values[10] * 0.5f;
			
			int N = items.size();
			
			float itemLeft = values[2] - values[10] * 0.5f;
			float itemTop = values[3] - values[11] * 0.5f;
			
			// Items are placed left to right from the panel's left edge, each starting at the
			// previous item's right edge, so list order sets the sequence.
			for(int i = 0; i < N; i++) {
				ShortcutItem item = (ShortcutItem) items.get(i);
				item.setPosition(itemLeft, itemTop);
				
				itemLeft = item.bounds.right;
			}
			break;
		case SLIDE_TOP:
			break;
		case SLIDE_RIGHT:
			break;
		case SLIDE_BOTTOM:
			break;
		}

		values[12] = values[2] - values[10] * 0.5f;
		values[13] = values[2] + values[10] * 0.5f;
		values[14] = values[3] - values[11] * 0.5f;
		values[15] = values[3] + values[11] * 0.5f;
		
		bounds.left = values[12];
		bounds.top = values[14];
		bounds.right = values[13];
		bounds.bottom = values[15];
	}

	@Override
	protected int getWidth() {
		// Left and right modes set the handle beside the background and add its width; top and
		// bottom stack it and add its height in getHeight.
		return rightAligned ? background.getBounds().right + handle.getBounds().right : background.getBounds().right;
	}

	@Override
	protected int getHeight() {
		return rightAligned ? background.getBounds().bottom : background.getBounds().bottom + handle.getBounds().bottom;
	}

	@Override
	public void draw(Canvas canvas) {
		
		// A zero in value 26 skips the whole draw, including the handle rectangles that touch
		// handling reads.
		if(values[26] == 0) {
			return;
		}
		
		// Clears no flags and turns on anti-aliasing and bitmap filtering for everything drawn
		// afterwards on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		if(usesNinePatch) {
			// The canvas matrix is saved and put back around the built-in nine-patch draw.
			Matrix savedMatrix = canvas.getMatrix();
			background.draw(canvas);
			canvas.setMatrix(savedMatrix);
		} else {
			background.draw(canvas);
		}

		float handleX, handleY;
		
		switch (alignMode) {
		case SLIDE_LEFT:
			
			// Handle offset within the panel, so its right edge meets the panel's right edge.
			handleX = values[10] - handle.getBounds().right;
			handleBounds.set(bounds);
			handleBounds.left = bounds.left + handleX;
			
			canvas.save();
			canvas.translate(handleX, 0);
			handle.draw(canvas);
			canvas.restore();
			
			handleArea.left = handleBounds.left - 30;
			handleArea.top = handleBounds.top;
			handleArea.right = handleBounds.left;
			handleArea.bottom = handleBounds.bottom;
			
			// Items are repositioned from the current left edge every frame, so they move with the
			// panel while it slides. handleX and handleY are reused as the item cursor.
			handleX = bounds.left;
			int N = items.size();
			
			handleY = values[3] - values[11] * 0.5f;
			
			paint.setColor(Color.WHITE);
			for(int i = 0; i < N; i++) {
				ShortcutItem item = (ShortcutItem) items.get(i);
				item.setPosition(handleX, handleY);
				item.draw(canvas, true);
				
				handleX = item.bounds.right;
			}
			break;
		case SLIDE_TOP:
			break;
		case SLIDE_RIGHT:
			break;
		case SLIDE_BOTTOM:
			break;
		}
		
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onTouchDown(TouchEvent event) {
		// A drag counts only if it starts on the handle as last drawn.
		if(handleBounds.contains(event.getX(), event.getY())) {
			touchStarted = true;
		}
	}

	@Override
	public void onTouchFling(DragEvent event) {
		if(touchStarted) {
			// Horizontal layouts drag along x and vertical ones along y, by the event's delta.
			if(rightAligned) {
				applyValue(2, values[2] + event.getDeltaX());
			} else {
				applyValue(3, values[3] + event.getDeltaY());
			}
		}
	}

	@Override
	public void onTouchUp(TouchEvent event) {
		touchStarted = false;
		// Created on the first release; computeValues relies on it existing.
		if(slider == null) {
			slider = new SlideAnimator(this);
		}
		
		// A release in the strip left of the handle closes an open panel; a release anywhere else
		// opens it.
		if(handleArea.contains(event.getX(), event.getY())) {
			computeValues();
		} else {
			switch (alignMode) {
			case SLIDE_LEFT:
				// The open position puts the panel's left edge at 0. More than 20 pixels to go
				// animates over 250 ms. Otherwise, including when the panel was dragged past that
				// point, the value is set directly, marked dirty and the wait released so that a
				// frame is drawn.
				float xDest = values[10] * 0.5f;
				float xSrc = values[2];
				
				if((xDest - xSrc) > 20.0f) {
					slider.start(250, values[2], xDest, true);
				} else {
					values[2] = xDest;
					dirty = true;
					LockScreenActivity.releaseWait();
				}
				locked = false;
				break;
			case SLIDE_TOP:
				break;
			case SLIDE_RIGHT:
				break;
			case SLIDE_BOTTOM:
				break;
			}
		}
	}

	@Override
	public void onMove(float x, float y) {
		if(!locked) {
			
			switch (alignMode) {
			case SLIDE_LEFT:
				ShortcutItem selectedItem = null;
				int N = items.size();
				for(int i = 0; i < N; i++) {
					// The first item in list order that contains the point wins.
					if(((ShortcutItem) items.get(i)).contains(x, y)) {
						selectedItem = (ShortcutItem) items.get(i);
						break;
					}
				}
				
				if(selectedItem != null) {
					LockButtonType action = selectedItem.action;
					// The panel snaps closed and locks before the action runs, so one opening
					// triggers at most one action.
					setValue(2, handle.getBounds().right - values[10] * 0.5f);
					locked = true;
					
					switch (action) {
						case SETTING:
							ScreenActions.openSettings();
							break;
						case CHANGE_THEME:
							ScreenActions.openLocalTheme();
							break;
						case SHARE_THEME:
							
							break;
						case UNLOCK:
							ScreenActions.finishLockScreen();
							break;
					}
				}
				
				break;
			case SLIDE_TOP:
				break;
			case SLIDE_RIGHT:
				break;
			case SLIDE_BOTTOM:
				break;
			}
		}
	}

	public void computeValues() {
		
		// Locked means closed or already closing, so there is nothing to animate. The slider must
		// already exist, which onTouchUp ensures.
		if(locked) {
			return;
		}
		
		float xDest;
		
		switch (alignMode) {
		case SLIDE_LEFT:
			xDest = handle.getBounds().right - values[10] * 0.5f;
			slider.start(250, values[2], xDest, true);
			locked = true;
			
			break;
		case SLIDE_TOP:
			break;
		case SLIDE_RIGHT:
			break;
		case SLIDE_BOTTOM:
			break;
		}
	}

	@Override
	public void advanceAnimations() {
		super.advanceAnimations();
		if(slider != null) {
			slider.update();
		}
	}
	
	private void releaseValues() {
		// allItemsReady turns false when the background or handle is missing or any item icon is
		// absent or recycled; nothing here sets it back to true.
		if(background != null && handle != null) {
			int N = items.size();
			for(int i = 0; i < N; i++) {
				if(!((ShortcutItem) items.get(i)).isIconLoaded()) {
					allItemsReady = false;
					break;
				}
			}
		} else {
			allItemsReady = false;
		}
	}
}
