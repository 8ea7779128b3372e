/*
 * Scales AppData.selectedBitmap with scaleToFit and 700 and applies the effect chosen by the first
 * execute argument, off the UI thread behind a non-cancelable dialog. It then shows the result
 * directly in stickerView and stores it as cachedBitmap, with no reveal animation.
 */
package milarex.imageeditor.pencilsketch;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class SketchImageTask extends AsyncTask<Integer, Void, Void> {
	final PencilStickerActivity activity;
	ProgressDialog progressDialog;
	Bitmap result, previousBitmap;
	public SketchImageTask(PencilStickerActivity activity) {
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
		// effect[0] selects the preset; at least one argument must be passed to execute.
		Bitmap scaled = activity.scaleToFit(AppData.selectedBitmap,700);
		this.result = activity.applyEffect(scaled, effect[0]);
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		PencilStickerActivity.cachedBitmap=this.result;
		activity.stickerView.setImageBitmap(this.result);
		progressDialog.dismiss();
		
		// The bitmap is recycled only while it is still live; the isRecycled check keeps it from
		// being recycled twice.
		if (previousBitmap!=null && !previousBitmap.isRecycled()){
			previousBitmap.recycle();
			System.gc();
		}
		super.onPostExecute(result);
	}

}
