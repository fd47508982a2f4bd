/*
 * Callback that takes a view with its WindowInsetsCompat and returns a WindowInsetsCompat.
 */
package scrollsupport;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Same shape as OnApplyWindowInsetsListener.
 */
public interface OnApplyInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
