package milarex.imageeditor.pencilsketch;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the picked picture and its asset path.
 */
class AppData {
	/**
	 * These fields are static, so they outlive either screen.
	 */
	static Bitmap selectedBitmap;
	/**
	 * This is a path within assets, "stickers/" plus a file name, set by the grid screen.
	 */
	static String stickerPath;
}
