package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Creates a water ripple effect using a bitmap.
 */
public class RippleEffect {
  /**
   * Keeps two wave height maps of one short per pixel; each step computes the next map from the
   * current one and then swaps them.
   */
  int width, height;
  short[] nextBuffer, currentBuffer;
  int[] outputPixels, sourcePixels;
  boolean ready;
  
  /**
   * Creates a ripple effect using a bitmap to start with.
   * 
   * @param original The source bitmap
   */
  public RippleEffect(Bitmap original) {
    // A null bitmap leaves ready false, so every other method does nothing.
    if (original != null) {
      width = original.getWidth();
      height = original.getHeight();
      nextBuffer = new short[width * height];
      currentBuffer = new short[width * height];
      outputPixels = new int[width * height];
      sourcePixels = new int[width * height];
      original.getPixels(sourcePixels, 0, width, 0, 0, width, height);
      ready = true;
    }
  }
  
  /**
   * Creates a disturbance in the ripple effect for its refraction calculation.
   * <p>
   * A disturbance point value of -depth is placed in its respective current buffer index within the 
   * area of the radius given, as if the shape were the top view of a circular wave source.
   * </p>
   * 
   * @param xCenter The x-coordinate of the disturbance center
   * @param yCenter The y-coordinate of the disturbance center
   * @param radius The radius of the disturbance area
   * @param shift The depth of the disturbance
   */
  public void disturb(int xCenter, int yCenter, int radius, int shift) {
    if (ready) {
      // The square loops are half-open, from center - radius up to center + radius - 1, and only
      // points strictly inside the radius are set. The caller must keep the whole square inside
      // the bitmap; no index is checked.
      for (int dx = xCenter - radius; dx < xCenter + radius; dx++) {
        for (int dy = yCenter - radius; dy < yCenter + radius; dy++) {
          if ((dx - xCenter) * (dx - xCenter) + (dy - yCenter) * (dy - yCenter) < radius * radius) {
            currentBuffer[dy * width + dx] = (short) -shift;
          }
        }
      }
    }
    
  }
  
  /**
   * Advances the wave simulation by one step and swaps the buffers.
   */
  public void propagate() {
    if (ready) {
      // Skips the first and last rows so i - width and i + width stay in range.
      for (int i = width; i < (width * height - width); i++) {
        // New height is half the sum of the four neighbours minus the height two steps back, which
        // nextBuffer still holds. The next line removes 1/32 as damping: 64 becomes 62.
        nextBuffer[i] = (short) (((currentBuffer[i - 1] + currentBuffer[i + 1] + currentBuffer[i - width] + currentBuffer[i + width]) >> 1) - nextBuffer[i]);
        nextBuffer[i] -= nextBuffer[i] >> 5;
      }
      // After the swap currentBuffer holds the newest map and nextBuffer the previous one, which
      // the next step needs.
      short[] temp = currentBuffer;
      currentBuffer = nextBuffer;
      nextBuffer = temp;
    }
  }
  
  /**
   * Checks whether this ripple effect has been initialized, then
   * refracts the source bitmap by the difference in their surrounding indices.
   */
  public void refract() {
    if (ready) {
      int offset = width;
      for (int y = 1; y < height - 1; y++) {
        for (int x = 0; x < width; x++) {
          // The vertical height difference moves whole rows and the horizontal one moves columns.
          // Example: differences 2 and 1 read the source pixel two rows down and one column right.
          int offsetDelta = (width * (currentBuffer[offset - width] - currentBuffer[offset + width]) 
              + (currentBuffer[offset - 1] - currentBuffer[offset + 1]));
          // Displacements that leave the pixel array fall back to the pixel's own color.
          if (offset + offsetDelta > 0 && offset + offsetDelta < (height*width)) {
            outputPixels[offset] = sourcePixels[offset + offsetDelta];
          } else {
            outputPixels[offset] = sourcePixels[offset];
          }
          offset += 1;
        }
      }
    }
  }
  
  /**
   * This propagates the ripple effect, refracts it, then draws the refracted result if the 
   * effect has been initialized.
   * 
   * @param canvas
   *            The canvas to draw on
   */
  public void draw(Canvas canvas) {
    // The simulation advances once per draw, so the drawing rate sets the ripple speed.
    propagate();
    refract();
    if (ready) {
      canvas.drawBitmap(outputPixels, 0, width, 0, 0, width, height, false, null);
    }
  }
}
