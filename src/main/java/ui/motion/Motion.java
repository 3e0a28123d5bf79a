/*
 * A Java entry to Material's AnimationUtils.lerp. For example, going from 0 to 10 over fractions
 * 0.2 to 0.6 gives 5 at fraction 0.4.
 */
package ui.motion;

import com.google.android.material.animation.AnimationUtils;

public abstract class Motion {
    /** From startValue to endValue while fraction goes from startFraction to endFraction. */
    public static float interpolate(
            float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        return AnimationUtils.lerp(startValue, endValue, startFraction, endFraction, fraction);
    }
}
