/*
 * Checks the screen density a context gets through DpiContextWrapper.wrap, on screens set up by
 * Robolectric qualifiers. Small screens are given a density by their shorter side in pixels, and
 * wider ones keep their own density except on one device model.
 */
package com.mitavik.emenu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DpiContextWrapperTest {

    /**
     * setQualifiers changes the application's configuration before the wrap, so each call sees a
     * fresh screen.
     */
    private static int wrappedDpi(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        return DpiContextWrapper.Companion.wrap(context).getResources().getConfiguration().densityDpi;
    }

    @Test
    public void smallScreensGetADensityByTheirShorterSideInPixels() {
        assertEquals(160, wrappedDpi("w320dp-h470dp-mdpi"));     // 320 px
        assertEquals(240, wrappedDpi("w500dp-h800dp-xhdpi"));    // 1000 px
        assertEquals(320, wrappedDpi("w600dp-h900dp-xxhdpi"));   // 1800 px, 600dp still adjusted
        assertEquals(240, wrappedDpi("w800dp-h500dp-xhdpi"));    // landscape: the shorter side counts
    }

    @Test
    public void widerScreensKeepTheirDensityExceptTps680() {
        assertEquals(320, wrappedDpi("w720dp-h1000dp-xhdpi"));
        // ShadowBuild changes Build.MODEL for this test only.
        ShadowBuild.setModel("TPS680");
        assertEquals(240, wrappedDpi("w720dp-h1000dp-xhdpi"));
    }
}
