package com.drabetro.cloud.aid;

import android.app.Activity;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The legal-aid Flutter module's channel: the app sends init, token and location messages to the
 * Flutter pages over one MethodChannel on their engine. pageCount is the number of Flutter pages
 * open above the home page; back closes those before the screen.
 */
public class FlutterPluginJumpToAct {

    public static final String CHANNEL = "com.drabetro.cloud/legal_aid";

    private MethodChannel channel;
    private int pageCount;

    /**
     * @param activity the screen the pages run in
     * @param type     1 in LegalAidActivity, 0 in a tab (LocalFlutterFragment)
     */
    public FlutterPluginJumpToAct(Activity activity, int type) {
    }

    /** Until an engine is given, messages go nowhere. */
    public void registerWith(FlutterEngine engine) {
        if (engine != null) {
            channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
        }
    }

    public void invoke(String method, Map<String, String> arguments) {
        if (channel != null) {
            channel.invokeMethod(method, arguments);
        }
    }

    /** The address picked for the Flutter page that asked for one. */
    public void sendLocation(String address) {
        if (channel != null) {
            channel.invokeMethod("sendLocation", address);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
