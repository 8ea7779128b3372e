package milarex.imageeditor.pencilsketch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the pictures of the asset folder "stickers"; a click on one returns RESULT_OK with its
 * path in AppData.stickerPath.
 */
public class PencilStickerGridActivity extends Activity {
	final String folder = "stickers";
	String[] imageNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker_grid);
		try {
			// list gives bare file names, so the folder is passed separately to the adapter and
			// the listener.
			imageNames = getAssets().list(folder);
		} catch (IOException e) {
			// An unreadable folder shows an empty grid.
			imageNames = new String[0];
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		// Arrays.asList has a fixed size; the ArrayList gives the adapter a list it can grow.
		grid.setAdapter(new ImageGridAdapter(this,
				new ArrayList<String>(Arrays.asList(imageNames)), folder));
		grid.setOnItemClickListener(new GalleryItemClickListener(this, folder));
	}
}
