package com.drabetro.cloud.aid;

import android.content.Context;
import android.util.Log;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Receives a legal-aid token: stores it under "legal_token" and hands it to the callback. When
 * none can be had, the callback gets null.
 */
public class LegalAidTokenCallback extends CmsSubscriber<String> {

    private final LegalAidUtils.TokenInterface callback;

    public LegalAidTokenCallback(Context context, LegalAidUtils.TokenInterface callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        XmlUtils.getInstance(getContext()).saveKey(LegalAidUtils.LEGAL_TOKEN, token);
        callback.refreshToken(token);
    }

    @Override
    public void onFailure(String message) {
        Log.w("LegalAidToken", message);
        callback.refreshToken(null);
    }
}
