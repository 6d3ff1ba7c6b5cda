// Stand-in for the Flutter engine's LifecycleChannel (io.flutter.embedding.engine.systemchannels),
// which no registry serves: no Dart side runs, so it tells nobody.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    public void appIsDetached() {
    }
}
