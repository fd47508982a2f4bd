package scrollsupport;

import android.view.View;

/**
 * Same shape as OnApplyWindowInsetsListener, but works on InsetsCompat.
 */
public interface OnApplyInsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
