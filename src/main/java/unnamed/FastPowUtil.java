/*
 * Approximates base raised to exponent without Math.pow: the float's IEEE 754 bit pattern, scaled
 * by 2^-23 and unbiased by 127, serves as a rough log2, which is corrected, multiplied by the
 * exponent and turned back into bits.
 */
package unnamed;

public class FastPowUtil {
    private static final float MANTISSA_SCALE = 8.388608E06F;
    private static final float INV_MANTISSA_SCALE = 1.1920929e-07F;

    public static final float fastPow(float base, float exponent) {
        // 由浮点数的位模式近似求 log2(base)
        float log2 = Float.floatToRawIntBits(base) * 1.1920929e-07F - 127.0F;
        // Takes the fractional part through a floor; for log2 = -0.5, (int) gives 0, the floor is
        // -1 and fraction is 0.5.
        float fraction = log2 - (log2 >= 0.0F ? (int) log2 : (int) log2 - 1);
        float scaledLog = exponent * (log2 + (fraction - fraction * fraction) * 0.346607F);
        float scaledFraction = scaledLog - (scaledLog >= 0.0F ? (int) scaledLog : (int) scaledLog - 1);
        // 再由近似的 2^scaledLog 还原出浮点数的位模式
        return Float.intBitsToFloat((int) ((scaledLog + 127.0F - (scaledFraction - scaledFraction * scaledFraction) * 0.33971F) * 8.388608E06F));
    }
}
