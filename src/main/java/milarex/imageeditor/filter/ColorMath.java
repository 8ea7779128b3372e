package milarex.imageeditor.filter;

import android.graphics.Color;

import java.util.Random;

/**
 * This class contains several color-related operations.
 */
public final class ColorMath {

  private static final Random random = new Random();

  /**
   * Clamp an integer to ensure that it stays within the range of (0,255)
   *
   * @param i Integer to process
   * @return Processed integer
   */
  public static int clamp(int i) {
    // Values below 0 become 0 and above 255 become 255, so -3 gives 0 and 300 gives 255.
    return i<0?0:i>255?255:i;
  }

  /**
   * Perform a composite of two colors using the darken filter
   *
   * @param i1 The first color
   * @param i2 The second color
   * @return The new color value
   */
  public static int darkenComposite(int i1, int i2) {
    int a1, a2, r1, r2, g1, g2, b1, b2, r, g, b;
    a1 = (i1>>24) & 0xFF;
    a2 = (i2>>24) & 0xFF;
    r1 = (i1>>16) & 0xFF;
    r2 = (i2>>16) & 0xFF;
    g1 = (i1>>8)  & 0xFF;
    g2 = (i2>>8)  & 0xFF;
    b1 = (i1>>0)  & 0xFF;
    b2 = (i2>>0)  & 0xFF;
    // Each channel keeps the darker of the two inputs, e.g. red 200 and 90 gives 90.
    r = Math.min(r1, r2);
    g = Math.min(g1, g2);
    b = Math.min(b1, b2);
    // An opaque first color keeps the plain minimum and its own alpha of 255.
    if (a1!=255) {
      // The second color only fills the coverage the first leaves, e.g. a1=128 and a2=255 gives
      // 255*127/255 = 127.
      int a2i = a2 * (255 - a1) / 255;
      r = clamp((r * a1 + r2 * a2i)/255);
      g = clamp((g * a1 + g2 * a2i)/255);
      b = clamp((b * a1 + b2 * a2i)/255);
      a1 = clamp(a1 + a2i);
    }
    return a1<<24 | r<<16 | g<<8 | b;
  }

  /**
   * Perform a filter operation on two images, using the "Color Dodge"-equation
   *
   * @param arr1 Pixels of the first image, in the format used by Bitmap.getPixels()
   * @param arr2 Pixels of the second image, in the same format. Data will be written to this.
   * @param x X-size of the arrays
   * @param y Y-size of the arrays
   */
  public static void applyDodge(int[] arr1, int[] arr2,
                           int x, int y){
    // The equation we'll apply looks like this: I(x,y) = A(x,y)+ ((A(x,y)xB(x,y))/(256-B(x,y))), capped at 255

    for (int cx=0;cx<x;cx++){
      // Pixels are stored row by row, so (cx, cy) lives at cx + cy*x.
      for (int cy=0;cy<y;cy++){
        int i1 = arr1[cx + cy*x];
        int i2 = arr2[cx + cy*x];

        int r1 = Color.red(i1);
        int r2 = Color.red(i2);
        int g1 = Color.green(i1);
        int g2 = Color.green(i2);
        int b1 = Color.blue(i1);
        int b2 = Color.blue(i2);

        int r = colorDodge(r1, r2);
        int g = colorDodge(g1, g2);
        int b = colorDodge(b1, b2);

        // The result is always fully opaque, whatever the alpha of either input.
        arr2[cx + cy*x] = Color.argb(255, r, g, b);
      }
    }
  }

  private static int colorDodge(int c1, int c2){
    // c2 is at most 255, so the divisor is at least 1 and never zero; e.g. c1=100, c2=128 gives
    // 12800/128 + 100 = 200.
    int c = (c1 * c2) / (256 - c2) + c1;
    // Only overflow is capped, since both terms are non-negative for channel values.
    return (c > 255)?255:c;
  }
}
