/*
 * Holds ad display settings: two flags for showing on launch and reloading on failure, plus a list
 * of ad positions. Each position pairs a position config bean with a position type and a list of
 * ids, and toRequest turns one position into an AdRequest.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdConfigHolder {
    public boolean showOnLaunch;
    public boolean reloadOnFail;
    public List<AdPositionConfig> positions;

    /**
     * 广告位配置及其广告类型
     */
    public static class AdPositionConfig {
        public PositionConfigBean positionConfig;
        public int positionType;
        public List<String> ids;

        @Override
        public String toString() {
            return CipherStrings.decodeText("")
                    + positionConfig + CipherStrings.decodeText("")
                    + positionType + CipherStrings.decodeText("")
                    + ids + CipherStrings.decodeText("");
        }

        /**
         * 包装
         */
        public AdRequest toRequest(boolean reload) {
            // The type is written into the shared positionConfig bean itself rather than copied,
            // and ids are not carried into the request; a null positionConfig throws
            // NullPointerException at setAdPositionType.
            AdRequest request = new AdRequest();
            request.setPositionConfig(positionConfig);
            positionConfig.setAdPositionType(positionType);
            request.reload = reload;
            return request;
        }
    }
}
