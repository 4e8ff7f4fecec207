// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when arguments is a Map; null otherwise or when the key is missing. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments instanceof Map<?, ?> map ? (T) map.get(key) : null;
    }

    public boolean hasArgument(String key) {
        return arguments instanceof Map<?, ?> map && map.containsKey(key);
    }
}
