/*
 * Passes each animation frame's value to the owner's applyProgress, together with the fixed offset
 * given at construction.
 */
package animation;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckedChangeListener owner;
    public final float offset;

    public AnimationUpdateListener(CheckedChangeListener owner, float offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast throws ClassCastException unless the animator yields Float values.
        float progress = (Float) valueAnimator.getAnimatedValue();
        this.owner.applyProgress(progress, this.offset);
    }
}
