// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// Messages are plain objects, not codec bytes; the engine's DartExecutor implements this and plays Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or, with null, removes) the native handler of a method channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Registers (or, with null, removes) the native stream handler of an event channel. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Sends a call from native code to Dart; result may be null. */
    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result);
}
