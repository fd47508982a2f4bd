/*
 * Extends NestedScrollingParent with start, accept, pre-scroll, scroll and stop callbacks that
 * also take an input type, letting one parent tell touch from non-touch scrolling.
 */
package scrollsupport;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

public interface ScrollChildCallback extends NestedScrollingParent {

    boolean onStartNestedScroll(View parent, View child, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedScrollAccepted(View parent, View child, int axes, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
