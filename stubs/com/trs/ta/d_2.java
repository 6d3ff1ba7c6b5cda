// Stand-in for the TRS analytics SDK's tracker (com.trs.ta, not served by any registry): it only
// logs the events the app sends. The class and accessor keep the short names the callers use.
package com.trs.ta;

import android.util.Log;

import com.trs.ta.entity.TRSAccountEventType;
import com.trs.ta.entity.TRSUserAccount;

import java.util.Map;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void onEvent(String eventCode, Map<String, Object> extras) {
        Log.i("TRS", eventCode + " " + extras);
    }

    public void onEvent(TRSAccountEventType type, TRSUserAccount account) {
        Log.i("TRS", type + " " + account.getUserId());
    }
}
