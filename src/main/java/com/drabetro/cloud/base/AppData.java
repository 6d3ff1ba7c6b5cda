package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * Data the app loads once and reads in many places: the start configuration (with the WeChat app
 * keys and the back-office switches), which the launcher requests.
 */
public class AppData {

    private static final AppData instance = new AppData();

    private SplashStartEntity splashStartEntity;

    public static AppData getInstance() {
        return instance;
    }

    /** The start configuration, or null before it is loaded. */
    public SplashStartEntity getSplashStartEntity(Context context) {
        return splashStartEntity;
    }

    public void setSplashStartEntity(SplashStartEntity splashStartEntity) {
        this.splashStartEntity = splashStartEntity;
    }
}
