// Stand-in for the Flutter engine's DartExecutor (io.flutter.embedding.engine.dart), which no
// registry serves: no Dart side runs, so each message sent to it is logged and kept, not answered.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

public class DartExecutor implements BinaryMessenger {

    private final List<MethodCall> sentCalls = new ArrayList<>();

    @Override
    public void send(String channel, MethodCall call) {
        Log.i("DartExecutor", channel + " " + call.method + " " + call.arguments);
        sentCalls.add(call);
    }

    /** The calls sent so far, oldest first. */
    public List<MethodCall> getSentCalls() {
        return sentCalls;
    }
}
