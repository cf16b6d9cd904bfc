/*
 * Gets an image from a theme file, a cached network bitmap or a URL rendered by a ContentTemplate.
 * It sizes the image by display density and screen scale and draws it relative to its parent
 * element. On a cache miss for a network URL, the local image is shown and the URL is requested
 * through ScreenActions; onAnimationEvent later applies the cached bitmap for that URL. The
 * template path registers an ImageObserver that reloads through reloadFromLoader. setDrawable
 * recomputes scale, layout and the offset from the parent, then marks the parent dirty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.webkit.URLUtil;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import org.w3c.dom.Element;

public class ImageElement extends BaseElement {

    public static String URL_ATTR = "res_url";
    public static String PURL_ATTR = "res_purl";
    public static String PARAMS_ATTR = "res_paras";

    private Drawable drawable;

    /**
     * The parent element used for relative offsets, alpha, rotation and scale in draw; draw needs
     * it to be set.
     */
    BaseElement parent2;
    ContentTemplate loader = null;
    String params;
    /**
     * if the drawable does not exist, resName is used to make the default drawable
     */
    String resName = null;

    /**
     * use to assemble url. Index 0 save the original url, index 1 save the parsed actual url.
     */
    String[] urls = null;

    Paint paint = new Paint();

    private boolean antiAlias = true;

    boolean square = false;

    /**
     * Display density from ParameterContainer, applied to intrinsic sizes in layout and in the
     * drawable bounds. It stays 1 until parse runs.
     */
    private float scale4=1.0f;

    Context context;

    public ImageElement(LockLayerSurface host) {
        super(host);
    }

    @Override
    public void parse(LockScreenState parser, Element element) throws ActionException {
        super.parse(parser, element);
        context = parser.getContext();
        scale4 = ParameterContainer.getDisplayDensity();//获取屏幕系数
        urls = new String[2];

        resName = element.getAttribute("res");
        urls[0] = element.getAttribute(URL_ATTR);

        //P参数
        params = element.getAttribute(PARAMS_ATTR);

        // Must run after resName, urls[0] and params are read, because it picks the image source
        // from them.
        releaseValues();

        String antiAliasText = element.getAttribute("anti_alias");
        if ("false".equals(antiAliasText)) {
            antiAlias = false;
        }

    }

    @Override
    public void setParent(BaseElement element) {
        parent2 = element;
    }

    /**
     * Picks the source. No URL loads the theme file. A network URL uses the bitmap cache, falling
     * back to the theme file plus a ScreenActions request. A non-network URL with params starts a
     * template download. Any other case loads the theme file.
     */
    private void releaseValues() {
        if (resName != null) {
            if (StringUtils.isEmpty(urls[0])) {
                loadLocalImage();
            } else {
                //是否是URL地址
                String url = urls[0];
                if (URLUtil.isNetworkUrl(url)) {
                    urls[1] = url;
                    // With doSet false, a cache hit only stores the drawable; bounds are set later
                    // in init.
                    if(!loadCached(url, false)) {
                        loadLocalImage();
                        // onAnimationEvent applies the cached bitmap when it is later called with
                        // this URL, which is kept in urls[1].
                        ScreenActions.sendWithCallback(url, name, 1, 0);
                    }
                } else if(StringUtils.isNotEmpty(params)) {
                    startDownload(urls[0], params);
                } else {
                    loadLocalImage();
                }
            }
        }
    }


    private void loadLocalImage() {
        if (!StringUtils.isEmpty(resName)) {
            // The path is the theme directory plus resName; an empty resName loads nothing.
            Drawable d = ImageLoader.loadDrawable(LockPaths.getThemeDir(context) + resName, null);
            applyDrawable(d, false);
        }
    }

    /**
     * Full update: recomputes the scale, lays out, and records the offset from the parent. It then
     * sets density-scaled bounds and marks the parent dirty. A null drawable is stored but nothing
     * else changes.
     */
    public void setDrawable(Drawable d) {
        drawable = d;
        if (drawable != null) {
            updateScale();
            layout();
            if (parent2 != null) {
                // Offsets of this element's left and top edges from the parent's, each edge being
                // the center minus half the unscaled size. E.g. child center 120 and width 40
                // (left 100) in a parent with center 100 and width 200 (left 0) gives 100.
                values[16] = this.getValue(2) - this.getValue(10)* 0.5f - (parent2.getValue(2) - parent2.getValue(10)* 0.5f);
                values[17] = this.getValue(3) - this.getValue(11)* 0.5f - (parent2.getValue(3) - parent2.getValue(11)* 0.5f);
            }
            applyAntiAlias(drawable);
            // Bounds are the intrinsic size times density, rounded by adding 0.5 before
            // truncating; e.g. 33 px at density 1.5 is 49.5, which gives 50.
            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * scale4+ 0.5f), (int)(drawable.getIntrinsicHeight() * scale4+ 0.5f));

            if (parent2 != null) {
                parent2.dirty = true;
            }
            LockScreenActivity.releaseWait();
        }
    }

    private void applyAntiAlias(Drawable d) {
        if (d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getPaint().setAntiAlias(antiAlias);
        } else if (d instanceof NinePatchDrawable) {
            ((NinePatchDrawable) d).getPaint().setAntiAlias(antiAlias);
        }
    }


    /**
     * Renders the template URL before the base init, so a drawable found there is in place.
     * Anti-aliasing and density bounds are then applied to the current drawable.
     */
    @Override
    public void init(LockScreenLayout layout) {
        reloadFromLoader(false);
        super.init(layout);
        if (drawable != null) {
            applyAntiAlias(drawable);
            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * scale4 + 0.5f),
                    (int)(drawable.getIntrinsicHeight() * scale4 + 0.5f));
        }
    }

    /**
     * Ratio of the requested width and height to the laid-out size. It is 1 on an axis with no
     * requested value.
     */
    private void updateScale() {
        float sx;
        if (width != null) {
            sx = (float) width.getValue() / values[10];
        } else {
            sx = 1;
        }

        float sy;
        if (height != null) {
            sy = (float) height.getValue() / values[11];
        } else {
            sy = 1;
        }

        // The larger ratio wins, so the image covers both requested sizes. E.g. 200x150 requested
        // over a laid-out 100x100 gives sx 2 and sy 1.5, so the scale is 2.
        if (sx >= sy) {
            values[6] = sx;
        } else if (sx < sy) {
            values[6] = sy;
        }
    }

    @Override
    public void layout() {
        if (drawable != null) {
            float centerX = values[2];
            float centerY = values[3];

            float scaleX;
            float scaleY;

            scaleX = ParameterContainer.scaleX;
            //乘以系数
            if (!square && drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
                scaleY = ParameterContainer.scaleY;
            } else {
                scaleY = scaleX;
            }
            // Laid-out size is the intrinsic size times density times the screen scale; e.g. a 50
            // px wide image at density 2 and scaleX 1.5 is 150 wide.
            values[10] = drawable.getIntrinsicWidth()*scale4 * scaleX;
            values[11] = drawable.getIntrinsicHeight()*scale4  * scaleY;

            updateScale();

            values[12] = centerX - values[10] * 0.5f * values[6];
            values[14] = centerY - values[11] * 0.5f * values[6];
            values[13] = centerX + values[10] * 0.5f * values[6];
            values[15] = centerY + values[11] * 0.5f * values[6];

            bounds.left = values[12];
            bounds.top = values[14];
            bounds.right = values[13];
            bounds.bottom = values[15];
        }
    }

    /**
     * Acts only on the network URL recorded in urls[1], applying the cached bitmap with a full
     * setDrawable.
     */
    @Override
    public void onAnimationEvent(String url) {
        if (urls != null && urls.length >= 2 && !StringUtils.isEmpty(urls[1])) {
            if (urls[1].equals(url)) {
                loadCached(url, true);
            }
        }
    }

    /**
     * Returns false on a cache miss and leaves the current drawable untouched.
     */
    private boolean loadCached(String url, boolean doSet) {
        BitmapDrawable bd = BitmapCache2.getInstance().getDrawable(url);
        if(bd == null) {
            return false;
        }
        applyDrawable(bd, doSet);
        return true;
    }


    /**
     * Parses the template and registers an ImageObserver, whose update calls
     * reloadFromLoader(true) on this element.
     */
    private void startDownload(String url, String params2) {
        loader = new ContentTemplate(url, params2);
        loader.parse();
        loader.addObserver(new ImageObserver(this, this));
    }


    /**
     * Renders the template to a URL. Network URLs go through the cache, with a ScreenActions
     * request on a miss; other URLs load as file paths. An empty render changes nothing.
     */
    void reloadFromLoader(boolean doSet) {
        if (loader != null) {
            String url = loader.render();

            if (!StringUtils.isEmpty(url)) {
                if (URLUtil.isNetworkUrl(url)) {
                    if (urls == null || urls.length < 2) {
                        return;
                    }
                    urls[1] = url;
                    if(!loadCached(url, doSet)) {
                        ScreenActions.sendWithCallback(url, name, 1, 0);
                    }
                } else {
                    Drawable drawable = ImageLoader.loadDrawable(url, null);
                    if (drawable != null) {
                        applyDrawable(drawable, doSet);
                    }
                }
            }
        }
    }

    /**
     * With doSet false only the field changes; bounds, layout and parent offsets wait for init or
     * a later setDrawable.
     */
    private void applyDrawable(Drawable d, boolean doSet) {
        drawable = d;
        if(doSet) {
            setDrawable(d);
        }
    }

    /**
     * Returns a bitmap only for a BitmapDrawable; other drawables give null and draw skips them.
     */
    public Bitmap computeValues() {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        return null;
    }

    @Override
    public void refresh() {

    }

    /**
     * Builds a matrix in the parent's space and replaces the canvas matrix with it between save
     * and restore. It rotates and scales relative to the parent's values about a pivot, then
     * translates by the center offset and half the size difference, each divided by the screen
     * scale.
     */
    @Override
    public void draw(Canvas canvas) {
        Bitmap bmp = computeValues();
        if (bmp != null) {
            if (paint == null) {
                paint = new Paint();
            }

            paint.setAntiAlias(antiAlias);
            // Parent's combined alpha scaled to 0 to 255; e.g. 0.5 gives 128.
            paint.setAlpha(Math.round(parent2.getCombinedAlpha() * 255));
            paint.setFilterBitmap(false);

            Matrix matrix;

            matrix = new Matrix();
            canvas.save(Canvas.MATRIX_SAVE_FLAG);

            matrix.preRotate(getValue(8) - parent2.getValue(8),
                    (this.getScaledValue(4) - parent2.getScaledValue(4) + parent2.getScaledValue(10) / 2),
                    (this.getScaledValue(5) - parent2.getScaledValue(5) + parent2.getScaledValue(11) / 2));
            // Scale ratio of this element to the parent; equal scales draw the child unscaled
            // within the parent's frame.
            matrix.preScale(getValue(6) / parent2.getValue(6), getValue(6) / parent2.getValue(6),
                    (this.getScaledValue(4) - parent2.getScaledValue(4) + parent2.getScaledValue(10) / 2),
                    (this.getScaledValue(5) - parent2.getScaledValue(5) + parent2.getScaledValue(11) / 2));

            float scaleX;
            float scaleY;

            scaleX = ParameterContainer.scaleX;
            //乘以系数
            if (!square && drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
                scaleY = ParameterContainer.scaleY;
            } else {
                scaleY = scaleX;
            }

            matrix.preTranslate((getValue(2)-parent2.getValue(2))/scaleX, (getValue(3)-parent2.getValue(3))/scaleY);
            // Centers the image in the parent by half the size difference; e.g. a parent 200 wide
            // and a child 100 wide shifts by 50 before dividing by scaleX.
            matrix.preTranslate(((parent2.getValue(10)-getValue(10))/2)/scaleX, ((parent2.getValue(11)-getValue(11))/2)/scaleY);

            canvas.setMatrix(matrix);
            canvas.drawBitmap(bmp, 0, 0, paint);
            canvas.restore();
        }
    }
}
