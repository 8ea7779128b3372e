/*
 * Turns AppData.selectedBitmap into a sketch off the UI thread behind a non-cancelable progress
 * dialog, then starts the reveal animation. The result becomes PencilStickerActivity.cachedBitmap,
 * and a new PencilDrawView is added to the now-visible container while stickerView is hidden.
 */
package milarex.imageeditor.pencilsketch;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

public class SketchAndShowTask extends AsyncTask<Integer, Void, Void> {
	final PencilStickerActivity activity;
	ProgressDialog progressDialog;
	Bitmap result, previousBitmap;
	public SketchAndShowTask(PencilStickerActivity activity) {
		this.activity=activity;
		previousBitmap=result;
	}
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "", "Sketching...");
		progressDialog.setCancelable(false);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Integer... effect) {
		// The first execute argument selects the effect, so at least one must be passed.
		Bitmap scaled = activity.scaleToFit(AppData.selectedBitmap,700);
		this.result = activity.applyEffect(scaled, effect[0]);
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		// cachedBitmap must be set before PencilDrawView is built and laid out, because its
		// onMeasure and onDraw read it.
		PencilStickerActivity.cachedBitmap=this.result;
		activity.viewContainer.setVisibility(View.VISIBLE);
		activity.viewContainer.addView(new PencilDrawView(activity, activity));
		activity.stickerView.setVisibility(View.INVISIBLE);
		progressDialog.dismiss();
		
		if (previousBitmap!=null && !previousBitmap.isRecycled()){
			previousBitmap.recycle();
			System.gc();
		}
		super.onPostExecute(result);
	}

}
