// Stand-in for the Flutter engine's ActivityControlSurface
// (io.flutter.embedding.engine.plugins.activity), which no registry serves.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityControlSurface {

    void detachFromActivity();
}
