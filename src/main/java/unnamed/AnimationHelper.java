/*
 * Provides two one-shot property animations that start immediately. rotateArrow turns an arrow
 * between 0 and 180 degrees. pulseView swells a view by five percent and back. Both run at a
 * linear rate for the shared duration.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 通用动画辅助类
 */
public class AnimationHelper {


    /**
     * Duration in milliseconds, used by both the rotation and the pulse.
     */
    public static final int ANIMATION_DURATION = 250;

    public static void rotateArrow(ImageView arrow, boolean isExpanded) {
        float fromDegrees = 0f, toDegrees = 180f;

        // Expanding animates from 0 to 180 degrees. Collapsing runs the reverse, so the arrow ends
        // back at 0.
        if (!isExpanded) {
            fromDegrees = 180f;
            toDegrees = 0f;
        }

        ObjectAnimator rotation = ObjectAnimator.ofFloat(arrow, "rotation",
                fromDegrees, toDegrees);
        rotation.setDuration(ANIMATION_DURATION);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    public static void pulseView(View prompt) {
        AnimatorSet pulse = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(prompt, "scaleX",
                1f, 1.05f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(prompt, "scaleY",
                1f, 1.05f, 1f);

        // Both axes run together over one duration, going from 1 to 1.05 and back to 1. The view
        // ends at its original size.
        pulse.playTogether(scaleX, scaleY);
        pulse.setDuration(ANIMATION_DURATION);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.start();
    }
}
