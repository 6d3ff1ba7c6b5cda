package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;

/**
 * Opens the platform's album, camera and crop screens. Files of the app are handed to them through
 * its FileProvider, with permission to read and write.
 */
public class MediaUtils {

    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** The photo is written to AppConfig.IMAGE_FLODER_PATH + fileName. */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = shared(activity, Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + fileName)));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops source into output at aspectX:aspectY, 480 pixels per aspect unit, scaled up if small. */
    public static void startUCrop(Activity activity, int requestCode, Uri source, Uri output, int aspectX, int aspectY, boolean scale) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri out = shared(activity, output);
        intent.setDataAndType(shared(activity, source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", 480 * aspectX);
        intent.putExtra("outputY", 480 * aspectY);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scale);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "PNG");
        intent.setClipData(ClipData.newRawUri("", out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** A file of the app as a content Uri other apps may open; other Uris as they are. */
    private static Uri shared(Activity activity, Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }
}
