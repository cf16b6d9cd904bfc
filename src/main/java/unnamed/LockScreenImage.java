/*
 * Draws a lock-screen image element that can hold a normal, pressed and active drawable, indexed
 * 0, 1 and 2. parse reads per-state resource names, URLs and template parameters. computeValues
 * then loads each drawable from a customize rule, a theme file, the bitmap cache or a
 * ContentTemplate whose observer re-renders that state on change. A network URL missing from the
 * cache is requested through ScreenActions and later matched by onAnimationEvent. layout and
 * refresh put the size in values 10 and 11 and the edges in values 12 to 15; draw picks the
 * drawable, optionally through a mask or a ripple.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.webkit.URLUtil;

import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LockScreenImage extends BaseElement{

	private static String scaleModeAttr ="scalemode";

	public static String  customizeAttr ="customize";
	public static String  resUrlAttr ="res_url";
	public static String  resPurlAttr ="res_purl";
	public static String  resAurlAttr ="res_aurl";
	public static String  resParasAttr ="res_paras";
	public static String  resPparasAttr ="res_pparas";
	public static String  resAparasAttr ="res_aparas";
	public static String maskAttr = "mask";
	
	/**
	 * This is 0 unless scalemode is exactly "1". In mode 0 releaseValues stores the smaller of the
	 * two fit ratios, and in mode 1 the larger.
	 */
	private int scaleMode2;


	/**
	 * Built from the first child element named mask; when it is set, draw goes through drawMasked.
	 */
	private ImageElement maskElement;

	/**
	 * Slots for states 0, 1 and 2; setStateDrawable maps each index to one of them.
	 */
	private Drawable normalDrawable, pressDrawable, activeDrawable;
	/**
	 * The cached value behind a ca: customize entry. When it has no dot, loadStateDrawable looks
	 * up a matching pressed icon for state 1.
	 */
	private String iconName;

	Context context;

	private boolean antiAlias = true;

	/**
	 * Display density read in parse; it multiplies every intrinsic size used for drawable bounds
	 * and layout width.
	 */
	private float scale3 = 1.0F;

	/**
	 * These are non-zero only after a package or built-in action icon was loaded and the theme's
	 * res image was found. That image's size then replaces the icon's intrinsic size in bounds and
	 * layout.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;
	private String customizeValue;

	/**
	 * Templates per state, created lazily only for states whose URL attribute comes with a params
	 * attribute.
	 */
	ContentTemplate[] stateResources = null;
	String[] resNames = null;
	/**
	 * One row per state: column 0 holds the URL attribute, and column 1 holds the network URL last
	 * tried, which onAnimationEvent compares event names against.
	 */
	String[][] urls = null;
	String[] resParams;
	
	/**
	 * Allocated lazily by drawMasked and reused for every masked frame.
	 */
	Bitmap offscreenBitmap;

	/**
	 * Added to the touch y given to the ripple. It is set only when the lock is not full screen,
	 * e.g. density 1.5 gives ceil(37.5) = 38.
	 */
	int waveOffset;
	/**
	 * Created only when wave is "true" and the normal drawable loaded during parse is a
	 * BitmapDrawable.
	 */
	RippleEffect waveEffect;

	public LockScreenImage(LockLayerSurface host) {
		super(host);
		
	}

	@Override
	public void parse(LockScreenState state, Element node) throws ActionException{
		super.parse(state, node);

		context = state.getContext();

		// Every later bounds and size computation multiplies by this density.
		scale3 = ParameterContainer.getDisplayDensity();

		String scaleModeStr = node.getAttribute(scaleModeAttr);
		// Only the exact string "1" selects mode 1; any other value keeps 0.
		scaleMode2 = 0;
		if(StringUtils.isNotEmpty(scaleModeStr)){
			if(scaleModeStr.equals("1")){
				scaleMode2=1;
			}
		}


		// Column 1 of urls stays null until a network URL is used for that state.
		urls = new String[3][2];
		resNames = new String[3];
		resParams = new String[3];

		customizeValue = node.getAttribute(customizeAttr);
		resNames[0] = node.getAttribute("res");
		resNames[1] = node.getAttribute("res_press");
		resNames[2] = node.getAttribute("res_active");
		
		
		
		urls[0][0] = node.getAttribute(resUrlAttr);
		urls[1][0] = node.getAttribute(resPurlAttr);
		urls[2][0] = node.getAttribute(resAurlAttr);

		resParams[0] = node.getAttribute(resParasAttr);
		resParams[1] = node.getAttribute(resPparasAttr);
		resParams[2] = node.getAttribute(resAparasAttr);

		// This must run after the name, URL and parameter arrays and customizeValue are filled,
		// because it reads them. The wave check below depends on the normalDrawable it loads.
		computeValues();
		String antiAlias = node.getAttribute("anti_alias");
		// Only the exact lower-case "false" turns anti-aliasing off.
		if("false".equals(antiAlias)){
			this.antiAlias = false;
		}

		NodeList mXMLNodes = node.getChildNodes();
		for (int i = 0, count = mXMLNodes.getLength(); i < count; i++) {
			Node n = mXMLNodes.item(i);
			if (n.getNodeType() != Element.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) n;
			String NodeName = e.getNodeName();
			
			// Only the first mask child is parsed; the break ignores any later ones.
			if(maskAttr.equalsIgnoreCase(NodeName)){
				maskElement = new ImageElement(host);
				maskElement.parse(state, e);
				maskElement.setParent(this);
				break;
			}
		}
		
		String wave = node.getAttribute("wave");
		if("true".equalsIgnoreCase(wave)){
			// A normal drawable that is not yet loaded, or is not a bitmap, gets no ripple.
			if(normalDrawable!=null){
				if(normalDrawable instanceof BitmapDrawable){
					Bitmap bm = ((BitmapDrawable)normalDrawable).getBitmap();
					waveEffect = new RippleEffect(bm);
					register();
					if(!AppSettings.getInstance(context).isLockFullScreen()){
						waveOffset = (int)Math.ceil(25.0*ParameterContainer.getDisplayValue("#display_density"));
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Chooses a source for each of the three states. For state 0, a customize value may supply
	 * normalDrawable and skip the rest. Otherwise the generic path applies. With no URL, the theme
	 * file named by the res attribute is used. A network URL without params tries the bitmap cache
	 * and requests the image on a miss. A URL with params becomes a ContentTemplate. Any other URL
	 * falls back to the res file.
	 */
	private void computeValues() {

		if(resNames!=null){
			for(int stateIndex=0; stateIndex<resNames.length; stateIndex++){
				if(stateIndex==0){
					if(StringUtils.isNotEmpty(customizeValue)){
						int len = customizeValue.length();

						// For app:<package>, a name without a dot is used as a cache key for the
						// package name. A missing package only prints the stack trace and then
						// falls through to the generic path.
						if(customizeValue.startsWith("app:")&&len>4){
							String packageName = customizeValue.substring(4, len);
							if(!packageName.contains(".")){
								packageName = ParameterStore.getCached(packageName);
							}
							PackageManager pm = RRLSApplication.getAppContext().getPackageManager();
							try {
								PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
								if (null != packageInfo) {
									normalDrawable = packageInfo.applicationInfo.loadIcon(pm);
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

						}
						else if(customizeValue.startsWith("wallpaper")){

							// Wallpaper type 1 uses the system wallpaper. Any other type tries the
							// custom wallpaper file and then the theme's res image.
							if(AppSettings.getInstance().getWallpaperType()==1){
								normalDrawable = WallpaperManager.getInstance(context).getDrawable();
							}else{
								normalDrawable = ImageLoader.load(LockerFiles.getFilesDir2()+"/custom_screenlock_wallpaper.jpeg", null);
								if(normalDrawable==null){
									normalDrawable = ImageLoader.load(LockPaths.getThemeDir(context)+resNames[0], null);
								}
							}
						}else if(customizeValue.startsWith("ca:")&&len>3){
							// The suffix is always a cache key. A cached value with a dot is
							// loaded as a package's icon, and one without a dot is looked up as
							// theme file ca_<name>.png and then as a built-in action icon.
							String ca = customizeValue.substring(3, len);
							ca = ParameterStore.getCached(ca);
							iconName = ca;
							if(ca!=null){
								if(ca.contains(".")){
									PackageManager pm = RRLSApplication.getAppContext().getPackageManager();
									try {
										PackageInfo packageInfo = pm.getPackageInfo(ca, 0);
										if (null != packageInfo) {
											normalDrawable = packageInfo.applicationInfo.loadIcon(pm);
											if(normalDrawable!=null){
												// The theme's res image supplies only the size that
												// replaces the icon's own size here; the icon itself
												// is still drawn.
												Drawable drawableDemo = ImageLoader.load(LockPaths.getThemeDir(context)+resNames[0], null);
												if(drawableDemo!=null){
													iconWidth = drawableDemo.getIntrinsicWidth();
													iconHeight = drawableDemo.getIntrinsicHeight();
												}
											}
										}
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
								}
								else{
									ca = "ca_"+ca+".png";
									normalDrawable = ImageLoader.load(LockPaths.getThemeDir(context)+ca, null);
									if(normalDrawable==null){
										// This strips the prefix and extension back off, e.g.
										// "ca_camera.png" gives "camera".
										ca = ca.substring(3, ca.length()-4);
										int defAction = ScreenLockHelper.getActionIcon(ca);
										if(defAction!=0){
											normalDrawable = RRLSApplication.getAppContext().getResources().getDrawable(defAction);
											if(normalDrawable!=null){
												Drawable drawableDemo = ImageLoader.load(LockPaths.getThemeDir(context)+resNames[0], null);
												if(drawableDemo!=null){
													iconWidth = drawableDemo.getIntrinsicWidth();
													iconHeight = drawableDemo.getIntrinsicHeight();
												}
											}
										}
									}
								}
							}else{
								// With no cached value, the theme's res image is used.
								normalDrawable = ImageLoader.load(LockPaths.getThemeDir(context)+resNames[0], null);
							}

						}else{
							// Any other customize value loads custom_<value>.png through
							// loadCustom.
							normalDrawable = ImageLoader.loadCustom("custom_"+customizeValue+".png");
						}
						// Only a successful customize load skips the generic path for state 0; on
						// null, state 0 continues below like the others.
						if(normalDrawable!=null){
							continue;
						}
					}
				}
				if(StringUtils.isEmpty(urls[stateIndex][0])){
					loadStateDrawable(stateIndex, false);
				}else{
					String url = urls[stateIndex][0];
					String resPara = resParams[stateIndex];
					// A network URL without params is recorded in column 1 so a later event can be
					// matched to this state. On a cache miss the res image is loaded and the
					// download is requested under this element's name.
					if(URLUtil.isNetworkUrl(url)&&StringUtils.isEmpty(resPara)){
						urls[stateIndex][1] = url;
						boolean cached = loadCachedImage(stateIndex, url, false);
						if(!cached){
							loadStateDrawable(stateIndex, false);
							ScreenActions.sendWithCallback(url, this.name, 1, 0);
						}
					}else{
						if(StringUtils.isNotEmpty(resParams[stateIndex])){
							createStateResource(stateIndex, urls[stateIndex][0], resParams[stateIndex]);
						}else{
							loadStateDrawable(stateIndex, false);
						}
					}
				}
			}
		}

	}


	/**
	 * Loads a state's theme image named by its res attribute; an empty name leaves the state
	 * untouched. For the pressed state of a built-in action icon (iconWidth set, iconName without
	 * a dot), it first tries theme file ca_<name>_pressed.png, then the alternate built-in icon,
	 * and only then the res image.
	 */
	private void loadStateDrawable(int stateId, boolean notify){
		String resName = resNames[stateId];
		if(!StringUtils.isEmpty(resName)){
			Drawable d = null;
			if(stateId == 1
					&&iconWidth>0
					&&iconName!=null&&!iconName.contains(".")){
				String ca_name = "ca_"+iconName+"_pressed.png";
				d = ImageLoader.load(LockPaths.getThemeDir(context)+ca_name, null);
				if(d==null){
					int resId = ScreenLockHelper.getActionIconAlt(iconName);
					if(resId!=0){
						d = RRLSApplication.getAppContext().getResources().getDrawable(resId);
					}
				}
			}
			setStateDrawable(stateId, d==null?ImageLoader.load(LockPaths.getThemeDir(context)+resName, null):d, notify);
		}
	}

	/**
	 * Replaces the normal drawable. When the new one is not null, it refits the scale, relays out,
	 * stores this element's top-left offset from its parent's in values 16 and 17, and marks a
	 * redraw. A null drawable is stored but nothing else changes.
	 */
	public void setDrawable(Drawable drawable){
		this.normalDrawable = drawable;

		if(this.normalDrawable != null){
			releaseValues();
			layout();
			if(parent!=null){
				// Offset example: getValue(2) 100 and getValue(10) 40 give a left of 80; a parent
				// with 50 and 60 gives 20, so values[16] is 60.
				values[16] = getValue(2)-getValue(10)*0.5f-(parent.getValue(2)-parent.getValue(10)*0.5f);
				values[17] = getValue(3)-getValue(11)*0.5f-(parent.getValue(3)-parent.getValue(11)*0.5f);
			}
			applyAntiAlias(normalDrawable);
			dirty = true;
			LockScreenActivity.releaseWait();
		}
	}

	/**
	 * 描述：设置图片是否抗锯齿.
	 *
	 * @param drawable
	 */
	private void applyAntiAlias(Drawable drawable) {
		// Only bitmap and nine-patch drawables expose a paint here; any other drawable type is
		// left as is.
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getPaint().setAntiAlias(antiAlias);
		} else if (drawable instanceof NinePatchDrawable) {
			((NinePatchDrawable) drawable).getPaint().setAntiAlias(antiAlias);
		}
	}

	/**
	 * Renders each state's template first, without notification, so the drawables exist before
	 * their bounds are set below. Each bound is density-scaled and rounded half up, e.g. intrinsic
	 * 48 at 1.5 gives 72.5, truncated to 72.
	 */
	@Override
	public void init(LockScreenLayout root){

		this.refreshState(0, false);
		this.refreshState(1, false);
		this.refreshState(2, false);

		if(normalDrawable!=null){
			applyAntiAlias(normalDrawable);
			int srcWidth = iconWidth==0?normalDrawable.getIntrinsicWidth():iconWidth;
			int srcHeight = iconHeight==0?normalDrawable.getIntrinsicHeight():iconHeight;
			normalDrawable.setBounds(0, 0,(int)((srcWidth*scale3)+0.5f), (int)((srcHeight*scale3)+0.5f));
		}
		if(pressDrawable!=null){
			applyAntiAlias(pressDrawable);
			pressDrawable.setBounds(0, 0,(int)((pressDrawable.getIntrinsicWidth()*scale3)+0.5f), (int)((pressDrawable.getIntrinsicHeight()*scale3)+0.5f));
		}
		if(activeDrawable!=null){
			applyAntiAlias(activeDrawable);
			activeDrawable.setBounds(0, 0,(int)((activeDrawable.getIntrinsicWidth()*scale3)+0.5f), (int)((activeDrawable.getIntrinsicHeight()*scale3)+0.5f));
		}

		super.init(root);

		if(maskElement!=null){
			maskElement.init(root);
		}
	}

	/**
	 * Applies only when no explicit scale is set and values[23] is 0. It fits the requested width
	 * and height into the measured size in values 10 and 11, so those must be computed first. Each
	 * given dimension yields a ratio, and a missing one counts as 1. For example, width 100 over
	 * measured 50 gives 2 and height 60 over 60 gives 1, so mode 0 stores 1 in values[6] and mode
	 * 1 stores 2.
	 */
	private void releaseValues() {
		if(scale==null&&values[23]==0.0f){
			if(width!=null||height!=null){
				float scaleX = 1.0f, scaleY =1.0f;
				if(width!=null){
					scaleX = (float) width.getValue()/values[10];
				}
				if(height!=null){
					scaleY = (float) height.getValue()/values[11];
				}
				if(scaleX>=scaleY){
					if(this.scaleMode2==0){
						values[6] = scaleY;
					}else{
						values[6] = scaleX;
					}
				}else if(scaleX<scaleY){
					if(this.scaleMode2==0){
						values[6] = scaleX;
					}else{
						values[6] = scaleY;
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a normal drawable. It measures the size into values 10 and 11 from the
	 * icon or intrinsic size, scale3 and the global scale factors, then sets the drawable bounds.
	 * Finally it refits the scale and computes the edges in values 12 to 15 around the center,
	 * multiplied by values[6].
	 */
	@Override
	public void layout(){
		if(normalDrawable==null){
			return;
		}
		float centerX = values[2];
		float centerY = values[3];
		float scaleX = ParameterContainer.scaleX;
		float scaleY = ParameterContainer.scaleY;
		// With keepAspect, or a square image, the horizontal factor is used for both axes so the
		// image is not stretched.
		if(this.keepAspect==true
				||(normalDrawable.getIntrinsicWidth() == normalDrawable.getIntrinsicHeight())){
			scaleY = scaleX;
		}

		// A nine-patch with an explicit width keeps the width already in values[10]; any other
		// drawable is measured. Height works the same way below.
		if (!(normalDrawable instanceof NinePatchDrawable)||width==null) {
			int width0 = iconWidth==0?normalDrawable.getIntrinsicWidth():iconWidth;
			values[10] = width0*scale3*scaleX;
		}
		if(!(normalDrawable instanceof NinePatchDrawable)||height==null){
			int height0 = iconHeight==0?normalDrawable.getIntrinsicHeight():iconHeight;
			values[11] = height0*scale3*scaleY;
		}
		if(normalDrawable!=null){
			if(normalDrawable instanceof NinePatchDrawable){
				// Nine-patch bounds divide out the global factor, so the patch stretches to the
				// layout size; e.g. values[10] 300 with scaleX 1.5 gives 200.
				int width0 = (int)(values[10]/ParameterContainer.scaleX);
				int height0 = (int)(values[11]/ParameterContainer.scaleY);
				normalDrawable.setBounds(0, 0, width0, height0);
			}else{
				int width0 = iconWidth==0?normalDrawable.getIntrinsicWidth():iconWidth;
				int height0 = iconHeight==0?normalDrawable.getIntrinsicHeight():iconHeight;
				normalDrawable.setBounds(0, 0, (int)(width0*scale3+0.5f), (int)(height0*scale3+0.5f));
			}
		}
		if(pressDrawable!=null){
			if(pressDrawable instanceof NinePatchDrawable){
				int width0 = (int)(values[10]/ParameterContainer.scaleX);
				int height0 = (int)(values[11]/ParameterContainer.scaleY);
				pressDrawable.setBounds(0, 0, width0, height0);
			}else{
				// A pressed bitmap takes the normal drawable's size, not its own.
				int width0 = iconWidth==0?normalDrawable.getIntrinsicWidth():iconWidth;
				int height0 = iconHeight==0?normalDrawable.getIntrinsicHeight():iconHeight;
				pressDrawable.setBounds(0, 0, (int)(width0*scale3+0.5f), (int)(height0*scale3+0.5f));
			}
		}

		// This runs after values 10 and 11 are set, because the fit ratios divide by them.
		releaseValues();
		// Edge example: center x 100, width 40 and scale 1.5 give left 70 and right 130.
		values[12] = centerX-values[10]*0.5f*values[6];
		values[14] = centerY-values[11]*0.5f*values[6];
		values[13] = centerX+values[10]*0.5f*values[6];
		values[15] = centerY+values[11]*0.5f*values[6];

		bounds.left = values[12];
		bounds.top = values[14];
		bounds.right = values[13];
		bounds.bottom = values[15];

	}


	/**
	 * Like layout, but it does not re-measure or refit. It reuses values 6, 10 and 11 and only
	 * resets the drawable bounds and the edges around the current center.
	 */
	@Override
	public void refresh(){

		float centerX = values[2];
		float centerY = values[3];
		float scaleX = ParameterContainer.scaleX;
		float scaleY = ParameterContainer.scaleY;

		if(normalDrawable!=null){
			if(normalDrawable instanceof NinePatchDrawable){
				int width0 = (int)(values[10]/ParameterContainer.scaleX);
				int height0 = (int)(values[11]/ParameterContainer.scaleY);
				normalDrawable.setBounds(0, 0, width0, height0);
			}else{
				int width0 = iconWidth==0?normalDrawable.getIntrinsicWidth():iconWidth;
				int height0 = iconHeight==0?normalDrawable.getIntrinsicHeight():iconHeight;
				normalDrawable.setBounds(0, 0, (int)(width0*scale3+0.5f), (int)(height0*scale3+0.5f));
			}

		}
		if(pressDrawable!=null){
			if(pressDrawable instanceof NinePatchDrawable){
				int width0 = (int)(values[10]/ParameterContainer.scaleX);
				int height0 = (int)(values[11]/ParameterContainer.scaleY);
				pressDrawable.setBounds(0, 0, width0, height0);
			}else{
				// Unlike in layout, a missing normal drawable falls back to the pressed drawable's
				// own size.
				int width0 = iconWidth==0?(normalDrawable!=null?normalDrawable:pressDrawable).getIntrinsicWidth():iconWidth;
				int height0 = iconHeight==0?(normalDrawable!=null?normalDrawable:pressDrawable).getIntrinsicHeight():iconHeight;
				pressDrawable.setBounds(0, 0, (int)(width0*scale3+0.5f), (int)(height0*scale3+0.5f));
			}
		}

		values[12] = centerX-values[10]*0.5f*values[6];
		values[14] = centerY-values[11]*0.5f*values[6];
		values[13] = centerX+values[10]*0.5f*values[6];
		values[15] = centerY+values[11]*0.5f*values[6];

		bounds.left = values[12];
		bounds.top = values[14];
		bounds.right = values[13];
		bounds.bottom = values[15];

	}

	/**
	 * The touch point is made relative to the left and top edges before it disturbs the ripple;
	 * waveOffset shifts y when the lock is not full screen.
	 */
	@Override
	public void onTouchDown(TouchEvent event) {
		super.onTouchDown(event);

		if(waveEffect!=null){
			int x = (int) (event.getX()-values[12]);
			int y = (int) (event.getY()-values[14]+waveOffset);
			waveEffect.disturb(x, y, 10, 80);
		}
	}

	/**
	 * An interactive element with values[26] at 0 passes the first check but still draws nothing,
	 * because every drawing branch below needs values[26] to be non-zero.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (values[26] == 0.0f&&!interactive) {
			return;
		}
		if (values[9] <= (float) (1.0D / 256.0D)) {
			return;
		}

		Drawable d = normalDrawable;
		boolean withPath = false;
		// values[20] 1 selects the pressed drawable when one exists; 2 adds the active drawable as
		// an overlay after the base image.
		if(values[20]==1.0F&&pressDrawable!=null){
			d=pressDrawable;
			withPath = true;
		}
		if(d!=null){
			// The masked path does its own drawing, including the active overlay, and returns.
			if(maskElement!=null){
				drawMasked(canvas, d, withPath);
				return;
			}


			if (values[26] != 0.0f) {
				// The combined alpha is mapped to 0..255 with rounding, e.g. 0.5 gives 127.5,
				// rounded to 128.
				d.setAlpha(Math.round(this.getCombinedAlpha() * 255.0f));

				// The ripple replaces only the normal drawable; the pressed drawable is always
				// drawn directly.
				if(d==normalDrawable&&waveEffect!=null){
					waveEffect.draw(canvas);
				}else{
					d.draw(canvas);
				}


				if(values[20]==2.0F&&activeDrawable!=null){
					activeDrawable.setAlpha(Math.round(this.getCombinedAlpha() * 255.0f));
					canvas.save();
					// Centers the active drawable in the scaled box; e.g. scaled width 100 and
					// intrinsic 40 at scale3 1.5 shift it right by 20.
					canvas.translate(
							(this.getScaledValue(10)-activeDrawable.getIntrinsicWidth()*scale3)*0.5f,
							(this.getScaledValue(11)-activeDrawable.getIntrinsicHeight()*scale3)*0.5f
							);
					activeDrawable.draw(canvas);
					canvas.restore();
				}
				updateDirty();
			}
		}
	}

	/**
	 * d must be a BitmapDrawable or a NinePatchDrawable. A nine-patch is drawn stretched to its
	 * bounds, so the offscreen bitmap takes the bounds' size for it.
	 */
	public void drawMasked(Canvas canvas, Drawable d, boolean withPress) {
		if (values[26] != 0.0f) {

			// Allocated once, at the size of the first bitmap drawn (a nine-patch's bounds). Later
			// drawables reuse that size.
			if(offscreenBitmap==null){
				Bitmap bm = d instanceof BitmapDrawable?((BitmapDrawable)d).getBitmap():null;
				// If the mask yields no values, it returns without drawing; offscreenBitmap stays
				// null, so the next call tries again.
				if(this.maskElement.computeValues()==null){
					return;
				}
				int width = bm!=null?bm.getWidth():d.getBounds().width();
				int height = bm!=null?bm.getHeight():d.getBounds().height();
				offscreenBitmap = ImageLoader.createBitmap(
						this.getName(), width, height, Bitmap.Config.ARGB_8888, true);;
			}


			Canvas offscreenCanvas = new Canvas(offscreenBitmap);
			// Clears the reused bitmap so the previous frame's pixels do not remain under the new
			// one.
			offscreenCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

			if(d instanceof NinePatchDrawable){
				Rect bounds = d.getBounds();
				// Resizes the nine-patch to the layout size while dividing out the global factor;
				// a zero size value keeps that edge as it is.
				if(values[10]!=0.0f){
					bounds.right=(int) (values[10]/ParameterContainer.scaleX);
				}
				if(values[11]!=0.0f){
					bounds.bottom=(int) (values[11]/ParameterContainer.scaleY);
				}
				d.setBounds(bounds);
			}
			d.setAlpha(Math.round(this.getCombinedAlpha() * 255.0f));
			
			if (withPress) {
				offscreenCanvas.save();
				offscreenCanvas.translate(
						(this.getScaledValue(10)-pressDrawable.getIntrinsicWidth()*scale3)*0.5f,
						(this.getScaledValue(11)-pressDrawable.getIntrinsicHeight()*scale3)*0.5f
						);
			}
			
			if (withPress) {
				offscreenCanvas.restore();
			}
			
			
			if(this.maskElement!=null){
				// The mask is drawn first, and the image is then drawn with SRC_IN. Image pixels
				// survive only where the mask has coverage, scaled by the mask's alpha.
				this.maskElement.draw(offscreenCanvas);
				if(d instanceof NinePatchDrawable){
					// Same SRC_IN as for a bitmap below, but through the nine-patch's own paint, so
					// it is stretched to its bounds.
					Paint patchPaint = ((NinePatchDrawable)d).getPaint();
					patchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					d.draw(offscreenCanvas);
					patchPaint.setXfermode(null);
				}else{
					// The bitmap is drawn at its own pixel size at the origin through the mask's
					// paint. The transfer mode is set for this one call and then cleared.
					BitmapDrawable bd = (BitmapDrawable)d;
					this.maskElement.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					offscreenCanvas.drawBitmap(bd.getBitmap(), 0, 0, this.maskElement.paint);
					this.maskElement.paint.setXfermode(null);
				}
			}

			// A new filtering paint is built for every frame and used to copy the composed bitmap
			// onto the real canvas.
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);;

			canvas.drawBitmap(offscreenBitmap, 0, 0, paint);


			if(values[20]==2.0F&&activeDrawable!=null){
				activeDrawable.setAlpha(Math.round(this.getCombinedAlpha() * 255.0f));
				canvas.save();
				canvas.translate(
						(this.getScaledValue(10)-activeDrawable.getIntrinsicWidth()*scale3)*0.5f,
						(this.getScaledValue(11)-activeDrawable.getIntrinsicHeight()*scale3)*0.5f
						);

				activeDrawable.draw(canvas);
				canvas.restore();
			}
			updateDirty();
		}
	}

	/**
	 * Treats the event name as a downloaded URL. The first state whose recorded network URL equals
	 * it reloads from the cache with notification, which applies the drawable and requests a
	 * redraw. Names that match no state are ignored.
	 */
	@Override
	public void onAnimationEvent(String name) {
		if(urls==null||urls.length==0)return;

		for(int i=0; i<urls.length; i++){
			if(urls[i]==null||urls[i].length<2||StringUtils.isEmpty(urls[i][1])){
				continue;
			}
			if(urls[i][1].equals(name)){
				loadCachedImage(i, name, true);
				break;
			}
		}
	}


	/**
	 * <p>describe:加载缓存</p>
	 * @param url
	 * @param notify
	 */
	private boolean loadCachedImage( int stateId, final String url, boolean notify) {
		// Returns true only on a cache hit. A miss loads the theme res image and returns false, so
		// callers know to request the download.
		boolean cached = false;
		BitmapCache2 cache = BitmapCache2.getInstance();

		BitmapDrawable d = cache.getDrawable(url);
		if(d==null){
			loadStateDrawable(stateId, notify);
		}else{
			setStateDrawable(stateId, d, notify);
			cached = true;
		}

		return cached;
	}

	/**
	 * Builds and parses the template for one state from the URL pattern and parameters. It
	 * attaches an observer that re-renders that state with notification each time the template
	 * notifies.
	 */
	private void createStateResource(int state, String tmplStr, String varStr){
		if(stateResources==null){
			stateResources = new ContentTemplate[3];
		}

		stateResources[state] = new ContentTemplate(tmplStr, varStr);
		stateResources[state].parse();

		stateResources[state].addObserver(new ImageStateObserver(this, state, this));
	}

	/**
	 * States without a template return at once. Empty output loads the res image. A network URL is
	 * recorded in column 1 and tried in the cache, and it is requested on a miss. Any other string
	 * is loaded as a file and applied only if it loads.
	 */
	void refreshState(int stateId, boolean notify){
		if(stateResources==null){
			return;
		}
		if(stateId<0||stateId>=stateResources.length){
			return;
		}
		if(stateResources[stateId]==null){
			return;
		}
		String url = stateResources[stateId].render();
		if(StringUtils.isEmpty(url)){
			loadStateDrawable(stateId, notify);
			return;
		}
		Drawable d = null;
		if(URLUtil.isNetworkUrl(url)){
			if(urls==null||stateId<0||stateId>=urls.length||urls[stateId]==null||urls[stateId].length<2){
				return;
			}
			urls[stateId][1] = url;
			boolean cached = loadCachedImage(stateId, url, notify);
			if(!cached){
				ScreenActions.sendWithCallback(url, this.name, 1, 0);
			}
		}else{
			d = ImageLoader.load(url, null);
			if(d!=null){
				setStateDrawable(stateId, d, notify);
			}
		}
	}

	/**
	 * Stores d in the slot for the state index; an index outside 0..2 stores nothing. With notify,
	 * state 0 goes through setDrawable for a full relayout. States 1 and 2 only get density-scaled
	 * bounds and a redraw request, and a null d for them still marks the element dirty.
	 */
	private void setStateDrawable(int stateId, Drawable d, boolean notify){
		switch(stateId){
		case 0:
			this.normalDrawable = d;
			break;
		case 1:
			this.pressDrawable = d;
			break;
		case 2:
			this.activeDrawable = d;
			break;
		}
		if(notify){
			if(stateId==0){
				this.setDrawable(d);
			}else{
				if(stateId==1&&d!=null){
					this.pressDrawable = d;
					pressDrawable.setBounds(0, 0,(int)((pressDrawable.getIntrinsicWidth()*scale3)+0.5f), (int)((pressDrawable.getIntrinsicHeight()*scale3)+0.5f));
				}else if(stateId==2&&d!=null){
					activeDrawable.setBounds(0, 0,(int)((activeDrawable.getIntrinsicWidth()*scale3)+0.5f), (int)((activeDrawable.getIntrinsicHeight()*scale3)+0.5f));
				}
				dirty = true;
				LockScreenActivity.releaseWait();
			}
		}

	}
}
