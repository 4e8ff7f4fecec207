// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// The engine's plugin list: add() attaches to the engine at once, and to the activity if one is attached.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(Context applicationContext, BinaryMessenger messenger) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware aware) {
            aware.onAttachedToActivity(activityBinding);
        }
    }

    /** Plugins in the order they were added. */
    public List<FlutterPlugin> getAll() { return new ArrayList<>(plugins); }

    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (FlutterPlugin p : getAll()) {
            if (p instanceof ActivityAware aware) aware.onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) return;
        activityBinding = null;
        for (FlutterPlugin p : getAll()) {
            if (p instanceof ActivityAware aware) aware.onDetachedFromActivity();
        }
    }

    public void removeAll() {
        detachFromActivity();
        List<FlutterPlugin> all = getAll();
        plugins.clear();
        for (FlutterPlugin p : all) p.onDetachedFromEngine(pluginBinding);
    }
}
