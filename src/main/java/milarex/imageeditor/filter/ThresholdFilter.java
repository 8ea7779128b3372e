package milarex.imageeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Creates a binary copy of a given image, based on a threshold.
 *
 */
public final class ThresholdFilter extends ImageFilter {
  /**
   * Pixels with luminance strictly above this value become white and the rest black.
   */
  private int threshold = 102;

  /**
   * Binarize a given Bitmap and return the result.
   *
   * @param old Input Bitmap
   * @return Output Bitmap, with binarization applied
   */
  public final Bitmap binarize(Bitmap old) {
    final int bmW = old.getWidth(); // width of input
    final int bmH = old.getHeight(); // height of input

    int[] pix = new int[bmW * bmH];
    old.getPixels(pix, 0, bmW, 0, 0, bmW, bmH);

    boolean selected;
    for (int cx = 0; cx < bmW; cx++) {
      for (int cy = 0; cy < bmH; cy++) {
          // calculate luminance
        int lum = ((pix[cx + cy * bmW] & 0x00FF00) >> 8) * 151 +
            ((pix[cx + cy * bmW] & 0xFF0000) >> 16) * 77 +
            (pix[cx + cy * bmW] & 0x0000FF) * 28 >> 8;
        // A pixel equal to the threshold turns black.
        selected = lum > threshold;
        pix[cx + cy * bmW] = Color.rgb(selected?255:0, selected?255:0, selected?255:0);

      }
    }


    // The output is always a new opaque ARGB_8888 bitmap, and the input is left unchanged.
    Bitmap newB = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
    newB.setPixels(pix, 0, bmW, 0, 0, bmW, bmH);
    System.gc();

    return newB;
  }

  public final void setThreshold(int threshold) {
	  this.threshold = threshold;
  }
}
