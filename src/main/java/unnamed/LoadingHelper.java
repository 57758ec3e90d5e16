package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads pictures into views with one placeholder for the whole app, shown while loading and when
 * loading fails.
 */
public class LoadingHelper {

    private static int defaultImage;

    public static void setDefaultLoadingImage(int drawableRes) {
        defaultImage = drawableRes;
    }

    public static void loadImage(String url, ImageView view) {
        view.setImageResource(defaultImage);
        if (ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                    .showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(url, view, options);
        }
    }
}
