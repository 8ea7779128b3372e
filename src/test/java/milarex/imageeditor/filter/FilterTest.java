/*
 * Checks the pixel rules the sketch presets rest on, using tiny bitmaps under Robolectric:
 * ThresholdFilter's cut, SketchFilter's use of luminance alone, and ColorMath's dodge and darken.
 * The last test points one entry of each of TextureLoader's shared texture lists at a missing
 * asset, and still expects a sketch of the right size that shows the square's outline.
 */
package milarex.imageeditor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pixel rules that the presets rest on, and the presets' fallback when a texture asset is
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Test
	public void thresholdTurnsEqualLuminanceBlackAndHigherWhite() {
		Bitmap pixels = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
		pixels.setPixel(0, 0, Color.rgb(100, 100, 100));
		pixels.setPixel(1, 0, Color.rgb(101, 101, 101));
		// Red weighs more than blue in luminance: 76 and 27.
		pixels.setPixel(2, 0, Color.RED);
		pixels.setPixel(3, 0, Color.BLUE);
		ThresholdFilter filter = new ThresholdFilter();
		// A luminance equal to the threshold, 100 here, must come out black. Only one above it,
		// 101, turns white.
		filter.setThreshold(100);
		Bitmap binary = filter.binarize(pixels);
		assertEquals(Color.BLACK, binary.getPixel(0, 0));
		assertEquals(Color.WHITE, binary.getPixel(1, 0));
		// At 50, the red pixel's luminance of 76 is above the cut and turns white. The blue
		// pixel's 27 is below it and turns black.
		filter.setThreshold(50);
		binary = filter.binarize(pixels);
		assertEquals(Color.WHITE, binary.getPixel(2, 0));
		assertEquals(Color.BLACK, binary.getPixel(3, 0));
	}

	@Test
	public void sketchOfRedMatchesSketchOfGreyWithItsLuminance() {
		Bitmap red = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Bitmap grey = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(76, 76, 76));
		SketchFilter filter = new SketchFilter();
		// Equal sketches show that SketchFilter reads each pixel's luminance, not its hue.
		assertTrue(filter.applySketch(red).sameAs(filter.applySketch(grey)));
	}

	@Test
	public void dodgeAndDarkenOnKnownPixels() {
		int[] base = { Color.rgb(100, 200, 0) };
		int[] blend = { Color.rgb(128, 200, 255) };
		// The result is written into the second array: the red base of 100 doubles to 200, green
		// is held at 255, and a base of 0 stays 0.
		ColorMath.applyDodge(base, blend, 1, 1);
		assertEquals(Color.rgb(200, 255, 0), blend[0]);

		// For two opaque colours the expected value is the minimum of each channel: C8 and 5A give
		// 5A, 5A and C8 give 5A, and 10 and 20 give 10.
		assertEquals(0xFF5A5A10, ColorMath.darkenComposite(0xFFC85A10, 0xFF5AC820));
		// A half transparent first colour leaves the rest of the coverage to the second.
		assertEquals(0xFF649536, ColorMath.darkenComposite(0x80C86432, 0xFF64C83C));
	}

	@Test
	public void presetsSketchThePictureWhenTheirTextureAssetIsMissing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		for (int x = 20; x < 40; x++)
			for (int y = 10; y < 30; y++)
				picture.setPixel(x, y, Color.BLUE);
		// set returns the path it replaced, and the finally block puts it back so the shared
		// static lists are restored.
		String sketchAsset = TextureLoader.sketchAssets.set(2, "textures/missing.png");
		String edgeAsset = TextureLoader.edgeAssets.set(6, "textures/missing.png");
		try {
			ActivityFilterBase[] presets = { new SketchPresetOne(activity, new Handler()),
					new SketchPresetFour(activity, new Handler()) };
			for (ActivityFilterBase preset : presets) {
				Bitmap sketch = preset.render(picture);
				assertEquals(60, sketch.getWidth());
				assertEquals(40, sketch.getHeight());
				// The square's edge is drawn darker than its inside, and that darker than the
				// white around it.
				int edge = Color.red(sketch.getPixel(20, 20));
				int inside = Color.red(sketch.getPixel(30, 20));
				assertTrue(edge < inside && inside < Color.red(sketch.getPixel(5, 20)));
			}
		} finally {
			TextureLoader.sketchAssets.set(2, sketchAsset);
			TextureLoader.edgeAssets.set(6, edgeAsset);
		}
	}
}
