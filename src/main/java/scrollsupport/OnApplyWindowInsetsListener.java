/*
 * Single-method callback mapping a view and its WindowInsetsCompat to returned insets.
 */
package scrollsupport;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface OnApplyWindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);

}
