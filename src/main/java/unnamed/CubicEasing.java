/*
 * Cubic easing curves in (time, start, change, duration) form. Each maps time from 0 to duration
 * onto a value running from startValue to startValue + changeValue.
 */
package unnamed;

public final class CubicEasing {
    public static float easeInCubic(float time, float startValue, float changeValue, float duration) {
        float normalizedTime = time / duration;
        return startValue + changeValue * normalizedTime * normalizedTime * normalizedTime;
    }

    public static float easeOutCubic(float time, float startValue, float changeValue, float duration) {
        // Shifting t/d by -1 gives u in [-1, 0], so u³ + 1 rises quickly and then levels off. For
        // example, t = d/2 gives u = -0.5 and a result of start + 0.875·change.
        float normalizedTime = time / duration - 1.0f;
        return startValue + changeValue * (normalizedTime * normalizedTime * normalizedTime + 1.0f);
    }

    public static float easeInOutCubic(float time, float startValue, float changeValue, float duration) {
        // Time is measured in half-durations. The first half eases in to half the change. The
        // second half subtracts 2, so u³ + 2 runs from 1 to 2. A zero duration divides by zero and
        // yields Infinity or NaN.
        float normalizedTime = time / (duration / 2.0f);
        float halfChange = changeValue / 2.0f;

        if (normalizedTime < 1.0f) {
            return startValue + halfChange * normalizedTime * normalizedTime * normalizedTime;
        }

        normalizedTime -= 2.0f;
        return startValue + halfChange * (normalizedTime * normalizedTime * normalizedTime + 2.0f);
    }
}
