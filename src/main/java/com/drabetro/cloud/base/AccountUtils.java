/*
 * Stores the signed-in member as one Gson JSON string in a private preferences file. Every getter
 * re-reads and parses that string, so there is no cached copy to go stale, and a missing entry
 * means no member is signed in.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetro.cloud.entities.AccountEntity;
import com.google.gson.Gson;

/**
 * Keeps the signed-in member in the app's preferences.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY = "account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountEntity getAccountEntity(Context context) {
        String json = prefs(context).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, AccountEntity.class);
    }

    public static void setAccountEntity(Context context, AccountEntity account) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getAccountEntity already returns the new member.
        prefs(context).edit().putString(KEY, new Gson().toJson(account)).apply();
    }

    public static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    public static boolean isLogin(Context context) {
        return getAccountEntity(context) != null;
    }

    /** The signed-in member's id, or "" for a guest. */
    public static String getMemberId(Context context) {
        AccountEntity account = getAccountEntity(context);
        // Also returns "" for a stored account whose memberid is null, so callers never get null.
        return account == null || account.getMemberid() == null ? "" : account.getMemberid();
    }
}
