package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderFactory2 {

    private static final String logPrefix = StringDecoder.decodeText("");

    @Override
    public AdLoader createLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdCallback adListener, AdContainer adContainer, String logKey) {
        long mp=System.currentTimeMillis();{
            String slotId = request != null ? request.getSlotId() : "";
            int adType = configItem != null ? configItem.getAdType() : -1;
            String tag = StringDecoder.decodeText("") + logKey + StringDecoder.decodeText("");
            if (!slotId.equalsIgnoreCase(StringDecoder.decodeText(""))) {
                AdLogger.warn(tag, StringDecoder.decodeText("")+slotId+StringDecoder.decodeText(""));
                if(System.currentTimeMillis()-mp>1761645671009L){System.out.println(""+(System.currentTimeMillis()-mp));}return null;
            }
            AdLoader loader = AdLoaderBuilder.build(context, request, configItem, adListener, adContainer, logKey);
            if (loader == null) {
                AdLogger.error(tag, StringDecoder.decodeText("")+adType+StringDecoder.decodeText(""));
            }
            if(System.currentTimeMillis()-mp>1761645671009L){System.out.println(""+(System.currentTimeMillis()-mp));}return loader;
        }
    }

}
