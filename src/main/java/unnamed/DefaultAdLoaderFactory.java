/*
 * Chooses an AdLoader for a request. A request whose slot id fails a case-insensitive match
 * against a fixed decoded value is rejected with a warning and a null result. Any other request
 * passes, with all its arguments unchanged, to AdLoaderFactory.tryLoadersInOrder, and an error is
 * logged when that returns no loader.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderFactory2 {

    private static final String logPrefix = CipherStrings.decodeText("");

    @Override
    public AdLoader createLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdCallback adListener, AdContainer adContainer, String logKey) {
        long mp=System.currentTimeMillis();{
            // A null request becomes an empty slot id, so the equalsIgnoreCase check below never
            // receives null. A null config item gives adType -1, which is used only in the error
            // log.
            String slotId = request != null ? request.getSlotId() : "";
            int adType = configItem != null ? configItem.getAdType() : -1;
            String tag = CipherStrings.decodeText("") + logKey + CipherStrings.decodeText("");
            // On a mismatch the method returns null without trying any loader, so callers must
            // handle a null result from both this branch and the fallback below.
            if (!slotId.equalsIgnoreCase(CipherStrings.decodeText(""))) {
                AdLogger.warn(tag, CipherStrings.decodeText("")+slotId+CipherStrings.decodeText(""));
                if(System.currentTimeMillis()-mp>1761645671009L){System.out.println(""+(System.currentTimeMillis()-mp));}return null;
            }
            AdLoader loader = AdLoaderFactory.tryLoadersInOrder(context, request, configItem, adListener, adContainer, logKey);
            if (loader == null) {
                AdLogger.error(tag, CipherStrings.decodeText("")+adType+CipherStrings.decodeText(""));
            }
            if(System.currentTimeMillis()-mp>1761645671009L){System.out.println(""+(System.currentTimeMillis()-mp));}return loader;
        }
    }

}
