package milarex.imageeditor.pencilsketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * A raw list of file names relative to folder; getPath casts each entry to String, so it must
	 * hold only strings.
	 */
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
	 * Sets memory and disk caching, system placeholder icons for loading, empty URI and failure,
	 * RGB_565 decoding, exact stretched scaling and newest-first loading; it runs on every adapter
	 * construction.
	 */
	public static void configureImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(android.R.drawable.stat_sys_download)
				.showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
				.showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public  String getPath(int position){
		return (String)items.get(position);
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
		// Only newly inflated cells look up their child views; recycled cells reuse the holder
		// stored in the tag.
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
		ImageLoader.getInstance().displayImage("assets://"+folder+"/"+getPath(position),
				holder.image);
		return convertView;
	}
}
