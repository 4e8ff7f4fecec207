// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false, keeping the first factory, if viewTypeId is already registered. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
