/*
 * Builds a pencil-sketch image by binarizing the source at luminance thresholds 80, 120 and 40 and
 * screening a drawable texture onto each map. The first two maps are darkened together and
 * multiplied into the 40 map, which is then multiplied with a blurred sketch layer and returned.
 * That layer comes from the bundled asset at assetIndex, or from SketchFilter when loading yields
 * null. b, b2 and b4 are recycled after their last blend.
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
public class SketchPresetThree extends ActivityFilterBase {

    public SketchPresetThree(Activity activity, Handler handler) {
        super(activity, handler);
        context = activity;
    }

    int assetIndex = 2;

    int threshold = 80;

    private Context context;

    public Bitmap render(Bitmap source) {
        Bitmap b;

        // read input
        Bitmap readIn = BitmapOps.scale(source, 1.0);

        final ThresholdFilter tf = new ThresholdFilter();
        tf.setThreshold(threshold);
        // A pixel becomes white only when its luminance exceeds the threshold, so luminance 100 is
        // white at 80 but black at 120.
        b = tf.binarize(readIn);

        // shade that away
        Bitmap texture = TextureLoader.loadTexture(b, R.drawable.sketch_6, R.drawable.sketch_6);
        BitmapOps.applyTexture(context, b, texture, PorterDuff.Mode.SCREEN);

        tf.setThreshold(120);
        Bitmap b2;
        b2 = tf.binarize(readIn);

        // shade that away
        BitmapOps.applyTexture(context, b2, TextureLoader.loadTexture(b2, R.drawable.sketch_5, R.drawable.sketch_5), PorterDuff.Mode.SCREEN);

        // TODO some more texture?

        // merge
        BitmapOps.blend(b, b2, PorterDuff.Mode.DARKEN);

        if ((b != null) && (!b.isRecycled())) {
            b.recycle();
            b = null;
            System.gc();
        }

        // new map
        tf.setThreshold(40);
        Bitmap b3 = tf.binarize(readIn);

        BitmapOps.applyTexture(context, b3, TextureLoader.loadTexture(b3, R.drawable.sketch_1, R.drawable.sketch_1), PorterDuff.Mode.SCREEN);
        BitmapOps.adjust(b3, 50F);
        // map in
        BitmapOps.blend(b2, b3, PorterDuff.Mode.MULTIPLY);

        b2.recycle();

        Bitmap texture2 = AssetLoader.loadAsset(context, TextureLoader.sketchAssets.get(assetIndex), Math.min(source.getWidth(), source.getHeight()));

        if (texture2 == null) {
            final SketchFilter f = new SketchFilter();
            // assetIndex doubles as the sketch radius, so with 2 each pixel is darkened with
            // itself and its two left neighbours across three rows.
            f.setRadius(assetIndex);
            Bitmap b4 = new BlurFilter().blur(f.applySketch(source));
            // simple: multiply
            BitmapOps.blend(b4, b3, PorterDuff.Mode.MULTIPLY);
            b4.recycle();
            System.gc();
        } else {
            Bitmap b4 = new BlurFilter().blur(texture2);
            BitmapOps.blend(b4, b3, PorterDuff.Mode.MULTIPLY);
            b4.recycle();
            System.gc();
        }

        return b3;
    }
}
