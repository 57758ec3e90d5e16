package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvilor.android.framework.Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * Image loading over Universal Image Loader, with memory and disk caches. The loader is set up
 * on first use; nothing else initialises it. A local path ("/...") is loaded as a file.
 */
public class ImageLoader2 {

	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageLoader2.class) {
			if (!loader.isInited()) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.build();
				Context appContext = context == null ? Application.getContext() : context.getApplicationContext();
				loader.init(new ImageLoaderConfiguration.Builder(appContext)
						.defaultDisplayImageOptions(options)
						.build());
			}
		}
		return loader;
	}

	private static String toUri(String url) {
		return url != null && url.startsWith("/") ? "file://" + url : url;
	}

	public static void loadImage(String url, ImageView imageView) {
		loader(imageView.getContext()).displayImage(toUri(url), imageView);
	}

	public static void display(String url, ImageView imageView) {
		loadImage(url, imageView);
	}

	public static void displayImage(String url, ImageView imageView) {
		loadImage(url, imageView);
	}

	/** Shows defaultRes while loading and when the url is empty or fails. */
	public static void display(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.build();
		loader(imageView.getContext()).displayImage(toUri(url), imageView, options);
	}

	public static void displayWithDefault(String url, ImageView imageView, int defaultRes) {
		display(url, imageView, defaultRes);
	}

	public static void displayResource(int resId, ImageView imageView) {
		loader(imageView.getContext()).displayImage("drawable://" + resId, imageView);
	}

	/** Loads the image without a view; the listener gets the bitmap. */
	public static void loadImage(String url, ImageLoadingListener listener) {
		loader(null).loadImage(toUri(url), listener);
	}

	/** The bitmap from the memory cache, else from the disk cache, else null (also for no url). */
	public static Bitmap getCachedBitmap(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		String uri = toUri(url);
		ImageLoader loader = loader(null);
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
		if (!cached.isEmpty()) {
			return cached.get(0);
		}
		File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Loads on the calling thread (not the main thread). */
	public static Bitmap loadBitmap(String url) {
		return loader(null).loadImageSync(toUri(url));
	}

	public static Bitmap downloadBitmap(String url) {
		return loadBitmap(url);
	}

	public static void removeFromCache(String url) {
		String uri = toUri(url);
		ImageLoader loader = loader(null);
		MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
	}
}
