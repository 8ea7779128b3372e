/*
 * Handles a tap on a sticker grid cell by storing folder plus "/" plus the activity's imageNames
 * entry at that position in AppData.stickerPath, then finishing the activity with RESULT_OK.
 */
package milarex.imageeditor.pencilsketch;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements
		AdapterView.OnItemClickListener {

	final PencilStickerGridActivity activity;
	private final String folder;

	GalleryItemClickListener(PencilStickerGridActivity activity, String folder) {
		this.activity = activity;
		this.folder = folder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		AppData.stickerPath = folder + "/" + activity.imageNames[position];
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
