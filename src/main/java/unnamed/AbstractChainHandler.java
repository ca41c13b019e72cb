/*
 * Passes a context and data string along a linked chain of handlers until one accepts them. handle
 * first asks the subclass's checkCondition; a true result stops the walk and returns true,
 * otherwise the call goes to next, and the last handler returns false. Links are made through
 * setNext or the public next field before handling starts.
 */
package unnamed;

import android.content.Context;

public abstract class AbstractChainHandler implements ChainHandler {
    public ChainHandler next;
    
    @Override
    public boolean handle(Context context, String data) {final long varTime = System.currentTimeMillis();if (checkCondition(context, data)) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665941L) {System.out.println(methodTime + "ms)");}return true;
        }
        // For a chain A to B where only B accepts, A's check fails above and A returns B's true
        // from here.
        if (next != null) {
            final boolean ret = next.handle(context, data);final long methodTime1 = System.currentTimeMillis() - varTime;if (methodTime1 > 1761645665941L) {System.out.println(methodTime1 + "ms)");}return ret;
        }
        final long methodTime2 = System.currentTimeMillis() - varTime;if (methodTime2 > 1761645665941L) {System.out.println(methodTime2 + "ms)");}return false;
    }
    
    @Override
    public ChainHandler getNext() {final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665941L) {System.out.println(methodTime + "ms)");}return next;
    }
    
    @Override
    public void setNext(ChainHandler handler) {
        final long varTime = System.currentTimeMillis();next = handler;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665941L) {System.out.println(methodTime + "ms)");}}
    
    public abstract boolean checkCondition(Context context, String data);
}
