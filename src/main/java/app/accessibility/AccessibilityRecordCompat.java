package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Static pass-throughs to AccessibilityRecord; each call forwards its arguments unchanged to the
 * same-named record method.
 */
public class AccessibilityRecordCompat {
    public static void setSource(AccessibilityRecord record, View virtualView, int virtualDescendantId) {
        record.setSource(virtualView, virtualDescendantId);
    }

    public static void setMaxScrollX(AccessibilityRecord record, int max_scroll_x) {
        record.setMaxScrollX(max_scroll_x);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int max_scroll_y) {
        record.setMaxScrollY(max_scroll_y);
    }
}
