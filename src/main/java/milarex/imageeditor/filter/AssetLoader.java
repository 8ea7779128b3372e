package milarex.imageeditor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from the app's assets.
 */
public final class AssetLoader {

    /**
     * @return The asset decoded and scaled to size by size, or null when it can't be read.
     */
    public static Bitmap loadAsset(Context context, String path, int size) {
        Bitmap bitmap;
        try {
            InputStream in = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        // The result is always square, size by size, whatever the asset's aspect ratio. Data that
        // decodeStream cannot decode also yields null.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
