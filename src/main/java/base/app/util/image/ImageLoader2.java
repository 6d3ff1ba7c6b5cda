package base.app.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL in an ImageView through Universal Image Loader.
 */
public class ImageLoader2 {

    /** Shows defaultRes first, and keeps it when the image can't be loaded. */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultRes, DisplayImageOptions options) {
        imageView.setImageResource(defaultRes);
        DisplayImageOptions withDefault = new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnLoading(defaultRes).showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).build();
        ImageLoader.getInstance().displayImage(url, imageView, withDefault);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
