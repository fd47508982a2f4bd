/*
 * Runs the child side of nested scrolling for hostView. startNestedScrollWithType finds and stores
 * the accepting ancestor per input type, the dispatch and fling methods forward to it only while
 * enabled and a parent is stored, and stopNestedScrollWithType notifies and clears it. So the
 * expected order is start, then pre-scroll and scroll dispatches, then stop. Nested scrolling
 * starts disabled, so setNestedScrollingEnabled(true) must come first.
 */
package scrollsupport;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

/**
 * Tracks at most one nested scrolling parent per input type for hostView, touch and non-touch,
 * and passes child events to it through ScrollCompat.
 */
public class ScrollChildHelper {
    /**
     * Ancestor that accepted the current non-touch scroll, or null when none is active.
     */
    private ViewParent nonTouchParent;
    private boolean nestedScrollingEnabled;
    private ViewParent touchParent;
    /**
     * Scratch array lent to parent calls when the caller passes no consumed array; created on
     * first use and reused by every later call.
     */
    private int[] tempNestedScrollConsumed;
    private final View hostView;

    public ScrollChildHelper(View targetView) {
        hostView = targetView;
    }

    /**
     * Returns true once a stored parent has been sent a nonzero movement, whatever the parent
     * consumes; all-zero deltas send nothing and only zero offsetInWindow. Example: host at window
     * y 300 before the call and 280 after gives offsetInWindow [0, -20].
     */
    private boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollParent(type);
            if (parent == null) {
                return false;
            }
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    hostView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                // Only the scratch array is zeroed here; a consumed array supplied by the caller
                // is passed on with its current values.
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }
                ScrollCompat.onNestedScrollWithOffsets(parent, hostView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
                // Reading the location again after the parent handled the scroll turns the array
                // into how far the host moved in the window.
                if (offsetInWindow != null) {
                    hostView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    private ViewParent getNestedScrollParent(int type) {
        // Any type other than touch or non-touch yields null, so the public methods treat it as
        // having no parent.
        if (type != ViewCompat.TYPE_TOUCH) {
            if (type != ViewCompat.TYPE_NON_TOUCH) {
                return null;
            }
            return nonTouchParent;
        }
        return touchParent;
    }

    private int[] getTempNestedScrollConsumed() {
        if (tempNestedScrollConsumed == null) {
            tempNestedScrollConsumed = new int[2];
        }
        return tempNestedScrollConsumed;
    }

    private void setNestedScrollParent(int type, ViewParent parent) {
        if (type != ViewCompat.TYPE_TOUCH) {
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                nonTouchParent = parent;
                return;
            }
            return;
        }
        touchParent = parent;
    }

    /**
     * Flings always go to the touch-type parent; the result is what the parent reports, or false
     * when disabled or without a parent.
     */
    public boolean onNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollParent(ViewCompat.TYPE_TOUCH);
            if (parent != null) {
                return ScrollCompat.onNestedFling(parent, hostView, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public boolean onNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollParent(ViewCompat.TYPE_TOUCH);
            if (parent != null) {
                return ScrollCompat.onNestedPreFling(parent, hostView, velocityX, velocityY);
            }
        }
        return false;
    }

    /**
     * Asks the stored parent to take part of dx and dy before the host scrolls, and returns true
     * only if it consumed something on either axis. Example: dy 30 with the parent taking 10
     * leaves consumed [0, 10] and returns true; zero deltas return false without calling the
     * parent.
     */
    public boolean dispatchNestedPreScrollWithType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        int startX;
        int startY;
        boolean result = false;
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollParent(type);
            if (parent == null) {
                return false;
            }
            if (dx == 0 && dy == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
            } else {
                startX = 0;
                startY = 0;
                if (offsetInWindow != null) {
                    hostView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                }
                // Unlike dispatchNestedScrollInternal, the array is zeroed even when the caller
                // supplied it, so stale values from an earlier call are cleared before the parent
                // fills it.
                consumed[0] = 0;
                consumed[1] = 0;
                ScrollCompat.onNestedPreScroll(parent, hostView, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    hostView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                if (!(consumed[0] == 0 && consumed[1] == 0)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * When the flag was on, the host view is asked to stop nested scrolling before the new value
     * is stored, even if the new value is also true.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(hostView);
        }
        nestedScrollingEnabled = enabled;
    }

    /**
     * Returns true at once if a parent is already stored for this type. Otherwise walks up from
     * the host's parent, keeping child as the view directly below the current parent, stores the
     * first ancestor that agrees to start, then tells it the scroll was accepted.
     */
    public boolean startNestedScrollWithType(int axes, int type) {
        if (hasNestedScrollingParentWithType(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            View child = hostView;
            for (ViewParent parent = hostView.getParent(); parent != null; parent = parent.getParent()) {
                if (ScrollCompat.onStartNestedScroll(parent, child, hostView, axes, type)) {
                    setNestedScrollParent(type, parent);
                    ScrollCompat.onNestedScrollAccepted(parent, child, hostView, axes, type);
                    return true;
                }
                // A parent that is not a View cannot serve as the next child, so child stays the
                // last View seen.
                if (parent instanceof View) {
                    child = (View) parent;
                }
            }
        }
        return false;
    }

    /**
     * Runs even while nested scrolling is disabled, so a scroll begun before disabling can still
     * be stopped; does nothing if no parent is stored.
     */
    public void stopNestedScrollWithType(int type) {
        ViewParent parent = getNestedScrollParent(type);
        if (parent != null) {
            ScrollCompat.onStopNestedScroll(parent, hostView, type);
            setNestedScrollParent(type, null);
        }
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollWithType(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Drops the internal result and passes the caller's consumed array through.
     */
    public void dispatchNestedScrollWithOffsets(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH, null);
    }

    public boolean dispatchNestedScrollWithType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentWithType(ViewCompat.TYPE_TOUCH);
    }

    public boolean hasNestedScrollingParentWithType(int type) {
        return getNestedScrollParent(type) != null;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollWithType(axes, ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll() {
        stopNestedScrollWithType(ViewCompat.TYPE_TOUCH);
    }
}
