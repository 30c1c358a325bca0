/*
 * Starts the app through MainActivity, then checks the Application class, the resulting density,
 * and that the print, update and push channels each have a handler.
 */
package com.mitavik.emenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Dart;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appAndMainActivityStartWithTheirChannels() {
        Dart dart = new Dart();
        MainActivity activity = dart.start(new Intent(Intent.ACTION_MAIN));

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // With no qualifiers set, the wrapped activity reports a density of 160.
        assertEquals(160, activity.getResources().getConfiguration().densityDpi);
        // Each channel answers from its own handler, not the messenger's "not implemented".
        assertEquals(null, dart.call("com.duolaidian.print", "configPrintIP", Collections.emptyMap()));
        // The replies to empty arguments differ per handler: null for the print configuration,
        // false for an update without a URL, and true for stopPush.
        assertEquals(false, dart.call("com.hualala.emenu/update-android", "requestUpdate", Collections.emptyMap()));
        assertEquals(true, dart.call("com.mitavik.websocket", "stopPush", null));
        // An unknown method gets the handler's own not-implemented reply.
        assertEquals(Dart.NOT_IMPLEMENTED, dart.call("com.duolaidian.print", "unknown", null));
    }
}
