/*
 * Shows a themed avatar tile that can be dragged onto other tiles in its SpriteGroup to swap
 * contents with them. parse reads attributes and images, takes a frame from the group, then
 * composes bitmaps. The frame icon is scaled to the mask or base size, clipped by the mask, and
 * layered with the base and optional overlay images to make the normal and pressed drawables.
 * layout and draw keep position, size, state and alpha in the shared values array. setGroup must
 * be called before parse, since parse reads the group.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.w3c.dom.Element;

public class AvatarSprite extends BaseElement
{
	/**
	 * Frame whose icon and name this sprite shows; swapWith exchanges it with another sprite's
	 * frame.
	 */
	protected IconItem frame;
	private BitmapDrawable avatarDrawable;
	/**
	 * Drawn instead of avatarDrawable while values[20] is 1. It is built from the res_press
	 * overlay merged with the composed frame.
	 */
	private BitmapDrawable maskedDrawable;
	/**
	 * Drawn on top while values[20] is 2. It is set only when res_active is given and an avatar
	 * drawable exists.
	 */
	private BitmapDrawable activeDrawable;
	protected boolean moving;
	/**
	 * True while a MoveAnimator slides this sprite back; SpriteGroup.checkCollision skips
	 * animating sprites.
	 */
	protected boolean animating;
	TextLabel label;
	SpriteGroup group;

	Context context;
	private String resName;
	private String activeRes;
	private String overlayRes;
	private String maskRes;
	Bitmap maskBitmap;
	Bitmap avatarBitmap;
	boolean antiAlias = true;
	private float avatarScale = 1.0f;
	private float avatarX;
	private float avatarY;
	private float avatarRotate;
	private boolean needHd;
	/**
	 * With 0, mergeBitmaps draws the base image under the frame; any other value draws the frame
	 * first and the base over it.
	 */
	private int avatarLayout = 0;
	/**
	 * One-based: parse asks the group for frame avatarIndex - 1, so index 1 picks frame 0.
	 */
	private int avatarIndex;
	float density = 1.0f;

	public AvatarSprite(LockLayerSurface host)
	{
		super(host);
	}

	@Override
	public void parse(LockScreenState state, Element element) throws ActionException
	{
		super.parse(state, element);
		context = state.getContext();
		density = ParameterContainer.getDisplayDensity();

		resName = element.getAttribute("res");
		overlayRes = element.getAttribute("res_press");
		activeRes = element.getAttribute("res_active");
		maskRes = element.getAttribute("res_mask");
		
		if("false".equals(element.getAttribute("anti_alias")))
		{
			antiAlias = false;
		}
		
		if("true".equals(element.getAttribute("need_hd")))
		{
			needHd = true;
		}
		else
		{
			needHd = false;
		}
		
		avatarIndex = (int) new ContentVariable(element.getAttribute("index"), 0.0).getValue();
		
		avatarX = (float) new ContentVariable(element.getAttribute("avatar_x"), 0.0).getValue();
		avatarY = (float) new ContentVariable(element.getAttribute("avatar_y"), 0.0).getValue();
		avatarScale = (float) new ContentVariable(element.getAttribute("avatar_scale"), 1.0).getValue();	
		avatarRotate = (float) new ContentVariable(element.getAttribute("avatar_rotate"), 0.0).getValue();
		avatarLayout = (int) new ContentVariable(element.getAttribute("avatar_layout"), 0.0).getValue();
		
		if(StringUtils.isNotEmpty(maskRes))
		{
			maskBitmap = ImageCache.getBitmap(LockPaths.getThemeDir(state.getContext()) + maskRes);
		}
		
		if(StringUtils.isNotEmpty(resName))
		{
			avatarBitmap = ImageCache.getBitmap(LockPaths.getThemeDir(context) + resName);
		}

		// The label must exist before setFrame runs, because setFrame writes the frame name into
		// it.
		label = new TextLabel(this, element.getAttribute("textx"), element.getAttribute("texty"),
				element.getAttribute("textsizemin"), element.getAttribute("textsizemax"), 
				element.getAttribute("color"), element.getAttribute("align"));

		// group is only set by setGroup. With the default index 0, the request is for frame -1.
		setFrame(group.getFrame(avatarIndex - 1));
		refreshAvatar(state);
		
		// Relies on refreshAvatar having run first, because only renderFrame sets avatarDrawable.
		if(StringUtils.isNotEmpty(activeRes) && avatarDrawable != null)
		{
			activeDrawable = ImageCache.getDrawable(LockPaths.getThemeDir(context) + activeRes, state);
		}
		else
		{
			activeDrawable = null;
		}
	}

	protected void refreshAvatar(LockScreenState state)
	{
		Drawable icon = (frame != null) ? frame.getIcon() : null;
		renderFrame(state, icon);
	}

	protected void setFrame(IconItem frame)
	{
		this.frame = frame;
		if (this.frame != null)
		{
			label.setText(this.frame.getName());
		}
	}

	/**
	 * Each render rebuilds both drawables from scratch. composedFrame can be recycled after the
	 * merges because mergeBitmaps draws it into new bitmaps. A null composed frame still gives a
	 * drawable made from avatarBitmap alone.
	 */
	protected void renderFrame(LockScreenState state, Drawable frame)
	{
		Bitmap composedFrame = composeBitmap(state, frame);
		buildAvatarDrawable(composedFrame);
		buildOverlayDrawable(composedFrame);
		
		if(composedFrame != null)
		{
			composedFrame.recycle();
		}
		
		layout();
	}


	private Bitmap composeBitmap(LockScreenState state, Drawable frame)
	{
		int width = 0;
		int height = 0;
		
		Bitmap result = null;
		
		if(frame == null)
		{
			// With no frame icon, the theme's men_undef.png is used; if that is missing too,
			// composeBitmap returns null.
			frame = ImageCache.getDrawable(LockPaths.getThemeDir(context) + "men_undef.png", null);
		}

		if (frame != null)
		{
			// Bounds are scaled by density and rounded: a 48 px icon at density 1.5 gives 72.5,
			// truncated to 72.
			frame.setBounds(0, 0, (int) (frame.getIntrinsicWidth() * density + 0.5), 
					(int) (frame.getIntrinsicHeight() * density + 0.5));
			
			// The mask size takes priority over the base image size. With neither image, width and
			// height stay 0, no bitmap is made and null is returned.
			if(maskBitmap != null)
			{
				width = maskBitmap.getWidth();
				height = maskBitmap.getHeight();
			}
			else if(avatarBitmap != null)
			{
				width = avatarBitmap.getWidth();
				height = avatarBitmap.getHeight();
			}

			if(width > 0 && height > 0)
			{
				result = drawableToBitmap(frame, width, height);
			}
			
			// The mask is drawn first, then the frame with SRC_IN inside a saved layer, so the
			// frame shows only where the mask has alpha; the layer is composited on restore.
			if (maskBitmap != null)
			{
				Bitmap maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				Paint paint = new Paint();
				paint.setAntiAlias(true);
				Canvas newCanvas = new Canvas(maskedBitmap);
				int sc = newCanvas.saveLayer(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				newCanvas.drawBitmap(maskBitmap, 0, 0, null);

				// Pre-operations apply to points in reverse order: shift by minus half the mask
				// plus the offset, scale, rotate, then shift back, so scaling and rotation pivot
				// on the mask centre. Example: with a 100 px mask, avatar_x 10, scale 1 and
				// rotation 0, x 50 maps to 10 and then to 60.
				Matrix imgMatrix = new Matrix();
				imgMatrix.preTranslate(maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
				imgMatrix.preRotate(avatarRotate);
				imgMatrix.preScale(avatarScale, avatarScale);
				imgMatrix.preTranslate(-maskBitmap.getWidth() / 2 + avatarX, -maskBitmap.getHeight() / 2 + avatarY);
				newCanvas.drawBitmap(result, imgMatrix, paint);

				paint.setXfermode(null);

				newCanvas.restoreToCount(sc);
				
				result = maskedBitmap;
			}
		}
		
		return result;

	}

	/**
	 * The base image is merged with the composed frame; the result is null only when both are
	 * null.
	 */
	private void buildAvatarDrawable(Bitmap normalBitmap)
	{
		Bitmap resultBitmap = mergeBitmaps(avatarBitmap, normalBitmap);
		
		if(resultBitmap != null)
		{
			avatarDrawable = new BitmapDrawable(resultBitmap);
		}
		else
		{
			avatarDrawable = null;
		}
	}

	private void buildOverlayDrawable(Bitmap resultBitmap)
	{
		if(StringUtils.isNotEmpty(overlayRes))
		{
			Bitmap overlay = ImageCache.getBitmap(LockPaths.getThemeDir(context)+overlayRes);
			Bitmap mergedBitmap = mergeBitmaps(overlay, resultBitmap);
			
			if(mergedBitmap != null)
			{
				maskedDrawable = new BitmapDrawable(mergedBitmap);
			}
			else
			{
				maskedDrawable = null;
			}
		}
		else
		{
			maskedDrawable = null;
		}
	}

	/**
	 * Returns a new bitmap sized by base when base exists, otherwise by top, with both drawn at
	 * the origin. Returns null when both are null.
	 */
	private Bitmap mergeBitmaps(Bitmap base, Bitmap top)
	{
		Bitmap result = null;
		
		if(base == null)
		{
			if(top != null)
			{
				result = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(top, 0, 0, null);
			}
		}
		else
		{
			result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			
			if(avatarLayout == 0)
			{
				canvas.drawBitmap(base, 0, 0, null);
				if(top != null)
				{
					canvas.drawBitmap(top, 0, 0, null);
				}
			}
			else
			{
				if(top != null)
				{
					canvas.drawBitmap(top, 0, 0, null);
				}
				
				canvas.drawBitmap(base, 0, 0, null);
			}
		}

		return result;
	}

	public int getIndex()
	{
		return avatarIndex;
	}
	
	@Override
	public void init(LockScreenLayout layout)
	{
		super.init(layout);
		
		// Each drawable is sized to its intrinsic size times density, rounded: 80 px at density 2
		// gives 160. Drawables left null by parse are skipped.
		if(avatarDrawable != null)
		{
			avatarDrawable.getPaint().setAntiAlias(antiAlias);
			avatarDrawable.setBounds(0, 0, (int) (avatarDrawable.getIntrinsicWidth() * density + 0.5), 
					(int) (avatarDrawable.getIntrinsicHeight() * density + 0.5));
		}
		
		if(maskedDrawable != null)
		{
			maskedDrawable.getPaint().setAntiAlias(antiAlias);
			maskedDrawable.setBounds(0, 0, (int) (maskedDrawable.getIntrinsicWidth() * density + 0.5), 
					(int) (maskedDrawable.getIntrinsicHeight() * density + 0.5));
		}
		
		if(activeDrawable != null)
		{
			activeDrawable.getPaint().setAntiAlias(antiAlias);
			activeDrawable.setBounds(0, 0, (int) (activeDrawable.getIntrinsicWidth() * density + 0.5),
					(int) (activeDrawable.getIntrinsicHeight() * density + 0.5));
		}
	}

	@Override
	public void layout()
	{
		if (avatarDrawable != null)
		{
			float x = values[2];
			float y = values[3];
			float scaleX = ParameterContainer.scaleX;
			float scaleY = ParameterContainer.scaleY;
			float scale = scaleX;

			// Width uses scaleX in every case. Height uses scaleX when keepAspect is set or the
			// image is square, and scaleY otherwise.
			if (keepAspect || avatarDrawable.getIntrinsicWidth() == avatarDrawable.getIntrinsicHeight())
			{
				scale = scaleX;
			}
			else
			{
				scale = scaleY;
			}

			values[10] = avatarDrawable.getIntrinsicWidth() * density * scaleX;
			values[11] = avatarDrawable.getIntrinsicHeight() * density * scale;
			// Example: intrinsic width 100, density 2 and scaleX 1 give values[10] = 200; with x
			// 300 and values[6] 1, the bounds span 200 to 400.
			values[12] = x - 0.5f * values[10] * values[6];
			values[14] = y - 0.5f * values[11] * values[6];
			values[13] = x + 0.5f * values[10] * values[6];
			values[15] = y + 0.5f * values[11] * values[6];
			bounds.left = values[12];
			bounds.top = values[14];
			bounds.right = values[13];
			bounds.bottom = values[15];
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Nothing is drawn, label included, when values[26] is 0 or slot 9 is at most 1/256.
		if (values[26] == 0f || (values[9] <= 1f / 256))
			return;

		BitmapDrawable drawable = avatarDrawable;
		
		if ((values[20] == 1) && (maskedDrawable != null))
		{
			drawable = maskedDrawable;
		}

		if(drawable != null)
		{
			if(drawable.getBitmap() != null)
			{
				// A combined alpha of 0.5 gives round(127.5) = 128.
				int alpha = Math.round(255.0f * getCombinedAlpha());
				
				drawable.setAlpha(alpha);
				
				if(!drawable.getBitmap().isRecycled())
				{
					drawable.draw(canvas);
				}
			}
		}

		// In state 2 the active image is drawn over the normal one rather than replacing it.
		if(getValue(20) == 2 && activeDrawable != null)
		{
			Bitmap activeBitmpt = activeDrawable.getBitmap();
			
			if(activeBitmpt != null && !activeBitmpt.isRecycled())
			{
				activeDrawable.draw(canvas);
			}
		}
		
		label.drawText(canvas);
		updateDirty();
	}

	/**
	 * Exchanges names, frames and the normal and pressed drawables with target; activeDrawable
	 * stays where it is. Both sprites need a frame, since names are read from them. target jumps
	 * to this sprite's position, and this sprite slides back to slots 0 and 1 in 10 steps over 300
	 * ms. The touch then passes to target: this sprite gets touch-up, and target is pressed and
	 * gets touch-down.
	 */
	public void swapWith(AvatarSprite target, TouchEvent event)
	{
		String otherSpriteText = null;

		otherSpriteText = target.frame.getName();
		target.label.setText(frame.getName());
		label.setText(otherSpriteText);

		IconItem otherSpriteFrame = target.frame;
		target.frame = frame;
		frame = otherSpriteFrame;
		
		BitmapDrawable otherSpriteNormalDrawable = target.avatarDrawable;
		target.avatarDrawable = avatarDrawable;
		avatarDrawable = otherSpriteNormalDrawable;
		
		BitmapDrawable otherSpriteMaskedDrawable = target.maskedDrawable;
		target.maskedDrawable = maskedDrawable;
		maskedDrawable = otherSpriteMaskedDrawable;

		target.moving = false;
		target.moveTo(getValue(2), getValue(3));

		animating = true;
		moving = false;

		animateTo(values[2], values[0], values[3], values[1], 10, 300, this);
		onTouchUp(event);
		target.press();
		target.onTouchDown(event);
	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void press()
	{
		// The sprite is added to the host's touchable items; without a host nothing changes.
		if (host != null)
		{
			clickable = true;
			host.addTouchableItem(this);
		}
	}

	public void setGroup(SpriteGroup group)
	{
		this.group = group;
		group.addSprite(this);
	}

	@Override
	public void dispatchTouch(float x, float y, TouchEvent event)
	{
		// The sprite follows the touch point only in states 1 and 2, and after each move the group
		// tests for a swap.
		if (values[20] == 1 || values[20] == 2)
		{		
			moving = false;
			moveTo(x, y);
			
			group.checkCollision(this, event);
		}
	}

	/**
	 * animator is the sprite whose animating flag the MoveAnimator clears when it finishes.
	 */
	public void animateTo(float gapXFrom, float gapXTo, float gapYFrom, float gapYTo, int count, long during, AvatarSprite animator)
	{
		MoveAnimator movAnimator = new MoveAnimator(this, during, count, gapXFrom, gapXTo, gapYFrom, gapYTo, animator);
		movAnimator.start();
	}
	
	/**
	 * Returns a newWidth x newHeight bitmap. For a BitmapDrawable already at that size, a copy of
	 * its bitmap is returned. Other drawables are rendered at their bounds. An intermediate bitmap is
	 * recycled only if it was created here.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int newWidth, int newHeight) 
	{
		boolean newBitmap = false;
		Bitmap resultBitmap = null;
		
		if(drawable instanceof BitmapDrawable)
		{
			resultBitmap = ((BitmapDrawable)drawable).getBitmap();
		}
		else
		{
			// Non-bitmap drawables are drawn at their bounds, which composeBitmap sets from
			// density.
			resultBitmap = Bitmap.createBitmap(drawable.getBounds().right, drawable.getBounds().bottom,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			drawable.draw(canvas);
			newBitmap = true;
		}

		int width = resultBitmap.getWidth();
		int height = resultBitmap.getHeight();
		
		// Example: a 96x96 bitmap requested at 120x120 is scaled by 1.25 in each direction.
		if(width != newWidth || height != newHeight)
		{
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
	
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
	
			Bitmap orig = resultBitmap;
			resultBitmap = Bitmap.createBitmap(orig, 0, 0, width, height, matrix, true);
			
			if(newBitmap)
			{
				orig.recycle();
			}
		}
		else if(!newBitmap)
		{
			// A same-size BitmapDrawable bitmap is copied, so renderFrame can recycle the result
			// without recycling the drawable's own bitmap.
			resultBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		
		return resultBitmap;
	}

}
