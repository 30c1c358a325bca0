/*
 * Builds a context wrapper that may override the screen density before an activity attaches it.
 * Companion.wrap reads the current configuration and makes the choice. Large screens (smallest
 * width above 600dp) and a missing configuration keep their density, except on one listed device
 * model, which gets a fixed 240 dpi. Smaller screens get a density picked by getOptimumDpi from
 * the display's shorter pixel side. On API 17 and up the new density reaches the app through
 * createConfigurationContext.
 */
package com.mitavik.emenu;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Context whose configuration may carry a changed densityDpi. Instances are created only through
 * Companion.wrap.
 */
public final class DpiContextWrapper extends ContextWrapper {

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    public final DpiContextWrapper wrap(Context context) {
      Resources resources = context.getResources();

      Configuration config = resources == null
          ? null
          : resources.getConfiguration();

      Log.i(
          "DpiContextWrapper",
          "wrap(): config.smallestScreenWidthDp = "
              + (config == null
              ? null
              : config.smallestScreenWidthDp)
      );

      // The test is strict, so a smallest width of exactly 600dp still goes through the density
      // override below.
      if (config == null || config.smallestScreenWidthDp > 600) {
        Log.i("DpiContextWrapper", "wrap(): skipping");

        String model = Build.MODEL;

        // The config null check is needed because this branch is also reached when config is null.
        if ("TPS680".equals(model) && config != null) {
          config.densityDpi = 240;

          if (Build.VERSION.SDK_INT >= 17) {
            return new DpiContextWrapper(
                context.createConfigurationContext(config));
          }
        }

        // Below API 17 the density set above is not applied through a new context, and the
        // original context is wrapped.
        return new DpiContextWrapper(context);
      }

      DpiContextWrapper wrapper;
      // createConfigurationContext only exists from API 17, so older versions update the existing
      // Resources in place instead.
      if (Build.VERSION.SDK_INT >= 17) {
        int dpi = getOptimumDpi(context);

        Log.i("DpiContextWrapper", "wrap(): dpi = " + dpi);

        config.densityDpi = dpi;

        wrapper = new DpiContextWrapper(context.createConfigurationContext(config));
      } else {
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        wrapper = new DpiContextWrapper(context);
      }

      return wrapper;

    }

    /**
     * Picks a density bucket from the shorter pixel side of the default display, falling back to
     * medium when no WindowManager is available.
     */
    private final int getOptimumDpi(Context context) {
      int mDensity;

      DisplayMetrics displayMetrics = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getApplicationContext()
          .getSystemService(Context.WINDOW_SERVICE);

      if (wm == null) {
        mDensity = DisplayMetrics.DENSITY_MEDIUM;

        return mDensity;
      }

      Display display = wm.getDefaultDisplay();
      display.getMetrics(displayMetrics);

      int widthPx = displayMetrics.widthPixels;
      int heightPx = displayMetrics.heightPixels;

      Log.i("DpiContextWrapper",
          "getOptimumDpiForSmallScreen(): widthPx = " + widthPx + ", heightPx = " + heightPx);

      // Using the shorter side makes the result the same in portrait and landscape. Example:
      // 1200x1920 gives 1200, which is at least 1000 but below 1504, so DENSITY_HIGH.
      int minWidthPx = Math.min(widthPx, heightPx);

      if (minWidthPx >= 1504) {
        mDensity = DisplayMetrics.DENSITY_XHIGH;
      } else if (minWidthPx >= 1000) {
        mDensity = DisplayMetrics.DENSITY_HIGH;
      } else {
        mDensity = DisplayMetrics.DENSITY_MEDIUM;
      }

      return mDensity;
    }
  }

  private DpiContextWrapper(Context context) {
    super(context);
  }
}
