// Stand-in for Flutter's application (Flutter's Android embedding is served by no registry):
// a plain Application, the base of App.
package app.flutter;

import android.app.Application;

public class d_2 extends Application {
}
