package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Factory interface for creating {@link AdLoader} instances
 */
public interface AdLoaderFactory2 {
    /**
     * Creates an {@link AdLoader} for the given position configuration
     *
     * @return Configured ad loader instance
     */
    AdLoader createLoader(Context context, AdRequest2 request,
            PositionConfigBean.PositionConfigItem config,
            AdCallback callback,
            AdContainer container,
            String positionId);
}
