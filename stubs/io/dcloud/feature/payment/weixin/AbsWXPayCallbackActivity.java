// Stand-in for DCloud's WeChat pay callback activity (io.dcloud.feature.payment.weixin), which no
// registry serves. WeChat opens the app's wxapi.WXPayEntryActivity after a payment; this plain
// stand-in takes every callback as unpaid: it answers RESULT_CANCELED and closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXPayCallback", "payment callback taken as unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
