/*
 * Rescales input f linearly: 0 becomes 0.4, 0.5 becomes 0.7, 1 becomes 1.0.
 */
package animation;

import android.view.animation.LinearInterpolator;

import io.sentry.u1_2;

public final class ScaleInterpolator extends u1_2 {
    @Override
    public final float B0(float f, float f2) {
        LinearInterpolator linearInterpolator = motion.Interpolators.LINEAR;
        return (f * 0.6f) + 0.4f;
    }
}
