/*
 * Clickable text span that, when tapped, passes the click on to an accessibility node by
 * performing a fixed action on it, with this span's id in the action arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityNodeInfoCompat host;
    private final int action;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int action) {
        this.spanId = spanId;
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored. The node receives the span id under this key, so whatever
        // handles the action must read the same key to know which span fired.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        host.performAction(action, arguments);
    }
}
