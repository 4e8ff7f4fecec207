// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// onCreate builds the engine, lets the subclass configure it, then attaches ActivityAware plugins.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
            flutterEngine.getPlugins().removeAll();
        }
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine created in onCreate (null before it); drivers reach the Dart side through it. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
