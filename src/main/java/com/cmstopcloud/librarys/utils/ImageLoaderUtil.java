/*
 * Saves a bitmap as a full-quality PNG in the app's image folder. Try-with-resources closes the
 * stream even when compression fails.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabetro.cloud.base.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageLoaderUtil {

    /** Writes the bitmap as AppConfig.IMAGE_FLODER_PATH + name + ".png". */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) throws IOException {
        try (OutputStream out = new FileOutputStream(AppConfig.IMAGE_FLODER_PATH + name + ".png")) {
            // compress reports failure by returning false rather than throwing, so the failure is
            // turned into an IOException for the caller.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("图片保存失败");
            }
        }
    }
}
