/*
 * Shares the edited image. activity.shareImage runs on a background thread, then on the UI thread
 * a send intent is built with the activity's shareFile as a JPEG stream and the app name as its
 * subject, and it opens in a chooser.
 */
package milarex.imageeditor.pencilsketch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {
	final PencilStickerActivity activity;

	ShareImageTask(PencilStickerActivity activity) {
		this.activity = activity;	
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		activity.shareImage();
		return null;
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		shareImage(result);
	}

	protected void shareImage(Bitmap result) {
		String title = activity.getResources().getString(R.string.app_name);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		// Only the file URI is passed to the chooser, so shareFile must exist when this runs.
		Uri shareUri = Uri.fromFile(activity.shareFile);
		share.setType("image/jpg");
		share.putExtra(Intent.EXTRA_STREAM, shareUri);
		activity.startActivity(Intent.createChooser(share, "Share Image"));
	}
	
}
