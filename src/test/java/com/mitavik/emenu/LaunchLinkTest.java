/*
 * Checks that an intent of type AppLaunch reaches Dart as an onAppLaunch call, whose argument is
 * PREFIX followed by the Base64 of a query built from the extras. This holds both at start and for
 * a new intent, and intents of other kinds send nothing.
 */
package com.mitavik.emenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Dart;

@RunWith(RobolectricTestRunner.class)
public class LaunchLinkTest {
    private static final String PREFIX = "flutterEmenuApp-Android://";

    private static Intent launch(String table) {
        return new Intent(Intent.ACTION_MAIN).putExtra("type", "AppLaunch").putExtra("ip", "127.0.0.1")
                .putExtra("port", "8080").putExtra("user", "u").putExtra("password", "p")
                .putExtra("tableName", table).putExtra("saasOrderKey", "K9");
    }

    /**
     * Strips PREFIX and decodes the rest without line wraps, which gives the query text.
     */
    private static String query(MethodCall call) {
        assertEquals("onAppLaunch", call.method);
        String link = (String) call.arguments;
        assertTrue(link, link.startsWith(PREFIX));
        return new String(Base64.decode(link.substring(PREFIX.length()), Base64.NO_WRAP));
    }

    @Test
    public void appLaunchIntentsReachDartAsDeepLinks() {
        Dart dart = new Dart();
        dart.start(launch("T1"));
        assertEquals(1, dart.received.size());
        // The key order of the query is fixed; it does not follow the order in which launch()
        // added the extras.
        assertEquals("ip=127.0.0.1&port=8080&type=AppLaunch&user=u&password=p&tableName=T1&saasOrderKey=K9",
                query(dart.received.get(0)));

        dart.controller.newIntent(launch("T2"));
        assertEquals(2, dart.received.size());
        assertTrue(query(dart.received.get(1)).contains("tableName=T2"));

        // Without a type, or with another type, nothing reaches Dart, so the count stays at 2.
        dart.controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("ip", "127.0.0.1"));
        dart.controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("type", "Other"));
        assertEquals(2, dart.received.size());
    }
}
