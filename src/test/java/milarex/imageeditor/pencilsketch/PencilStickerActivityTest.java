/*
 * Drives the main screen and the picture grid through clicks, as a user would. Each test builds
 * the main activity, clicks Pick, and builds the grid from the intent that Pick started. The
 * grid's result is then handed back through the shadow, which runs onActivityResult. Background
 * sketch and share jobs are awaited by polling while idling the main looper.
 */
package milarex.imageeditor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the main screen and the picture grid, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilStickerActivityTest {

	/**
	 * Polls up to 6000 times, 10 ms apart, for about a minute at most. Each round idles the main
	 * looper so that results posted by background jobs are delivered. The test fails if done is
	 * still false at the end.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void waitForSketch() throws InterruptedException {
		// A sketch job counts as finished once the most recently shown dialog is no longer
		// showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	PencilStickerActivity main;
	Intent gridRequest;

	PencilStickerGridActivity openGrid() {
		main = Robolectric.buildActivity(PencilStickerActivity.class).setup().get();
		main.findViewById(R.id.pick).performClick();
		// The started intent is kept so that returnFrom can answer this same request.
		gridRequest = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PencilStickerGridActivity.class, gridRequest)
				.setup().get();
	}

	void returnFrom(PencilStickerGridActivity grid) {
		// receiveResult finds the request code recorded for gridRequest, so main's
		// onActivityResult sees PICK_REQUEST together with the grid's result code.
		shadowOf(main).receiveResult(gridRequest, shadowOf(grid).getResultCode(),
				shadowOf(grid).getResultIntent());
	}

	/** Picks the second picture and waits for its first sketch. */
	PencilStickerActivity pick() throws InterruptedException {
		PencilStickerGridActivity grid = openGrid();
		GridView view = (GridView) grid.findViewById(R.id.grid);
		// Clicking item 1 stores its asset path in AppData.stickerPath and finishes the grid with
		// RESULT_OK.
		view.performItemClick(view.getChildAt(1), 1, 1);
		returnFrom(grid);
		waitForSketch();
		return main;
	}

	@Test
	public void gridShowsPicturesAndReturnsTheClickedOne() throws Exception {
		PencilStickerGridActivity grid = openGrid();
		assertEquals(3, grid.imageNames.length);
		GridView view = (GridView) grid.findViewById(R.id.grid);
		assertEquals(3, view.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView cell = (ImageView) view.getChildAt(i).findViewById(R.id.grid_item);
			Bitmap picture = BitmapFactory.decodeStream(grid.getAssets()
					.open("stickers/" + grid.imageNames[i]));
			int expected = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
			// centreColour reads 0 until the cell shows a bitmap whose centre isn't pure white, so
			// this waits for the real picture to appear.
			waitFor(() -> centreColour(cell.getDrawable()) != 0);
			int shown = centreColour(cell.getDrawable());
			// Shifts of 0, 8 and 16 compare blue, green and red, leaving alpha out. Each channel
			// may differ by up to 8.
			for (int shift = 0; shift < 24; shift += 8)
				assertTrue(Math.abs((shown >> shift & 0xFF) - (expected >> shift & 0xFF)) < 9);
		}

		view.performItemClick(view.getChildAt(1), 1, 1);
		assertEquals("stickers/" + grid.imageNames[1], AppData.stickerPath);
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertTrue(grid.isFinishing());
	}

	static int centreColour(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable))
			return 0;
		Bitmap b = ((BitmapDrawable) drawable).getBitmap();
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Pure white counts as nothing shown, as does any drawable that isn't a BitmapDrawable.
		return c == Color.WHITE ? 0 : c;
	}

	@Test
	public void backFromGridKeepsMainScreen() throws Exception {
		PencilStickerGridActivity grid = openGrid();
		grid.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
		// With RESULT_CANCELED, onActivityResult returns at once, so nothing is added to the
		// container and the buttons stay disabled.
		returnFrom(grid);
		assertEquals(0, main.viewContainer.getChildCount());
		assertFalse(main.findViewById(R.id.sketch1).isEnabled());
	}

	@Test
	public void pickDrawsSketchWithPencil() throws Exception {
		pick();
		assertTrue(main.findViewById(R.id.share).isEnabled());
		View pencil = main.viewContainer.getChildAt(0);
		assertTrue(pencil instanceof PencilDrawView);
		Canvas screen = new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888));
		// No frames are drawn on their own here, so the pencil view is drawn by hand, up to 5000
		// times, until it sets main.ready.
		for (int frame = 0; frame < 5000 && !main.ready; frame++)
			pencil.draw(screen);
		assertTrue(main.ready);
		assertEquals(View.INVISIBLE, main.viewContainer.getVisibility());
		assertEquals(View.VISIBLE, main.stickerView.getVisibility());
		assertSame(PencilStickerActivity.cachedBitmap,
				((BitmapDrawable) main.stickerView.getDrawable()).getBitmap());
	}

	@Test
	public void sketchButtonsShowFourDifferentSketches() throws Exception {
		pick();
		// Applies the same scaling as onActivityResult, so each sketch's size can be checked
		// against it.
		Bitmap picture = main.scaleToFit(AppData.selectedBitmap, 700);
		int[] buttons = { R.id.sketch1, R.id.sketch2, R.id.sketch3, R.id.sketch4 };
		Bitmap[] sketches = new Bitmap[4];
		for (int i = 0; i < 4; i++) {
			main.findViewById(buttons[i]).performClick();
			waitForSketch();
			sketches[i] = PencilStickerActivity.cachedBitmap;
			// Each click replaces cachedBitmap with a new sketch, and the sticker view shows that
			// same object.
			assertSame(sketches[i], ((BitmapDrawable) main.stickerView.getDrawable()).getBitmap());
			assertEquals(picture.getWidth(), sketches[i].getWidth());
			assertEquals(picture.getHeight(), sketches[i].getHeight());
			assertFalse(sketches[i].sameAs(picture));
			for (int j = 0; j < i; j++)
				assertFalse(sketches[i].sameAs(sketches[j]));
		}
	}

	@Test
	public void shareSendsJpegOfSketch() throws Exception {
		pick();
		main.findViewById(R.id.share).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		// The stream sent is the file that shareImage wrote.
		assertEquals(Uri.fromFile(main.shareFile), send.getParcelableExtra(Intent.EXTRA_STREAM));

		byte[] jpeg = Files.readAllBytes(main.shareFile.toPath());
		// FF D8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap shared = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertNotNull(shared);
		// The decoded size matches the sketch, so the sketch was written without scaling.
		assertEquals(PencilStickerActivity.cachedBitmap.getWidth(), shared.getWidth());
		assertEquals(PencilStickerActivity.cachedBitmap.getHeight(), shared.getHeight());
	}
}
