package milarex.imageeditor.pencilsketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;

import java.util.ArrayList;

/**
 * Grid adapter over image file names inside an asset folder; items must hold Strings.
 */
public class ImageGridAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	LayoutInflater inflater;
	String folder;

	public ImageGridAdapter(Context context, ArrayList imagePaths,String folder) {
		this.context = context;
		this.items = imagePaths;
		this.folder=folder;
		configureImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Sets up the image loader globally once per adapter construction, using RGB_565 to halve
	 * per-pixel memory compared with ARGB_8888.
	 */
	public static void configureImageLoader(Context context) {
		// This built options object is not kept or passed on, so it has no effect on the config
		// below.
		new f_2()
				.a(true).b(true)
				.a(android.R.drawable.stat_sys_download)
				.b(android.R.drawable.ic_dialog_alert)
				.c(android.R.drawable.stat_notify_error).d(true)
				.a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.e.EXACTLY_STRETCHED).a();
		// LIFO ordering loads the most recently requested cells first, so images currently
		// scrolled into view appear sooner.
		com.b.a.b.h config = new com.b.a.b.j(context).a(3).a()
				.a(new com.b.a.a.a.b.c()).a(com.b.a.b.a.h.LIFO)
				.a((d_2) null).b();
		g_2.a().a(config);
	}

	public  String getPath(int position){
		String imagePath = (String)items.get(position);
		return imagePath;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater
					.inflate(R.layout.custom_gallery_grid_item, null);
			holder.frame = (FrameLayout) convertView
					.findViewById(R.id.frm);
			holder.image = (ImageView) convertView
					.findViewById(R.id.grid_item);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setVisibility(View.VISIBLE);
		g_2.a().a("assets://"+folder+"/"+(String) items.get(position),
				holder.image);
		return convertView;
	}
}
