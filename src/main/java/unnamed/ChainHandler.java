/*
 * setNext links handlers into a chain that getNext walks. handle reports its outcome as a boolean.
 */
package unnamed;

import android.content.Context;

/** One link of a chain of handlers: handles the data or leaves it to the next (base: {@link AbstractChainHandler}). */
public interface ChainHandler {

    boolean handle(Context context, String data);

    ChainHandler getNext();

    void setNext(ChainHandler handler);
}
