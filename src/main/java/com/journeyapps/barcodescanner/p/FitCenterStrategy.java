/*
 * Rates camera preview sizes for a view that must show the whole preview, and places the chosen
 * size inside that view. Scaling is scored as in the crop strategy, while the second term falls as
 * the fitted preview leaves more of the view empty. scalePreview centres the fitted preview, so dx
 * or dy is zero or negative and the rectangle is inset, with equal bands on both sides.
 */
package com.journeyapps.barcodescanner.p;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

/**
 * 可设置大小预览最佳的裁剪区域。
 * 这按比例缩放预览，但没有任何边缘裁剪，
 * 相当于屏幕上的 FIT_CENTER 缩放。
 */
public class FitCenterStrategy extends PreviewScalingStrategy {
    /**
     * Log tag; the same short tag is logged for every call of scalePreview().
     */
    private static final String TAG = "i";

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

        Size scaled = size.scaleFit(desired);
        float scaleX = (float) (scaled.width) / (float) (size.width);

        // 放大倍数超过 1 时按 1.1 次幂降低得分。
        if (scaleX > 1.0f) {
            scaleX = 1.0f / scaleX;
            scaleX = (float) Math.pow(scaleX, 1.1);
        }

        // 宽高比也很重要：目标尺寸与缩放后尺寸之比越大，得分越低。
        float scaledWidthOverhang = (float) desiredWidth / scaled.width;
        float scaledHeightOverhang = (float) desiredHeight / scaled.height;
        float overhang = scaledWidthOverhang * scaledHeightOverhang;
        // The product of the ratios is cubed, so an exact match scores 1. If desiredWidth is twice
        // scaled.width and the heights match, the score drops to 1/8.
        float overhangScore = 1.0f / overhang / overhang / overhang;

        return scaleX * overhangScore;
    }

    @Override
    public Rect scalePreview(Size size, Size desired) {
        Size scaled = size.scaleFit(desired);
        Log.i(TAG, "Preview: " + size + "; Scaled: " + scaled + "; Want: " + desired);

        int dx = (scaled.width - desired.width) / 2;
        // For 640x360 into 400x300 the preview fits at 400x225; dy is -75 / 2, which truncates to
        // -37, so the rectangle spans 37 to 262.
        int dy = (scaled.height - desired.height) / 2;
        return new Rect(-dx, -dy, scaled.width - dx, scaled.height - dy);
    }
}
