// Stand-in for Flutter's application (Flutter's Android embedding is served by no registry):
// a plain Application, the base of App.
package io.flutter.app;

import android.app.Application;

/**
 * Empty, unlike Flutter's, which starts Flutter initialization in onCreate.
 */
public class FlutterApplication extends Application {
}
