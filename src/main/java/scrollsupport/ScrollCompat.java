/*
 * Static helpers that route each nested-scroll event from a child to its parent, checking the
 * parent's type first. A ScrollChildCallback gets the typed form together with the input type. A
 * plain ViewParent gets the platform form only when the type is TYPE_TOUCH, so non-touch steps
 * never reach it. Fling and pre-fling carry no type and go to any parent.
 */
package scrollsupport;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

/**
 * Hands a child's nested scroll events to a parent: a ScrollChildCallbackV2 gets the offsets call,
 * a ScrollChildCallback the typed calls, and any other ViewParent the platform calls for touch
 * input only.
 */
public final class ScrollCompat {

    /**
     * Private so the class only offers static calls.
     */
    private ScrollCompat() {
    }

    public static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes, int type) {
        if (parent instanceof ScrollChildCallback) {
            return ((ScrollChildCallback) parent).onStartNestedScroll(child, target, axes, type);
        }
        // A plain parent is asked only for touch starts. A non-touch start returns false without
        // calling it, so the child runs no nested scroll of that type with it.
        return type == ViewCompat.TYPE_TOUCH && parent.onStartNestedScroll(child, target, axes);
    }

    public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes, int type) {
        if (parent instanceof ScrollChildCallback) {
            ((ScrollChildCallback) parent).onNestedScrollAccepted(child, target, axes, type);
        } else if (type == ViewCompat.TYPE_TOUCH) {
            parent.onNestedScrollAccepted(child, target, axes);
        }
    }

    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        if (parent instanceof ScrollChildCallback) {
            ((ScrollChildCallback) parent).onNestedPreScroll(target, dx, dy, consumed, type);
        } else if (type == ViewCompat.TYPE_TOUCH) {
            parent.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    /**
     * A parent without the offsets call is taken to consume all that the child left unconsumed.
     */
    public static void onNestedScrollWithOffsets(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                                                 int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // V2 is checked first and returns early, so a V2 parent fills consumed itself and the code
        // below does not touch it.
        if (parent instanceof ScrollChildCallbackV2) {
            ((ScrollChildCallbackV2) parent).onNestedScrollWithOffsets(target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, type, consumed);
            return;
        }
        if (parent instanceof ScrollChildCallback) {
            ((ScrollChildCallback) parent).onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        } else if (type == ViewCompat.TYPE_TOUCH) {
            parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        } else {
            // A non-touch step to a plain parent reaches no one, so consumed stays as it was and
            // the child keeps its leftover distance.
            return;
        }
        // A parent that took the event but has no offsets form is counted as using all leftover
        // distance. For example, dyUnconsumed 30 with consumed[1] at 0 ends at 30, so the child
        // scrolls no further. The values are added rather than set, so earlier amounts are kept,
        // and consumed needs at least two slots.
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public static void onStopNestedScroll(ViewParent parent, View target, int type) {
        if (parent instanceof ScrollChildCallback) {
            ((ScrollChildCallback) parent).onStopNestedScroll(target, type);
        } else if (type == ViewCompat.TYPE_TOUCH) {
            parent.onStopNestedScroll(target);
        }
    }

    /**
     * Passed on for any parent with no type check, unlike the scroll steps above.
     */
    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        if (parent instanceof ScrollChildCallback) {
            return ((ScrollChildCallback) parent).onNestedFling(target, velocityX, velocityY, consumed);
        }
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        if (parent instanceof ScrollChildCallback) {
            return ((ScrollChildCallback) parent).onNestedPreFling(target, velocityX, velocityY);
        }
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
