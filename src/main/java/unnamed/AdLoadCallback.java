/*
 * Receives either a loaded position configuration or an error code with a message.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public interface AdLoadCallback {
    void onPositionConfig(PositionConfigBean config);
    void onFail(int adErrorCode, String msg);
}
