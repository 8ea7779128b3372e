/*
 * Builds a pencil-sketch image by binarizing the source twice, at luminance thresholds 70 and 140,
 * screening a drawable texture onto each map, darkening the two maps together and multiplying in a
 * blurred edge layer. The edge layer comes from the bundled asset at assetIndex when one loads,
 * and otherwise from an EdgeFilter run on the source. The returned b2 carries every stage, while b
 * and the edge layer are recycled after their last blend.
 */
package milarex.imageeditor.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;

import milarex.imageeditor.pencilsketch.R;

/**
 * A sketch filter preset.
 *
 */
public class SketchPresetFour extends ActivityFilterBase {

    public SketchPresetFour(Activity activity, Handler handler) {
        super(activity, handler);
        context = activity;
    }

    int assetIndex = 6;

    int threshold = 70;

    private Context context;

    public Bitmap render(Bitmap source) {
        Bitmap b;

        // read input
        Bitmap readIn = BitmapOps.scale(source, 1.0);

        // A pixel turns white only when its luminance exceeds the threshold, so luminance 100 is
        // white at 70 but black at 140, which leaves b2 with more black than b.
        final ThresholdFilter tf = new ThresholdFilter();
        tf.setThreshold(threshold);
        b = tf.binarize(readIn);

        // shade that away
        BitmapOps.applyTexture(context, b, TextureLoader.loadTexture(b, R.drawable.sketch_3, R.drawable.sketch_3), PorterDuff.Mode.SCREEN);

        tf.setThreshold(140);
        Bitmap b2 = tf.binarize(readIn);

        // shade that away
        BitmapOps.applyTexture(context, b2, TextureLoader.loadTexture(b2, R.drawable.sketch_5, R.drawable.sketch_5), PorterDuff.Mode.SCREEN);

        // TODO some more texture?

        // merge
        BitmapOps.blend(b, b2, PorterDuff.Mode.DARKEN);
        b.recycle();

        // The shorter source side is passed, e.g. 600 for an 800x600 source, and a null result
        // selects the EdgeFilter fallback.
        Bitmap texture2 = AssetLoader.loadAsset(context, TextureLoader.edgeAssets.get(assetIndex), Math.min(source.getWidth(), source.getHeight()));

        if (texture2 == null) {
            final EdgeFilter f = new EdgeFilter();
            f.setRadius(assetIndex);
            Bitmap b3 = new BlurFilter().blur(f.apply(source));
            // simple: multiply
            BitmapOps.blend(b3, b2, PorterDuff.Mode.MULTIPLY);
            b3.recycle();
            System.gc();
        } else {
            Bitmap b3 = new BlurFilter().blur(texture2);
            BitmapOps.blend(b3, b2, PorterDuff.Mode.MULTIPLY);
            b3.recycle();
            System.gc();
        }

        return b2;
    }
}
