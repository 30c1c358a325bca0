/*
 * Rates camera preview sizes for a view that the preview must fill, and places the chosen size
 * over that view. getScore multiplies two terms: a scale term that keeps a downscale at its factor
 * and punishes upscaling harder, and an overflow term that falls as more of the preview is cut
 * off. The base class ranks candidate sizes by this score. scalePreview centres the scaled preview
 * on the view, so equal amounts hang off both sides.
 */
package com.journeyapps.barcodescanner.p;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

/**
 * 可设置大小预览最佳的裁剪区域。
 * 这按比例放大预览并裁剪边缘，相当于屏幕上的 CENTER_CROP 缩放。
 */
public class CenterCropStrategy extends PreviewScalingStrategy {
    /**
     * Log tag; the same short tag is logged for every call of scalePreview().
     */
    private static final String TAG = "g";

    /**
     * 预览尺寸得分越高越匹配
     */
    @Override
    protected float getScore(Size size, Size desired) {
        // A non-positive size.width or size.height scores 0, which also avoids dividing by
        // size.width == 0 below.
        if (size.width <= 0 || size.height <= 0) {
            return 0f;
        }

        int desiredWidth = desired.width, desiredHeight = desired.height;

        Size scaled = size.scaleCrop(desired);
        float scaleX = (float) (scaled.width) / (float) (size.width);

        // 放大倍数超过 1 时按 1.1 次幂降低得分。
        if (scaleX > 1.0f) {
            scaleX = 1.0f / scaleX;
            // Upscaling by 2 scores 0.5 to the power 1.1, about 0.47, which is below the 0.5 that
            // a twofold downscale keeps.
            scaleX = (float) Math.pow(scaleX, 1.1);
        }

        // 宽高比也很重要：缩放后超出目标尺寸越多，得分越低。
        float scaledWidthOverhang = (float) scaled.width / desiredWidth;
        float scaledHeightOverhang = (float) scaled.height / desiredHeight;
        float overhang = scaledWidthOverhang + scaledHeightOverhang;
        // The sum of the two ratios is at least 2 when nothing is cut off, so the best case is
        // 1/2/2 = 0.25. If scaled.width is 1.5 times desiredWidth, the sum is 2.5 and the score is
        // 0.16.
        float overhangScore = 1.0f / overhang / overhang;

        return scaleX * overhangScore;
    }

    @Override
    public Rect scalePreview(Size size, Size desired) {
        Size scaled = size.scaleCrop(desired);
        Log.i(TAG, "Preview: " + size + "; Scaled: " + scaled + "; Want: " + desired);

        // For 640x360 into 400x300 the preview scales to 533x300, so dx is 66 and the rectangle
        // runs from -66 to 467.
        int dx = (scaled.width - desired.width) / 2;
        int dy = (scaled.height - desired.height) / 2;
        return new Rect(-dx, -dy, scaled.width - dx, scaled.height - dy);
    }
}
