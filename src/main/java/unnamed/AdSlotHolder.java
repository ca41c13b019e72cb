/*
 * Plain mutable holder for one ad position: its number, loader, position config and two callbacks,
 * plus an atomic loading flag that starts false and can be read and changed across threads.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSlotHolder {
    public int adPosition;

    public AdLoader adLoader;

    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public RangeCache.RangeEntry callback;

    public AdEvent.DetailItem loadCallback;
    public PositionConfigBean.PositionConfigItem positionConfig;
}
