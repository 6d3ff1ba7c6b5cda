package com.drabetro.cloud.base;

import android.app.Application;

import com.drabetro.cloud.aid.FlutterEngineCaches;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.File;

public class CmsCloudApplication extends Application {

    /** The member page's "images only on Wi-Fi" switch, which that page sets. */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        File folder = new File(getFilesDir(), "images");
        folder.mkdirs();
        AppConfig.IMAGE_FLODER_PATH = folder.getAbsolutePath() + "/";
        // The Flutter tabs open on engines made here, ahead of time.
        FlutterEngineCache.getInstance().put(FlutterEngineCaches.DEFAULT_ENGINE, new FlutterEngine(this));
        for (String engineId : FlutterEngineCaches.engineHashMap.values()) {
            FlutterEngineCache.getInstance().put(engineId, new FlutterEngine(this));
        }
    }
}
