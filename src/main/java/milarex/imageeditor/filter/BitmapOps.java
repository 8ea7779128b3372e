package milarex.imageeditor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap operations shared by the sketch presets.
 */
public final class BitmapOps {

    /**
     * @return A new bitmap, the given one scaled by factor.
     */
    public static Bitmap scale(Bitmap source, double factor) {
        // The cast truncates, so a 101 pixel side scaled by 0.5 gives 50. A factor small enough to
        // give 0 makes createBitmap throw.
        int w = (int) (source.getWidth() * factor);
        int h = (int) (source.getHeight() * factor);
        Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(source, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /**
     * Draws the texture over the whole target in the given mode; the target holds the result.
     */
    public static void applyTexture(Context context, Bitmap target, Bitmap texture, PorterDuff.Mode mode) {
        // The texture is the source and the target is the destination, so the texture is stretched
        // to the target's size.
        blend(texture, target, mode);
    }

    /**
     * Draws src over the whole of dst in the given mode; dst holds the result.
     */
    public static void blend(Bitmap src, Bitmap dst, PorterDuff.Mode mode) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        // A null source rect draws all of src, stretched to dst's size even when their aspect
        // ratios differ.
        new Canvas(dst).drawBitmap(src, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()), paint);
    }

    /**
     * Lightens the bitmap in place, adding amount to each colour channel.
     */
    public static void adjust(Bitmap bitmap, float amount) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The fraction is dropped, so 2.9 adds 2. A negative amount darkens.
        int add = (int) amount;
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            // Alpha is kept; only red, green and blue are shifted.
            pix[i] = Color.argb(Color.alpha(c), ColorMath.clamp(Color.red(c) + add),
                    ColorMath.clamp(Color.green(c) + add), ColorMath.clamp(Color.blue(c) + add));
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    /**
     * @return A new mutable copy of the bitmap, lightened by amount.
     */
    public static Bitmap adjustedCopy(Bitmap bitmap, float amount) {
        // Copying first leaves the caller's bitmap untouched, and the copy is mutable so that
        // setPixels in adjust can write to it.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        adjust(copy, amount);
        return copy;
    }
}
