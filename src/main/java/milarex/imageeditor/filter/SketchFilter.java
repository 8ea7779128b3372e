package milarex.imageeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Creates a pencil sketch out of pixeldata
 */
public final class SketchFilter extends ImageFilter {

  /**
   * How many pixels to the left the darkening pass reaches; a radius of 2 covers the pixel and two
   * to its left.
   */
  int radius = 2;

  /**
   * Convert the given array of pixels in RGB format to grayscale.
   *
   * @param pix The array to process. The data will be written to here.
   * @param x X-size of the given array
   * @param y Y-size of the given array
   */
  public static void toGrayscale(int pix[], int x, int y) {
    for (int cx = 0; cx < x; cx++) {
      for (int cy = 0; cy < y; cy++) {
        // The weights add up to 256, so the shift by 8 keeps the gray value within 0 to 255.
        int per = ((Color.red(pix[cx + cy * x]) * 77 +
            Color.green(pix[cx + cy * x]) * 151 +
            Color.blue(pix[cx + cy * x]) * 28 >> 8));

        pix[cx + cy * x] = Color.rgb(per, per, per);
      }
    }
  }

  /**
   * Apply a pencil sketch to a Bitmap.
   *
   * @param old The input Bitmap.
   * @return The result.
   */
  public final Bitmap applySketch(Bitmap old) {
	    final int bmW=old.getWidth(); // width of input
	    final int bmH=old.getHeight(); // height of input

	    int[] pix = new int[bmW*bmH];

	    old.getPixels(pix, 0, bmW, 0, 0, bmW, bmH);

	    // 1st pass: convert to INVERTED grayscale
	    for (int cx = 0; cx < bmW; cx++) {
	      for (int cy = 0; cy < bmH; cy++) {
	        // Inverting makes dark lines light, so the later dodge step can turn them back into
	        // strokes.
	        int per = ((Color.red(pix[cx + cy * bmW]) * 77 +
	            Color.green(pix[cx + cy * bmW]) * 151 +
	            Color.blue(pix[cx + cy * bmW]) * 28 >> 8));

	        // invert per
	        per = 255 - per;

	        pix[cx + cy * bmW] = Color.rgb(per, per, per);
	      }
	    }

	    // 2nd pass: darken each pixel with its left neighbours in the rows above, at and below it
	    int[] pix2 = new int[bmW*bmH]; // Color array for the darkened copy of the image
	    // With boxPix 2 the rows checked run from cy-1 to cy+1.
	    int boxPix = 2;
	    for (int cx = 0; cx < bmW; cx++) {
	      for (int cy = 0; cy < bmH; cy++) {
	        int sY, ii;
	        // -1 is opaque white, so the first darken leaves the first neighbour's color
	        // unchanged.
	        int c = -1;
	        for (sY = -boxPix / 2; sY <= boxPix / 2; sY++) {
	          // Rows outside the image are skipped, so edge pixels use fewer neighbours.
	          if (cy + sY >= 0 && cy + sY < bmH) {
	            int dcx=(cx+((cy+sY)*bmW));
	            for (ii = -radius; ii <=0; ii++) {
	              if (cx + ii >= 0 &&
	                      cx + ii < bmW) {
	            	int i2 = pix[ii+dcx];
	            	c = ColorMath.darkenComposite(c, i2);
	              }
	            }
	          }
	        }
	        pix2[cx + cy * bmW] = c;
	      }
	    }

	    // 3rd pass: color dodge with the grayscale original
	    old.getPixels(pix, 0, bmW, 0, 0, bmW, bmH);
	    toGrayscale(pix, bmW, bmH);
	    // The dodge writes into pix2, which becomes the output.
	    ColorMath.applyDodge(pix, pix2, bmW, bmH);

	    Bitmap newB = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
	    newB.setPixels(pix2, 0, bmW, 0, 0, bmW, bmH);
	    System.gc();

	    return newB;
	  }

	public final void setRadius(int radius) {
		this.radius = radius;
	}
}
