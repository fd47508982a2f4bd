/*
 * Keeps a small count label over another view by adding itself to the overlay of the target's
 * parent instead of to the layout. A static weak map records the badge of each target, so binding
 * a new badge unhooks the old one. Every setter and every layout change of the target call place,
 * which measures the text and lays the badge out in the parent's coordinates from the gravity and
 * offset.
 */
package app.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A red number badge drawn over its target, in the overlay of the target's parent, at the corner
 * that its gravity names and moved in by its offset.
 */
public class BadgeView extends TextView implements View.OnLayoutChangeListener {
    /**
     * Weak keys let a target be collected once it is gone; the value is that target's one badge.
     */
    private static final Map<View, BadgeView> BOUND = new WeakHashMap<>();

    private View target;
    /**
     * The default corner is top end, which resolves to the right in a left-to-right layout.
     */
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offset;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Padding is horizontal only; place fixes the height.
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Puts this badge over the target in place of any badge it had.
     */
    public BadgeView bindTarget(View target) {
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        // put returns the badge the target had before, and that badge is unhooked so only one
        // badge follows the target.
        BadgeView old = BOUND.put(target, this);
        if (old != null) {
            target.removeOnLayoutChangeListener(old);
            parent.getOverlay().remove(old);
        }
        // The overlay draws over the parent's children without taking part in layout, so the
        // target's bounds stay as they are.
        parent.getOverlay().add(this);
        target.addOnLayoutChangeListener(this);
        place();
        return this;
    }

    /**
     * Shows the number, "99+" above 99; 0 or less hides the badge.
     */
    public BadgeView setBadgeNumber(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
        // The text is set even when hiding, so a later positive number shows at once with the
        // right text.
        setVisibility(number > 0 ? VISIBLE : GONE);
        place();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    /**
     * @param dp whether the offset is in dp rather than pixels
     */
    public BadgeView setGravityOffset(float offset, boolean dp) {
        // With dp true, 2 on a density-3 screen gives 6 px; otherwise the value is rounded as
        // pixels.
        this.offset = dp ? dp(offset) : Math.round(offset);
        place();
        return this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Placing again on each layout change keeps the badge at its corner when the target moves
        // or resizes.
        place();
    }

    private void place() {
        // Before bindTarget there is nothing to place against, so the setters only store their
        // values.
        if (target == null) {
            return;
        }
        // The badge is 16 dp high, and its width is the text's measured width but never less than
        // that height, so a single digit gives a round badge.
        int size = dp(16);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        int width = Math.max(size, getMeasuredWidth());
        // Start and end are resolved against the target's layout direction, so END becomes RIGHT
        // in left-to-right and LEFT in right-to-left.
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Target bounds are relative to the parent, the space the overlay uses. For a target
        // spanning 100 to 200 at density 2 with offset 0, RIGHT gives a width of 32 and a left of
        // 200 - 32 = 168.
        int left = horizontal == Gravity.LEFT ? target.getLeft() + offset
                : horizontal == Gravity.RIGHT ? target.getRight() - offset - width
                : (target.getLeft() + target.getRight() - width) / 2;
        // Any vertical gravity other than TOP or BOTTOM centres the badge on the target.
        int top = vertical == Gravity.TOP ? target.getTop() + offset
                : vertical == Gravity.BOTTOM ? target.getBottom() - offset - size
                : (target.getTop() + target.getBottom() - size) / 2;
        layout(left, top, left + width, top + size);
    }
}
