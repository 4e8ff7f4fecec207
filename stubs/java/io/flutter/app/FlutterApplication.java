// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
