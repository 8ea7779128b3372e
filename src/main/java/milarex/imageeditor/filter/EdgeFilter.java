package milarex.imageeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Draws the edges of a picture: white where it is flat, darker the more its luminance changes
 * within the radius.
 */
public final class EdgeFilter extends ImageFilter {

  private int radius = 1;

  /**
   * Find the edges of a given Bitmap.
   *
   * @param old Input Bitmap, left unchanged
   * @return A new Bitmap of the same size
   */
  public final Bitmap apply(Bitmap old) {
    final int bmW = old.getWidth();
    final int bmH = old.getHeight();

    int[] pix = new int[bmW * bmH];
    old.getPixels(pix, 0, bmW, 0, 0, bmW, bmH);
    SketchFilter.toGrayscale(pix, bmW, bmH);

    int[] out = new int[bmW * bmH];
    for (int cx = 0; cx < bmW; cx++) {
      for (int cy = 0; cy < bmH; cy++) {
        int min = 255, max = 0;
        // The window is clipped at the border. A radius of 1 gives up to 3x3 pixels.
        for (int y = Math.max(0, cy - radius); y <= Math.min(bmH - 1, cy + radius); y++) {
          for (int x = Math.max(0, cx - radius); x <= Math.min(bmW - 1, cx + radius); x++) {
            // Only the red channel is read, and it is taken as the pixel's luminance.
            int lum = Color.red(pix[x + y * bmW]);
            min = Math.min(min, lum);
            max = Math.max(max, lum);
          }
        }
        // A flat window gives 255 (white), and a window holding both 0 and 255 gives 0.
        int per = 255 - (max - min);
        out[cx + cy * bmW] = Color.rgb(per, per, per);
      }
    }

    Bitmap newB = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
    newB.setPixels(out, 0, bmW, 0, 0, bmW, bmH);
    return newB;
  }

  /**
   * With radius 0 every window is one pixel, so the whole output is white.
   */
  public final void setRadius(int radius) {
    this.radius = radius;
  }
}
