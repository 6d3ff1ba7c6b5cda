package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Receives one CMS answer on the main thread: the parsed data, or a message saying why it failed.
 */
public abstract class CmsSubscriber<T> {

    private final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String message);
}
