package milarex.imageeditor.filter;

import android.graphics.Bitmap;

/**
 * Softens a picture with a 3x3 box blur.
 */
public final class BlurFilter extends ImageFilter {

  /**
   * Blur a given Bitmap.
   *
   * @param old Input Bitmap, left unchanged
   * @return A new, blurred Bitmap of the same size
   */
  public final Bitmap blur(Bitmap old) {
    final int bmW = old.getWidth();
    final int bmH = old.getHeight();

    int[] pix = new int[bmW * bmH];
    old.getPixels(pix, 0, bmW, 0, 0, bmW, bmH);
    int[] tmp = new int[bmW * bmH];
    // A horizontal pass and then a vertical one make the 3x3 box. tmp holds the pixels between the
    // passes, and the second pass writes back into pix.
    boxPass(pix, tmp, bmW, bmH, 1, 0);
    boxPass(tmp, pix, bmW, bmH, 0, 1);

    Bitmap newB = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
    newB.setPixels(pix, 0, bmW, 0, 0, bmW, bmH);
    return newB;
  }

  /**
   * Averages each channel of every pixel with its neighbours at -(dx,dy) and +(dx,dy) that lie
   * inside the picture.
   */
  private static void boxPass(int[] in, int[] out, int x, int y, int dx, int dy) {
    for (int cx = 0; cx < x; cx++) {
      for (int cy = 0; cy < y; cy++) {
        int[] sum = new int[4];
        // Only neighbours inside the picture are counted, so border pixels average two values. n
        // is never 0, because the centre pixel is always inside.
        int n = 0;
        for (int s = -1; s <= 1; s++) {
          int sx = cx + s * dx, sy = cy + s * dy;
          if (sx >= 0 && sx < x && sy >= 0 && sy < y) {
            int c = in[sx + sy * x];
            for (int ch = 0; ch < 4; ch++) {
              // Channel 0 is blue, 1 green, 2 red and 3 alpha, so alpha is blurred too.
              sum[ch] += (c >>> (ch * 8)) & 0xFF;
            }
            n++;
          }
        }
        int c = 0;
        for (int ch = 0; ch < 4; ch++) {
          // Integer division rounds down: 10, 11 and 11 average to 10.
          c |= (sum[ch] / n) << (ch * 8);
        }
        out[cx + cy * x] = c;
      }
    }
  }
}
