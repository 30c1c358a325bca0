/*
 * Checks requestUpdate on the update channel. It downloads the body at the URL into the app's
 * external downloads folder under a fixed file name, then starts an installer view intent for that
 * file; an empty URL or an HTTP error replies false and starts nothing. A MockWebServer serves the
 * responses, and the activity is started first so that the channel is registered.
 */
package com.mitavik.emenu.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Dart;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String CHANNEL = "com.hualala.emenu/update-android";
    private final MockWebServer server = new MockWebServer();
    private final Dart dart = new Dart();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Starting MainActivity registers the channels that dart.call reaches.
        dart.start(new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Object requestUpdate(String url) {
        return dart.call(CHANNEL, "requestUpdate", Collections.singletonMap("downloadUrl", url));
    }

    @Test
    public void downloadsThePackageAndStartsItsInstaller() throws Exception {
        // A seeded Random gives the same 5000 bytes on every run, and the downloaded file must
        // match them exactly.
        byte[] apk = new byte[5000];
        new Random(1).nextBytes(apk);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));

        // The file is checked right after the reply, so the download has finished by the time true
        // comes back.
        assertEquals(true, requestUpdate(server.url("/app.apk").toString()));

        // The file name is fixed; the URL's path "/app.apk" plays no part in it.
        File file = new File(RuntimeEnvironment.getApplication()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "flutter_emenu.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.mitavik.emenu.fileProvider/downloads/flutter_emenu.apk",
                installer.getData().toString());
        // This flag gives the installer read access to the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void anEmptyUrlOrAFailedDownloadRepliesFalse() {
        assertEquals(false, requestUpdate(""));
        server.enqueue(new MockResponse().setResponseCode(404));
        assertEquals(false, requestUpdate(server.url("/missing.apk").toString()));
        // Neither failure started an installer activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
