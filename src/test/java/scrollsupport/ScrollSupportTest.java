/*
 * Robolectric tests for a nested-scroll child helper, a parent helper that tracks scroll axes, and
 * small view-configuration and accessibility helpers. Each scroll test builds a view two levels
 * under a parent, makes that parent an activity's content, and drives a ScrollChildHelper on the
 * inner view. It then checks two things: the lines the parent's callbacks append to the shared
 * calls list, and the arrays the helper fills. CallbackParent answers the typed calls with
 * consumption and offsets. PlainParent has only the untyped platform calls and is expected to be
 * reached for type 0 alone.
 */
package scrollsupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.accessibility.AccessibilityClickableSpan;
import app.accessibility.AccessibilityRecordCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollSupportTest {
    /**
     * Robolectric's application serves as the context of every view built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parent callbacks append one line per call here. JUnit creates a new test instance for each
     * test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A parent that takes vertical scrolls, consumes half of each pre-scroll, and moves its child
     * up by what the child left unconsumed.
     */
    class CallbackParent extends FrameLayout implements ScrollChildCallbackV2 {
        CallbackParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes, int type) {
            calls.add("start " + type);
            // Only the vertical bit is taken, so a horizontal start is refused; the third test
            // relies on this.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScrollAccepted(View child, View target, int axes, int type) {
            calls.add("accepted " + type);
        }

        @Override
        public void onStopNestedScroll(View target, int type) {
            calls.add("stop " + type);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            calls.add("scroll " + type);
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
            // Integer division: a dy of 10 puts 5 in consumed[1], which the first test checks as
            // {0, 5}. An odd dy such as 7 would give 3.
            consumed[1] = dy / 2;
        }

        @Override
        public void onNestedScrollWithOffsets(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                                              int dyUnconsumed, int type, int[] offsets) {
            calls.add("offsets " + dyConsumed + " " + dyUnconsumed + " " + type);
            // The child moves up by the unconsumed amount, and the same amount goes into
            // offsets[1]. With dyUnconsumed 7, the first test expects offset {0, -7} and
            // parentConsumed {0, 7}.
            target.offsetTopAndBottom(-dyUnconsumed);
            offsets[1] = dyUnconsumed;
        }

        @Override
        public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
            calls.add("fling " + velocityY);
            // Returning true claims the fling, and the first test expects helper.onNestedFling to
            // pass that true back.
            return true;
        }
    }

    /**
     * A plain parent with only the platform's nested scroll calls.
     */
    class PlainParent extends FrameLayout {
        PlainParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            calls.add("plain start");
            return true;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            calls.add("plain scroll " + dyUnconsumed);
        }

        @Override
        public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
            calls.add("plain prefling");
            return true;
        }
    }

    /**
     * A helper for a view two levels below the ancestor, which is an activity's content.
     */
    private ScrollChildHelper helperIn(ViewGroup ancestor) {
        FrameLayout middle = new FrameLayout(app);
        View child = new View(app);
        middle.addView(child, 100, 100);
        ancestor.addView(middle);
        // Making the ancestor the content of a set-up activity attaches the tree. Each ancestor
        // can therefore serve only one call of this method.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ancestor);
        // Idling the main looper lets posted work from the activity setup run before the helper is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollChildHelper helper = new ScrollChildHelper(child);
        // Enabled so that dispatches can reach a parent; the third test turns it off again to
        // check that nothing then does.
        helper.setNestedScrollingEnabled(true);
        return helper;
    }

    private ScrollChildHelper helper;

    @Before
    public void start() {
        // Every test gets a fresh tree under a CallbackParent. The second test builds another tree
        // for its own helper.
        helper = helperIn(new CallbackParent(app));
    }

    @Test
    public void aNestedScrollReachesTheAncestorThatTakesIt() {
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertEquals(List.of("start 0", "accepted 0"), calls);
        // A second start of the same type while a parent is held is expected to add no calls, so
        // the size stays 2.
        assertTrue(helper.startNestedScrollWithType(View.SCROLL_AXIS_VERTICAL, 0));
        assertEquals(2, calls.size());

        int[] consumed = new int[2];
        int[] offset = new int[2];
        assertTrue(helper.dispatchNestedPreScroll(0, 10, consumed, offset));
        assertArrayEquals(new int[]{0, 5}, consumed);
        // The pre-scroll moves no view, so the offset stays at zero.
        assertArrayEquals(new int[]{0, 0}, offset);
        int[] parentConsumed = new int[2];
        // Arguments: dxConsumed 0, dyConsumed 5, dxUnconsumed 0, dyUnconsumed 7, type 0. The
        // parent logs the 5 and the 7.
        helper.dispatchNestedScrollWithOffsets(0, 5, 0, 7, offset, 0, parentConsumed);
        assertEquals("offsets 5 7 0", calls.get(2));
        assertArrayEquals(new int[]{0, -7}, offset);
        assertArrayEquals(new int[]{0, 7}, parentConsumed);

        assertTrue(helper.onNestedFling(0, 300, false));
        assertEquals("fling 300.0", calls.get(3));
        helper.stopNestedScroll();
        assertEquals("stop 0", calls.get(4));
        // After the stop, the helper is expected to hold no parent.
        assertFalse(helper.hasNestedScrollingParent());
    }

    @Test
    public void aPlainParentTakesTouchScrollsOnly() {
        ScrollChildHelper plain = helperIn(new PlainParent(app));
        // Type 1 is refused because PlainParent has no typed callbacks; type 0 reaches its
        // three-argument start.
        assertFalse(plain.startNestedScrollWithType(View.SCROLL_AXIS_VERTICAL, 1));
        assertTrue(plain.startNestedScrollWithType(View.SCROLL_AXIS_VERTICAL, 0));
        int[] offset = {3, 3};
        // The offset starts at {3, 3}. The test checks only the return value and the dyUnconsumed
        // of 4 that PlainParent records.
        assertTrue(plain.dispatchNestedScroll(0, 0, 0, 4, offset));
        assertEquals(List.of("plain start", "plain scroll 4"), calls);
        assertTrue(plain.onNestedPreFling(0, 100));
        // The type-0 start never gave a parent for type 1.
        assertFalse(plain.hasNestedScrollingParentWithType(1));
    }

    @Test
    public void otherTypesZeroDeltasAndADisabledHelperReachNoParent() {
        // The parent may take another type, but no parent is kept for it.
        helper.startNestedScrollWithType(View.SCROLL_AXIS_VERTICAL, 2);
        assertFalse(helper.hasNestedScrollingParentWithType(2));
        // Refused because CallbackParent takes only vertical scrolls.
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_HORIZONTAL));
        assertTrue(helper.startNestedScrollWithType(View.SCROLL_AXIS_VERTICAL, 1));
        // Type 2 has no parent kept, so the dispatch reaches nothing even with a nonzero dy.
        assertFalse(helper.dispatchNestedScrollWithType(0, 5, 0, 0, null, 2));
        int[] offset = {4, 4};
        // With both deltas zero, the dispatch returns false although a type-1 parent is held.
        assertFalse(helper.dispatchNestedPreScrollWithType(0, 0, null, offset, 1));
        assertFalse(helper.dispatchNestedScrollWithType(0, 0, 0, 0, offset, 1));
        // The offset passed in as {4, 4} is expected to come back zeroed even though nothing was
        // dispatched.
        assertArrayEquals(new int[]{0, 0}, offset);
        // Only a type-1 parent is held here, and the test expects the fling to reach no parent.
        assertFalse(helper.onNestedFling(0, 100, false));
        // This count is taken before disabling, so the last assert shows that the disabled helper
        // makes no parent calls.
        int before = calls.size();
        helper.setNestedScrollingEnabled(false);
        assertFalse(helper.dispatchNestedScrollWithType(0, 5, 0, 5, null, 1));
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertEquals(before, calls.size());
    }

    @Test
    public void parentHelperKeepsTouchAndNonTouchAxesApart() {
        // A bare FrameLayout is enough, and the calls below pass null for child and target.
        ScrollParentHelper axes = new ScrollParentHelper(new FrameLayout(app));
        axes.acceptAxes(null, null, View.SCROLL_AXIS_VERTICAL);
        // acceptAxes sets the touch axes and setAxes with type 1 sets the other type, so the
        // result is their union: vertical | horizontal.
        axes.setAxes(null, null, View.SCROLL_AXIS_HORIZONTAL, 1);
        assertEquals(View.SCROLL_AXIS_VERTICAL | View.SCROLL_AXIS_HORIZONTAL, axes.getNestedScrollAxes());
        // Stopping clears only the touch axes, so the horizontal type-1 axis remains.
        axes.stopAxes(null);
        assertEquals(View.SCROLL_AXIS_HORIZONTAL, axes.getNestedScrollAxes());
        // Clearing type 1 removes what is left, giving 0.
        axes.clearAxes(null, 1);
        assertEquals(0, axes.getNestedScrollAxes());
    }

    @Test
    public void viewConfigurationAnswersFromThePlatform() {
        ViewConfiguration config = ViewConfiguration.get(app);
        assertEquals(config.getScaledHoverSlop(), ViewConfigurationCompat.getHoverSlop(config));
        // A delta of 0 demands exact equality of the float factors.
        assertEquals(config.getScaledVerticalScrollFactor(), ViewConfigurationCompat.getVerticalScrollFactor(config, app), 0);
        assertEquals(config.getScaledHorizontalScrollFactor(), ViewConfigurationCompat.getHorizontalScrollFactor(config, app), 0);
        assertEquals(config.shouldShowMenuShortcutsWhenKeyboardPresent(), ViewConfigurationCompat.shouldShowMenuShortcuts(config, app));
    }

    @Test
    public void accessibilityHelpersActOnTheNodeAndRecord() {
        View view = new View(app);
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(view);
        // Clicking the span is expected to perform ACTION_CLICK on the wrapped node, with the span
        // id 7 in the arguments bundle.
        new AccessibilityClickableSpan(7, AccessibilityNodeInfoCompat.wrap(node), AccessibilityNodeInfo.ACTION_CLICK).onClick(view);
        // Robolectric's shadow records each performed action with its arguments; entry 0 is the
        // click.
        Bundle arguments = shadowOf(node).getPerformedActionsWithArgs().get(0).second;
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, (int) shadowOf(node).getPerformedActionsWithArgs().get(0).first);
        assertEquals(7, arguments.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));

        AccessibilityEvent record = AccessibilityEvent.obtain();
        // Sets the source as a virtual child, id 3, of the view; the shadow exposes both the root
        // and the id.
        AccessibilityRecordCompat.setSource(record, view, 3);
        AccessibilityRecordCompat.setMaxScrollX(record, 40);
        AccessibilityRecordCompat.setMaxScrollY(record, 50);
        assertEquals(view, shadowOf(record).getSourceRoot());
        assertEquals(3, shadowOf(record).getVirtualDescendantId());
        assertEquals(40, record.getMaxScrollX());
        assertEquals(50, record.getMaxScrollY());
    }
}
