/*
 * Caches one grid cell's frame and image views so that recycled cells skip findViewById.
 */
package milarex.imageeditor.pencilsketch;

import android.widget.FrameLayout;
import android.widget.ImageView;

class ViewHolder {
	FrameLayout frame;
	ImageView image;

	final ImageGridAdapter adapter;

	ViewHolder(ImageGridAdapter adapter) {
		this.adapter=adapter;
	}

}
