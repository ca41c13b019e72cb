package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

/**
 * Event listener
 */
public interface UserInfoListener {
    /**
     * Called with the user info.
     */
    void onUserInfoUpdated(UserInfo user);

    /**
     * Called with the received page info.
     */
    void onDataReceived(PageInfo pageInfo);

    default void onResp(BaseResp resp) {
        final long l = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis() - l;
        if (currentTimeMillis > 1761645672072L)

            System.out.println(currentTimeMillis + "ms)");
    }
}
