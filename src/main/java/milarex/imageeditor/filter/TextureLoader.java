package milarex.imageeditor.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Loads the textures that the presets shade with.
 */
public final class TextureLoader {

    /**
     * Set by ActivityFilterBase's constructor.
     */
    static Resources resources;

    /**
     * Sketch texture assets.
     */
    public static final List<String> sketchAssets = Arrays.asList(
            "textures/sketch_0.png", "textures/sketch_1.png", "textures/sketch_2.png");

    /**
     * Edge texture assets.
     */
    public static final List<String> edgeAssets = Arrays.asList(
            "textures/edge_0.png", "textures/edge_1.png", "textures/edge_2.png", "textures/edge_3.png",
            "textures/edge_4.png", "textures/edge_5.png", "textures/edge_6.png");

    /**
     * @return The drawable texture scaled to the target's size: resId for a portrait or square
     * target, resId2 for a landscape one.
     */
    public static Bitmap loadTexture(Bitmap target, int resId, int resId2) {
        // A square target takes resId; only a strictly wider target takes resId2.
        int id = target.getWidth() > target.getHeight() ? resId2 : resId;
        // resources has to be set by an ActivityFilterBase constructor before this runs.
        Bitmap texture = BitmapFactory.decodeResource(resources, id);
        // The texture is stretched to the target's exact size, so its aspect ratio can change.
        return Bitmap.createScaledBitmap(texture, target.getWidth(), target.getHeight(), true);
    }
}
