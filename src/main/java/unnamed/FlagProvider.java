/*
 * Asynchronous fetch of one boolean through a callback, plus a reset that takes a Context.
 */
package unnamed;

import android.content.Context;

/**
 * 一个由服务端给出的开关：取值（可缓存），以及清除已取得的值。
 */
public interface FlagProvider {
    void fetchFlag(ResultCallback<Boolean> callback);

    void reset(Context context);
}
