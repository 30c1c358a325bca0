/*
 * Checks which preview size each strategy picks for a 400x300 view, and where each one places a
 * 640x360 preview.
 */
package com.journeyapps.barcodescanner.p;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewScalingTest {
    private static final Size VIEW = new Size(400, 300);
    private static final List<Size> CANDIDATES =
            Arrays.asList(new Size(640, 360), new Size(1600, 1200), new Size(400, 300), new Size(320, 240));

    @Test
    public void cropFillsTheViewAndFitShowsAllOfThePreview() {
        assertEquals(new Size(400, 300), new CenterCropStrategy().getBestPreviewSize(CANDIDATES, VIEW));
        assertEquals(new Rect(-66, 0, 467, 300), new CenterCropStrategy().scalePreview(new Size(640, 360), VIEW));

        assertEquals(new Size(400, 300), new FitCenterStrategy().getBestPreviewSize(CANDIDATES, VIEW));
        assertEquals(new Rect(0, 37, 400, 262), new FitCenterStrategy().scalePreview(new Size(640, 360), VIEW));
        // Without an exact match, crop prefers the large wide size that it cuts little of, fit the
        // small square that leaves the view less empty.
        List<Size> others = Arrays.asList(new Size(800, 450), new Size(200, 200), new Size(0, 0));
        // Crop: 800x450 scales to 533x300 at 0.67, with an overflow sum of 2.33, for a score of
        // about 0.12; 200x200 upscales by 2 to 400x400, and 0.47 over 5.44 gives about 0.09.
        assertEquals(new Size(800, 450), new CenterCropStrategy().getBestPreviewSize(others, VIEW));
        // Fit: 800x450 goes to 400x225 and scores 0.5 / 2.37 ≈ 0.21, while 200x200 goes to 300x300
        // and scores 0.64 / 2.37 ≈ 0.27; 0x0 scores 0 in both strategies.
        assertEquals(new Size(200, 200), new FitCenterStrategy().getBestPreviewSize(others, VIEW));
    }
}
