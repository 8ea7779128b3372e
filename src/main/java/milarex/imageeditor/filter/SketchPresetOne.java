/*
 * Builds a pencil-sketch image from three binarized maps of the source, at luminance thresholds
 * 80, 120 and 40, each screened with a drawable texture. The 80 and 120 maps are darkened
 * together, that result is multiplied into the 40 map, and the 40 map is then multiplied with a
 * blurred sketch layer. The layer comes from a bundled asset or, when loading fails, from
 * SketchFilter. Finally the map is screened with a copy of the source adjusted by 90, and that
 * copy is returned, while intermediate maps are recycled once no later stage reads them.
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
public class SketchPresetOne extends ActivityFilterBase {

    public SketchPresetOne(Activity activity, Handler handler) {
        super(activity, handler);
        context = activity;
        assetIndex = 2;
        threshold = 80;
    }

    int assetIndex;

    int threshold;

    private Context context;

    public Bitmap render(Bitmap source) {
        Bitmap b = null;

        // read input
        Bitmap readIn = BitmapOps.scale(source, 1.0);

        // readIn is binarized three times, once per threshold, and binarize only reads its pixels,
        // so one filter instance can be re-thresholded between calls.
        final ThresholdFilter tf = new ThresholdFilter();
        tf.setThreshold(threshold);
        b = tf.binarize(readIn);

        // shade that away
        Bitmap texture = TextureLoader.loadTexture(b, R.drawable.sketch_7, R.drawable.sketch_7);
        BitmapOps.applyTexture(context, b, texture, PorterDuff.Mode.SCREEN);

        tf.setThreshold(120);
        Bitmap b2;
        b2 = tf.binarize(readIn);

        // shade that away
        BitmapOps.applyTexture(context, b2, TextureLoader.loadTexture(b2, R.drawable.sketch_8, R.drawable.sketch_8), PorterDuff.Mode.SCREEN);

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
        // b3, the map from the lowest threshold, is adjusted by 50 before b2 is multiplied into
        // it, and only b3 is kept afterwards.
        BitmapOps.adjust(b3, 50F);
        // map in
        BitmapOps.blend(b2, b3, PorterDuff.Mode.MULTIPLY);

        if ((b2 != null) && (!b2.isRecycled())) {
            b2.recycle();
            b2 = null;
            System.gc();
        }

        Bitmap texture2 = AssetLoader.loadAsset(context, TextureLoader.sketchAssets.get(assetIndex), Math.min(source.getWidth(), source.getHeight()));

        // SketchFilter keeps its default radius of 2 here because setRadius is not called.
        if (texture2 == null) {
            final SketchFilter f = new SketchFilter();
            Bitmap b4 = new BlurFilter().blur(f.applySketch(source));
            // simple: multiply
            BitmapOps.blend(b4, b3, PorterDuff.Mode.MULTIPLY);

            // add original
            b = BitmapOps.adjustedCopy(readIn, 90);
            BitmapOps.blend(b3, b, PorterDuff.Mode.SCREEN);
            if ((b3 != null) && (!b3.isRecycled())) {
                b3.recycle();
                b3 = null;
                System.gc();
            }
            System.gc();
        } else {
            Bitmap b4 = new BlurFilter().blur(texture2);
            BitmapOps.blend(b4, b3, PorterDuff.Mode.MULTIPLY);
            b4.recycle();
            b = BitmapOps.adjustedCopy(readIn, 90);
            BitmapOps.blend(b3, b, PorterDuff.Mode.SCREEN);
            b3.recycle();
        }

        return b;
    }
}
