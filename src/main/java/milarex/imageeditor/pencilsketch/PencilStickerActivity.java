package milarex.imageeditor.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import milarex.imageeditor.filter.ActivityFilterBase;
import milarex.imageeditor.filter.ActivityRefHandler;
import milarex.imageeditor.filter.SketchPresetFour;
import milarex.imageeditor.filter.SketchPresetOne;
import milarex.imageeditor.filter.SketchPresetThree;
import milarex.imageeditor.filter.SketchPresetTwo;

/**
 * Main screen: picks a picture, draws its sketch with the pencil hand, re-sketches it with one of
 * four presets and shares it.
 */
public class PencilStickerActivity extends Activity implements View.OnClickListener {
	static final int PICK_REQUEST = 1;
	/**
	 * These are static, so they are shared across activity instances.
	 */
	static Bitmap overlayBitmap, cachedBitmap;
	ViewGroup viewContainer;
	ImageView stickerView;
	boolean sweepPending, sweepingRight, sweepingLeft, ready;
	Canvas canvas;
	int currentMode;
	File shareFile;
	// Made on the UI thread; the presets that get it are built in the background.
	final ActivityRefHandler handler = new ActivityRefHandler(this);
	// Disabled until a picture is picked.
	final int[] pictureButtons = { R.id.sketch1, R.id.sketch2, R.id.sketch3,
			R.id.sketch4, R.id.share };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pencil_sticker);
		viewContainer = (ViewGroup) findViewById(R.id.viewContainer);
		stickerView = (ImageView) findViewById(R.id.stickerView);
		findViewById(R.id.pick).setOnClickListener(this);
		for (int id : pictureButtons) {
			findViewById(id).setOnClickListener(this);
			// The buttons stay disabled until onActivityResult gets a picked picture.
			findViewById(id).setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pick:
			startActivityForResult(new Intent(this,
					PencilStickerGridActivity.class), PICK_REQUEST);
			break;
		case R.id.share:
			new ShareImageTask(this).execute();
			break;
		default:
			// Each Sketch button's tag is its preset's number.
			new SketchImageTask(this).execute(Integer.valueOf((String) v.getTag()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the screen as it was, with the buttons still disabled.
		if (requestCode != PICK_REQUEST || resultCode != RESULT_OK)
			return;
		try {
			// The grid screen sets stickerPath before it returns RESULT_OK.
			InputStream in = getAssets().open(AppData.stickerPath);
			AppData.selectedBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			// If the asset can't be opened, nothing on the screen changes.
			return;
		}
		// The longer side becomes 700, and the overlay has the scaled picture's size.
		Bitmap scaled = scaleToFit(AppData.selectedBitmap, 700);
		overlayBitmap = Bitmap.createBitmap(scaled.getWidth(),
				scaled.getHeight(), Bitmap.Config.ARGB_8888);
		// These flags are reset for the new picture before the pencil sketch starts, and ready
		// stays false until that sketch is done.
		sweepPending = true;
		sweepingRight = true;
		ready = false;
		// This drops the previous picture's pencil view.
		viewContainer.removeAllViews();
		for (int id : pictureButtons)
			findViewById(id).setEnabled(true);
		// The first sketch of a picture always uses preset 1.
		new SketchAndShowTask(this).execute(1);
	}

	/**
	 * Scales the bitmap, keeping its aspect ratio, so that its longer side is size.
	 */
	Bitmap scaleToFit(Bitmap bitmap, int size) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// A square picture takes this branch and becomes 700 by 700.
		if (w >= h)
			return Bitmap.createScaledBitmap(bitmap, size, h * size / w, true);
		return Bitmap.createScaledBitmap(bitmap, w * size / h, size, true);
	}

	/**
	 * Renders sketch preset 1 to 4 from the bitmap.
	 */
	Bitmap applyEffect(Bitmap bitmap, int effect) {
		ActivityFilterBase filter;
		switch (effect) {
		case 1:
			// Each call builds a new preset, which also resets TextureLoader.resources.
			filter = new SketchPresetOne(this, handler);
			break;
		case 2:
			filter = new SketchPresetTwo(this, handler);
			break;
		case 3:
			filter = new SketchPresetThree(this, handler);
			break;
		// Any number other than 1 to 3 gives preset four.
		default:
			filter = new SketchPresetFour(this, handler);
		}
		return filter.render(bitmap);
	}

	/**
	 * Writes cachedBitmap as a JPEG file into the external cache folder and keeps it in shareFile.
	 */
	void shareImage() {
		// The name is always the same, so each share overwrites the previous file.
		shareFile = new File(getExternalCacheDir(), "sketch.jpg");
		try {
			FileOutputStream out = new FileOutputStream(shareFile);
			// cachedBitmap has to hold a sketch already, so a picture must have been picked.
			cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			// The error is only printed, and shareFile stays set even when the write fails.
			e.printStackTrace();
		}
	}
}
