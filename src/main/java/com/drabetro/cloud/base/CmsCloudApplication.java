package com.drabetro.cloud.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class CmsCloudApplication extends Application {

    /** When true, list images load only on Wi-Fi; the member page's switch sets it. */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        File folder = new File(getFilesDir(), "images");
        folder.mkdirs();
        AppConfig.IMAGE_FLODER_PATH = folder.getAbsolutePath() + "/";
    }
}
