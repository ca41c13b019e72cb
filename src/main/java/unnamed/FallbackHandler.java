/*
 * Implements the chain handler's condition check by answering false for any context and value; the
 * timing code around it never changes that result.
 */
package unnamed;

import android.content.Context;

public class FallbackHandler extends AbstractChainHandler {
    @Override
    public boolean checkCondition(final Context context, final String value) {
        long time = System.currentTimeMillis();
        boolean result = false;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665943L) {
            System.out.println(time + "ms)");
        }

        return result;
    }
}
