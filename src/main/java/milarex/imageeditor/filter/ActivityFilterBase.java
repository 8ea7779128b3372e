package milarex.imageeditor.filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Base of the sketch presets: keeps the activity and its handler, and hands the activity's
 * resources to TextureLoader.
 */
public abstract class ActivityFilterBase {

    protected final Activity activity;

    protected final Handler handler;

    public ActivityFilterBase(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // This sets a static field shared by every preset, so the most recently built preset
        // decides which resources later loadTexture calls read.
        TextureLoader.resources = activity.getResources();
    }

    /**
     * Render this preset from the given picture.
     *
     * @param source The input Bitmap, left unchanged.
     * @return A new Bitmap of the same size.
     */
    public abstract Bitmap render(Bitmap source);
}
