package com.drabetro.ctmediacloud.base;

/**
 * Receives the progress and the answer of an upload on the main thread.
 */
public abstract class UploadSubscriber<T> {

    public abstract void onLoading(long total, long progress);

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable error);
}
