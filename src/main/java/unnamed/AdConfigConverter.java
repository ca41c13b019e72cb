/*
 * Turns JSON text into config beans with fastjson: one overload reads the global config answer's
 * embedded JSON into an AdConfig, the other reads a preset position's JSON into a
 * PositionConfigBean.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

/** Reads the global config answer (its config JSON) into the flow config. */
public final class AdConfigConverter {

    private AdConfigConverter() {
    }

    public static AdConfig convert(GlobalConfigBeanPb.Resp resp) {
        String json = resp != null ? resp.getConfigJson() : null;
        // A null answer or a null or empty JSON string yields a default AdConfig, so callers
        // always get an object; a parse error from fastjson is not caught here.
        return json == null || json.isEmpty() ? new AdConfig() : JSON.parseObject(json, AdConfig.class);
    }

    /** A preset strategy's position config (its JSON). */
    public static PositionConfigBean convert(String json) {
        // Unlike the overload above, empty input gives null here, so callers must check for it.
        return json == null || json.isEmpty() ? null : JSON.parseObject(json, PositionConfigBean.class);
    }
}
