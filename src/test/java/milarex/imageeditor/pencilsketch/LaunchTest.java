/*
 * Starts whichever activity the manifest names as the launcher and checks that it is the main
 * screen, with only Pick enabled. It then saves a picture of its window.
 */
package milarex.imageeditor.pencilsketch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher activity, drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest, so the test follows the manifest
		// rather than a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(activity instanceof PencilStickerActivity);
		assertTrue(activity.findViewById(R.id.pick).isEnabled());
		// onCreate disables all five picture buttons; three of them are sampled here.
		for (int id : new int[] { R.id.sketch1, R.id.sketch4, R.id.share })
			assertFalse(activity.findViewById(id).isEnabled());

		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Renders the whole window into the bitmap, which is saved as a PNG under a target folder
		// in the working directory.
		decor.draw(new Canvas(screen));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
