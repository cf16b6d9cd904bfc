/*
 * Draws a clock as five bitmaps side by side: hour tens, hour units, a separator, minute tens and
 * minute units, loaded from theme files clock_0 to clock_9 and clock_dot. parse loads the bitmaps
 * and registers the widget as an observer of the shared primaryState. Each update stores the new
 * hours and minutes, marks the widget dirty and re-runs layout. visible2 gates sizing and drawing
 * and is true only when all eleven bitmaps loaded and none is recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

public class ClockWidget extends Widget implements Observer {

  /**
   * Set by releaseValues; while false, getWidth and getHeight return 0 and draw returns at once.
   */
  private boolean visible2; // ready to be drawn?
  private int hours, minutes;
  /**
   * Slots 0 to 9 hold the digit images and slot 10 the separator; a slot is left null when its
   * file fails to load.
   */
  private BitmapDrawable[] digitBitmaps;

  public ClockWidget(LockLayerSurface host) {
    super(host);
  }

  @Override
  public void parse(LockScreenState sc, Element tag) throws ActionException {
    super.parse(sc, tag);
    // Load bitmaps.
    loadDigitBitmaps(sc);

    // Set up listener.
    ParameterContainer.primaryState.addObserver(this);
  }

  @Override
  public void init(LockScreenLayout instance) {
    super.init(instance);
  }

  private void loadDigitBitmaps(LockScreenState sc) {
    if (digitBitmaps == null) {
      digitBitmaps = new BitmapDrawable[11];
    }

    // Load digits.
    Bitmap bitmap;
    for (int i = 0; i < 10; i++) {
      bitmap = ImageLoader.loadBitmap(LockPaths.getThemeDir(sc.getContext()) + "clock_" + i+".png");
      if (bitmap != null) {
        digitBitmaps[i] = new BitmapDrawable(bitmap);
        digitBitmaps[i].setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
      } else {
        digitBitmaps[i] = null;
      }
    }

    // Load dot.
    bitmap = ImageLoader.loadBitmap(LockPaths.getThemeDir(sc.getContext()) + "clock_dot.png");
    if (bitmap != null) {
      digitBitmaps[10] = new BitmapDrawable(bitmap);
      digitBitmaps[10].setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    } else {
      digitBitmaps[10] = null;
    }

    // Readiness is computed only after every slot is filled; setTime with null then seeds hours
    // and minutes from a fresh TimeSnapshot.
    releaseValues();

    setTime((TimeSnapshot) null);
  }

  @Override
  protected int getWidth() {
    if (visible2) {
      float scale = ParameterContainer.scaleX;
      // Width is the sum of the five drawn bitmap widths times scaleX; e.g. four 40 px digits and
      // a 10 px separator give 170 times the scale.
      return (int)((
        getDigitDrawable(0).getBounds().right +
        getDigitDrawable(1).getBounds().right +
        getDigitDrawable(2).getBounds().right +
        getDigitDrawable(3).getBounds().right +
        getDigitDrawable(4).getBounds().right) * scale);
    } else {
      return 0;
    }
  }

  @Override
  protected int getHeight() {
    if (visible2) {
      float scale = ParameterContainer.scaleY;
      // Height is taken from the zero digit's bitmap alone, scaled by scaleY.
      return (int)(digitBitmaps[0].getBounds().bottom * scale);
    } else {
      return 0;
    }
  }

  /**
   * Number of glyphs draw loops over; getDigitOffsetX and getDigitDrawable handle indices 0 to 4.
   */
  protected int computeValues() {
    return 5;
  }

  /**
   * Each glyph starts after the summed unscaled widths of the glyphs before it; e.g. index 3
   * starts after both hour digits and the separator. Indices outside 0 to 4 give -1.
   */
  protected int getDigitOffsetX(int i) {
    switch (i) {
    case 0:
      return 0;
    case 1:
      return getDigitDrawable(0).getBounds().right;
    case 2:
      return getDigitDrawable(0).getBounds().right +
          getDigitDrawable(1).getBounds().right;
    case 3:
      return getDigitDrawable(0).getBounds().right +
          getDigitDrawable(1).getBounds().right +
          getDigitDrawable(2).getBounds().right;
    case 4:
      return getDigitDrawable(0).getBounds().right +
          getDigitDrawable(1).getBounds().right +
          getDigitDrawable(2).getBounds().right +
          getDigitDrawable(3).getBounds().right;
    default:
      return -1;
    }
  }

  protected int getDigitOffsetY(int i) {
    return 0;
  }

  /**
   * Maps glyph index to a slot: hours/10, hours%10, separator, minutes/10, minutes%10; at 09:47
   * that is slots 0, 9, 10, 4, 7. Other indices give null.
   */
  protected BitmapDrawable getDigitDrawable(int i) {
    switch (i) {
    case 0:
      return digitBitmaps[hours / 10];
    case 1:
      return digitBitmaps[hours%10];
    case 2:
      return digitBitmaps[10];
    case 3:
      return digitBitmaps[minutes / 10];
    case 4:
      return digitBitmaps[minutes % 10];
    }
    return null;
  }

  private void setTime(TimeSnapshot snapshot) {
    if (snapshot == null) {
      snapshot = new TimeSnapshot();
    }
    hours = snapshot.getHour();
    minutes = snapshot.getMinute();
  }

  @Override
  public void draw(Canvas canvas) {
    // Skips drawing when not ready, when values[26] is zero, or when values[9] is at or below
    // 1/256.
    if (!visible2 || values[26] == 0 || values[9] <= 1 / 256f) {
      return;
    }
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

    final int charactersToDraw = computeValues();
    // Combined alpha is scaled to the 0 to 255 drawable range; e.g. 0.5 gives 128.
    int alpha = Math.round(255 * getCombinedAlpha());
    for (int i = 0; i < charactersToDraw; i++) {
      canvas.save();
      // save and restore keep each translation local, so every offset is measured from the same
      // origin rather than accumulating.
      canvas.translate(getDigitOffsetX(i), getDigitOffsetY(i));
      BitmapDrawable bd = getDigitDrawable(i);
      bd.setAlpha(alpha);
      bd.draw(canvas);
      canvas.restore();
    }

    updateDirty();
  }

  @Override
  public void refresh() {
  }

  private void releaseValues() {
    // Ready only if every bitmap is loaded and not recycled.
    if (digitBitmaps != null) {
      for (int i = 0; i < digitBitmaps.length; i++) {
        if (digitBitmaps[i] == null || digitBitmaps[i].getBitmap().isRecycled()) {
          visible2 = false;
          return;
        }
      }
      visible2 = true;
    } else {
      visible2 = false;
    }
  }

  @Override
  public void update(Observable observable, Object data) {
    // data is cast to TimeSnapshot, so primaryState must notify with a TimeSnapshot or null; null
    // makes setTime build a fresh snapshot.
    dirty = true;
    LockScreenActivity.releaseWait();

    // Update time.
    setTime((TimeSnapshot) data);
    // Compute layout.
    this.layout();
  }
}
