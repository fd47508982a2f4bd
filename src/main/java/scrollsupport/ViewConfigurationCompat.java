/*
 * Returns scroll factors, hover slop and the menu-shortcut flag from ViewConfiguration, using the
 * platform getter on releases that have it and a fallback otherwise. Scroll factors need O, hover
 * slop and the shortcut flag need P; older releases use reflection, a theme attribute, half the
 * touch slop or a framework resource.
 */
package scrollsupport;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ViewConfigurationCompat {
    /**
     * Looked up only on N_MR1 by the static block; stays null elsewhere or if the lookup throws.
     */
    private static Method scaledScrollFactorMethod;

    static {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                scaledScrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception hack) {
            }
        }
    }

    /**
     * Tries the reflected method first, turning its Integer result into a float; if it is absent
     * or fails, uses the theme's listPreferredItemHeight in pixels, and 0 if the theme lacks it.
     */
    private static float getLegacyScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && scaledScrollFactorMethod != null) {
            try {
                return ((Integer) scaledScrollFactorMethod.invoke(config)).intValue();
            } catch (Exception e) {
                // fall back to the theme's list item height
            }
        }
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true)) {
            return outValue.getDimension(context.getResources().getDisplayMetrics());
        }
        return 0.0f;
    }

    public static float getHorizontalScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return config.getScaledHorizontalScrollFactor();
        }
        return getLegacyScrollFactor(config, context);
    }

    public static int getHoverSlop(ViewConfiguration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return config.getScaledHoverSlop();
        }
        // Integer division: a touch slop of 16 gives 8, one of 15 gives 7.
        return config.getScaledTouchSlop() / 2;
    }

    public static float getVerticalScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return config.getScaledVerticalScrollFactor();
        }
        return getLegacyScrollFactor(config, context);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration config, Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return config.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
        Resources res = context.getResources();
        // An identifier of 0 means the framework has no such boolean, which counts as false.
        int flagId = res.getIdentifier("config_showMenuShortcutsWhenKeyboardPresent", "bool", "android");
        if (flagId == 0 || !res.getBoolean(flagId)) {
            result = false;
        }
        return result;
    }
}
