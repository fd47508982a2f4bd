/*
 * Sets a view's layout height through a ValueAnimator, either down from a given height to zero or
 * up from zero to it. Both run with zero duration, so the height jumps to its end value rather
 * than animating.
 */
package app.device;

import android.animation.ValueAnimator;
import android.view.View;

public class HeightAnimator {
    public static void collapse(View view, View viewNotification, final float expandedHeight) {
        ValueAnimator anim = ValueAnimator.ofFloat(expandedHeight, 0.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                // The animated float is truncated to an int and written into the existing layout
                // params, so 120.7 becomes 120, and requestLayout then applies it. The view must
                // already have layout params.
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });
        anim.setDuration(0);
        anim.start();
    }

    public static void expand(View view, final float expandedHeight) {   ///动画的实现
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, expandedHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });
        anim.setDuration(0);
        anim.start();
    }
}
