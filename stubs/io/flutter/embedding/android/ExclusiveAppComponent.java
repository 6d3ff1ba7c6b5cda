// Stand-in for the Flutter embedding's ExclusiveAppComponent (io.flutter.embedding.android), which
// no registry serves: the component an engine is attached to.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {

    void detachFromFlutterEngine();

    T getAppComponent();
}
