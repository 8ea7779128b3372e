/*
 * Builds a pencil-sketch image by binarizing the source at luminance thresholds 80, 120 and 40,
 * screening a drawable texture onto each map, darkening the first two together and multiplying
 * them into the 40 map. That map is multiplied with a blurred sketch layer, taken from the bundled
 * asset at assetIndex or, when loading returns null, from SketchFilter with radius assetIndex. It
 * is then screened with a copy of the source adjusted by 90, and that copy is returned. b, b2, b3
 * and b4 are each recycled behind a null and isRecycled check once the next stage no longer reads
 * them.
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
public class SketchPresetTwo extends ActivityFilterBase {

    public SketchPresetTwo(Activity activity, Handler handler) {
        super(activity, handler);
        context = activity;
        // assetIndex 2 selects the sketch asset and, in the fallback, the SketchFilter radius,
        // while threshold 80 drives the first binarization.
        assetIndex = 2;
        threshold = 80;
    }

    int assetIndex;

    int threshold;

    private Context context;

    public Bitmap render(Bitmap source) {
        Bitmap b;

        // read input
        Bitmap readIn = BitmapOps.scale(source, 1.0);

        final ThresholdFilter tf = new ThresholdFilter();
        tf.setThreshold(threshold);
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
        // At threshold 40 only pixels with luminance 40 or below turn black, so b3 is the lightest
        // map, and it is the one that receives the later multiply blends.
        Bitmap b3 = tf.binarize(readIn);

        BitmapOps.applyTexture(context, b3, TextureLoader.loadTexture(b3, R.drawable.sketch_1, R.drawable.sketch_1), PorterDuff.Mode.SCREEN);
        BitmapOps.adjust(b3, 50F);
        // map in
        BitmapOps.blend(b2, b3, PorterDuff.Mode.MULTIPLY);

        if ((b2 != null) && (!b2.isRecycled())) {
            b2.recycle();
            b2 = null;
            System.gc();
        }

        // The shorter source side is passed, e.g. 600 for an 800x600 source, and a null result
        // switches to the SketchFilter branch.
        Bitmap texture2 = AssetLoader.loadAsset(context, TextureLoader.sketchAssets.get(assetIndex), Math.min(source.getWidth(), source.getHeight()));

        if (texture2 == null) {
            final SketchFilter f = new SketchFilter();
            f.setRadius(assetIndex);
            Bitmap b4 = new BlurFilter().blur(f.applySketch(source));
            // simple: multiply
            BitmapOps.blend(b4, b3, PorterDuff.Mode.MULTIPLY);

            if ((b4 != null) && (!b4.isRecycled())) {
                b4.recycle();
                b4 = null;
                System.gc();
            }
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

            if ((b4 != null) && (!b4.isRecycled())) {
                b4.recycle();
                b4 = null;
                System.gc();
            }
            // add original
            b = BitmapOps.adjustedCopy(readIn, 90);
            BitmapOps.blend(b3, b, PorterDuff.Mode.SCREEN);
            if ((b3 != null) && (!b3.isRecycled())) {
                b3.recycle();
                b3 = null;
                System.gc();
            }
            System.gc();
        }

        return b;
    }
}
