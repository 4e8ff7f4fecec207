// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// Only a marker here: messages stay plain objects.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
