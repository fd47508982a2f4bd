/*
 * Static helpers that pass their arguments straight to the matching AccessibilityRecord setters,
 * to set a virtual source view or the maximum horizontal or vertical scroll on an event record.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    /**
     * The descendant id selects a virtual child inside the given view rather than the view itself.
     */
    public static void setSource(AccessibilityRecord record, View virtualView, int virtualDescendantId) {
        record.setSource(virtualView, virtualDescendantId);
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}
