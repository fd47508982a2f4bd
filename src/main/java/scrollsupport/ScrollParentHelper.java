package scrollsupport;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * Keeps the nested scroll axes of a parent view, separately for touch and non-touch input.
 */
public class ScrollParentHelper {
    private int nonTouchAxes;
    private int touchAxes;

    // any type other than non-touch input counts as touch input
    public void setAxes(View child, View target, int axes, int type) {
        // Only axes and type are used here. child and target are ignored.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = axes;
        } else {
            touchAxes = axes;
        }
    }

    public void clearAxes(View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = 0;
        } else {
            touchAxes = 0;
        }
    }

    /**
     * vg is not kept. The helper holds only the two axis values.
     */
    public ScrollParentHelper(ViewGroup vg) {
    }

    /**
     * Return the current axes of nested scrolling for this ViewParent.
     * 返回此ViewParent嵌套滚动的当前轴（触摸与非触摸合并）
     */
    public int getNestedScrollAxes() {
        // Union of both input types. For example, touch 2 and non-touch 1 give 3.
        return touchAxes | nonTouchAxes;
    }

    /**
     * Call this when nested scroll has been accepted by this ViewParent.
     * 当嵌套滚动被ViewParent接受时 调用该方法
     */
    public void acceptAxes(View child, View target, int axes) {
        // Always records the axes as touch input.
        setAxes(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Call this when nested scrolling has stopped by the current gesture.
     */
    public void stopAxes(View target) {
        // Clears only the touch axes, so non-touch axes stay set.
        clearAxes(target, ViewCompat.TYPE_TOUCH);
    }
}
