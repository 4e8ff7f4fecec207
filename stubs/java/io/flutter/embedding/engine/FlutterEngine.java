// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Unlike Flutter's, this constructor loads no native engine and registers no generated plugins; it
 * only builds in-process objects.
 */
public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.plugins = new PluginRegistry(this.context, dartExecutor);
    }

    public PluginRegistry getPlugins() { return plugins; }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public PlatformViewsController getPlatformViewsController() { return platformViewsController; }
}
