// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common), which no registry serves: it
// takes the method calls that a channel sends.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, MethodCall call);
}
