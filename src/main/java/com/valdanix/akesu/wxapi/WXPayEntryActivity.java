package com.valdanix.akesu.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

// 该类不需要实现任何内容，类名必须为：com.valdanix.akesu.wxapi.WXPayEntryActivity
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
