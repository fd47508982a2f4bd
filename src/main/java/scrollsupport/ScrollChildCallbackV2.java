/*
 * Adds a typed nested scroll callback that also receives an offsets int array.
 */
package scrollsupport;

import android.view.View;

public interface ScrollChildCallbackV2 extends ScrollChildCallback {
    void onNestedScrollWithOffsets(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] offsets);
}
