/*
 * Adds runtime-permission handling, toasts and a plain screen start to the app's screens.
 * checkPerms asks the system for any missing permissions under one request code.
 * onRequestPermissionsResult then collects the refused ones and hands them to the callback set
 * through setPermissionCallback. The callback must be set before the answer arrives, or the answer
 * is dropped.
 */
package com.drabetro.cloud.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's full screens.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    /**
     * Tells this class's own permission answers apart from others delivered to the same activity.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x300;
    private PermissionCallback permissionCallback;

    /**
     * True when every permission is held. Otherwise the missing ones are asked for and the
     * PermissionCallback is told the result. From Android 10 the album needs no storage permission.
     */
    protected boolean checkPerms(String[] perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            // Storage writing on API 29 and up counts as held, so it is never asked for; e.g. on
            // API 30 with CAMERA granted, {CAMERA, WRITE_EXTERNAL_STORAGE} returns true.
            boolean needed = !(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm) && Build.VERSION.SDK_INT >= 29);
            if (needed && ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer comes later through onRequestPermissionsResult, so false means "wait for the
        // callback", not "refused".
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    protected void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, or any answer while no callback is set, are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && permissionCallback != null) {
            List<String> denied = new ArrayList<>();
            // Pairs each permission with its grant result by index; the callback runs even when
            // nothing was refused, then with an empty list.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            permissionCallback.noPermission(denied);
        }
    }

    protected void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    protected void showToast(String text) {
        ToastUtils.show(this, text);
    }

    protected void startActi(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
