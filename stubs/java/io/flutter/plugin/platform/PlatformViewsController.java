// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// Holds the view factories, and plays Dart's side of platform views: createView / disposeView.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (id, factory) -> {
        synchronized (factories) {
            return factories.putIfAbsent(id, factory) == null;
        }
    };

    public PlatformViewRegistry getRegistry() { return registry; }

    public java.util.Set<String> getViewTypes() {
        synchronized (factories) { return new java.util.TreeSet<>(factories.keySet()); }
    }

    public PlatformViewFactory getFactory(String viewType) {
        synchronized (factories) { return factories.get(viewType); }
    }

    /** Calls the factory registered for viewType; throws IllegalStateException if none or id is taken. */
    public PlatformView createView(String viewType, int id, Object creationParams, Context context) {
        PlatformViewFactory factory = getFactory(viewType);
        if (factory == null) throw new IllegalStateException("No view factory registered for " + viewType);
        if (views.containsKey(id)) throw new IllegalStateException("View id " + id + " already in use");
        PlatformView view = factory.create(context, id, creationParams);
        views.put(id, view);
        return view;
    }

    public PlatformView getView(int id) { return views.get(id); }

    /** Removes the view and calls its dispose(); no-op for an unknown id. */
    public void disposeView(int id) {
        PlatformView view = views.remove(id);
        if (view != null) view.dispose();
    }
}
