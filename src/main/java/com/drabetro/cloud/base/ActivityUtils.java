package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.valdanix.akesu.R;

/**
 * Starts the app's common screens.
 */
public class ActivityUtils {

    /** Opens the item's page (its url, titled by the item) in LinkActivity. */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean isShareVisi) {
        if (item == null) {
            return;
        }
        intent.setClass(context, LinkActivity.class);
        bundle.putString("url", item.getUrl());
        bundle.putString("title", item.getTitle());
        bundle.putBoolean("isShareVisi", isShareVisi);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, int type, int position) {
        startNewsDetailActivity(context, intent, bundle, item, false);
    }

    /** Opens the sign-in screen; loginType travels to the LoginAccountEntity it posts. */
    public static void startLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    /** The app's theme colour. */
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_e32416);
    }

    /** Tells why a permission is needed; both buttons go to the listener. */
    public static void showPermDialog(Activity activity, int msgRes, DialogUtils.OnAlertDialogListener listener) {
        DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(msgRes), null, null, listener).show();
    }

    /** Whether the CMS has switched the numbered feature on; false until the start configuration has come. */
    public static boolean addBackgroundSwitch(Context context, int switchId) {
        SplashStartEntity entity = AppData.getInstance().getSplashStartEntity(context);
        return entity != null && entity.getConfig() != null && entity.getConfig().getSwitches() != null
                && entity.getConfig().getSwitches().contains(switchId);
    }
}
