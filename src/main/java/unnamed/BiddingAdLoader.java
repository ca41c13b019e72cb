/*
 * Base for loaders that take part in a price auction: startBidding stores the round's request
 * fields and applies the raw price, then onWin or onLose settles the round and finishBidding
 * closes it with a loss report. When the loader is in bidding mode, onWin and onLose flip status
 * bits 4 and 8 against each other, cache a cent price, call the subclass report hooks and may
 * notify the bid result. Subclasses supply the three report methods, and the helper getters at the
 * end give them the user, the reward extra, the app id and the mute setting.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BiddingAdLoader extends AdLoader {
    public BiddingAdLoader(Context context, AdRequest2 request2, PositionConfigBean.PositionConfigItem positionItem, AdCallback callback, AdContainer adContainer,  String posId) {
        super(context, request2, positionItem, callback, adContainer, posId);
    }

    //竞价返回的原始价格
    public Double rawPrice;
    //参与竞价的流量ssp标示
    public String posId;
    //参与竞价的流量聚合sdk标示
    public String tagName;
    //竞价请求标识
    public String requestKey;
    //竞价胜利加载器
    public AdLoader winnerLoader;
    public AdLoader candidateLoader;
    //保底加载器
    public AdLoader fallbackLoader;
    //竞价胜利的价格
    public int winPrice;
    //保底的价格
    public int fallbackPrice;

    //本次竞价轮是赢了还是没赢？
    @Deprecated
    public boolean winFlag;
    @Override
    public boolean isReady() {
        // Always true.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
        return true;
    }

    /**
     * Runs applyBidPrice and beforeBidding before the bid start time is recorded, then
     * afterBidding last. So both hooks already see the stored requestKey, rawPrice, posId and
     * tagName.
     */
    public void startBidding(String requestKey, Double rawPrice, String posId, String tagName) {
        long startTime = System.currentTimeMillis();
        this.requestKey = requestKey;
        this.rawPrice = rawPrice;
        this.posId = posId;
        this.tagName = tagName;
        applyBidPrice(rawPrice);
        beforeBidding();
        // 记录bidding时的uptimeMillis
        requestStats.setBidStartTime(SystemClock.uptimeMillis());
        AdLogger.log(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + rawPrice);
        afterBidding();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
    }



    /**
     * Always true.
     */
    @Override
    public boolean isValid() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
        return true;
    }

    /**
     * 结束本次竞价并进行LOSE上报
     */
    public void finishBidding() {
        long startTime = System.currentTimeMillis();
        AdLogger.log(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText(""));
        // onBiddingEnd runs before reportLose, so the subclass's end-of-round handling is done
        // before the loss report goes out.
        onBiddingEnd();
        // LOSE上报
        reportLose();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }

    }

    /** The waterfall starts this loader's bid round (the bid clock starts with it). */
    public void playEnded() {
        // Only runs beforeBidding. Unlike startBidding, it stores no request fields and records no
        // bid start time.
        beforeBidding();
    }

    public abstract void reportBidLoss();

    public abstract void reportWin();

    public abstract void reportLose();




    //在当前价格和胜者价格加浮动之间取较小值，转换成分
    public int randomPrice() {
        long startTime = System.currentTimeMillis();
        // The ratio is the upward margin allowed over the winner's eCPM. The random step below is
        // a whole number from 1 to 5, taken as 0.01 to 0.05 off this loader's own eCPM.
        BigDecimal randomDecimal100 = AdConfigManager.getInstance().getBidRatio();

        double randomInt5 = Math.floor(Math.random() * 5 + 1);

        // With no winner recorded, this loader's own eCPM is the reference. With a non-negative
        // ratio the result then depends only on the random step.
        double newWinPrice = 0;
        if (winnerLoader != null) {
            newWinPrice = winnerLoader.getEcpm();
        } else {
            newWinPrice = getEcpm();
        }



        // Example: own eCPM 10.0, step 3, winner 12.0, ratio 0.5 gives min(9.97, 12.5) = 9.97,
        // which times 100 truncates to 997. A negative result is clamped to 0.
        int intRandomFallbackPrice = Math.max(0, BigDecimal.valueOf(Math.min(getEcpm() - randomInt5 * 0.01, newWinPrice + randomDecimal100.doubleValue())).multiply(BigDecimal.valueOf(100L)).intValue());

        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
        return intRandomFallbackPrice;
    }

    //转换成分为单位
    public int toCentPrice(double srcPrice) {
        long startTime = System.currentTimeMillis();
        BigDecimal bidBase = AdConfigManager.getInstance().getBidBase();
        // The configured base is added before scaling, and the result is truncated toward zero.
        // Example: price 5.678 with base 0.1 gives 5.778 × 100 = 577.8, which becomes 577.
        int intValue = BigDecimal.valueOf(srcPrice).add(bidBase).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).intValue();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
        return intValue;
    }


    @Override
    public void onWin(AdLoader winner) {
        long startTime = System.currentTimeMillis();
        super.onWin(winner);
        // The WIN branch sets bit 4 and clears bit 8, the mirror of onLose. winnerLoader must be
        // assigned before randomPrice, which reads it to choose the reference price.
        if(isBiddingMode()){
            winFlag = true;
            markStatus(4);
            clearStatus(8);
            winnerLoader = winner;
            //缓存win的价格
            winPrice = randomPrice();
            AdLogger.logWithLevel(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + winPrice + CipherStrings.decodeText(""), 2);
            // WIN上报
            reportWin();
            AdLogger.logWithLevel(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + winPrice, 2);
            // posId不为空时通知竞价结果
            if (!TextUtils.isEmpty(posId)) {
                AdEventDispatcher.notifyBidResult(requestStats, true, winPrice);
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void onLose(AdLoader winner) {
        long startTime = System.currentTimeMillis();
        super.onLose(winner);
        if(isBiddingMode()){
            winFlag = false;
            // winner must be non-null here, since its eCPM is read right away. The fallback loader
            // and price are cached before reportBidLoss so the subclass can report them.
            markStatus(8);
            clearStatus(4);
            //缓存保底价格
            fallbackLoader = winner;
            fallbackPrice = toCentPrice(winner.getEcpm());
            AdLogger.log(statsRecord, CipherStrings.decodeText("") + fallbackLoader.getEcpm() + CipherStrings.decodeText("")
                    + fallbackPrice + CipherStrings.decodeText(""));
            AdLogger.log(statsRecord, CipherStrings.decodeText("") +
                    getAdSource().getSourceType() + CipherStrings.decodeText("")+ fallbackPrice + CipherStrings.decodeText(""));
            reportBidLoss();
            AdLogger.log(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + fallbackPrice);
            // The local loss handling runs only when the config turns server-side loss handling
            // off.
            if (!AdConfigManager.getInstance().isServerLoseEnabled()) {
                handleLose(CipherStrings.decodeText(""));
            }
            //客户端LOSE上报
            if (!TextUtils.isEmpty(tagName)) {
                AdEventDispatcher.notifyBidResult(requestStats, false, fallbackPrice);
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime > 1761645665619L) {
            System.out.println(endTime + "");
        }
    }



    // CSJ family (CsjBiddingSource and its loaders): what their ad slots carry

    /** The user the platform names in its reward callbacks to the app's server. */
    public String getUserId() {
        return AppConfig.getUserId();
    }

    /** What the platform hands back to the app's server with a reward: the position, the ad source and the user. */
    public String getMediaExtra() {
        // If a put throws, the error is logged and the JSON is returned holding only the keys put
        // so far.
        org.json.JSONObject extra = new org.json.JSONObject();
        try {
            extra.put("adPositionId", adPositionId);
            extra.put("positionId", positionId);
            extra.put("userId", getUserId());
        } catch (org.json.JSONException e) {
            AdLogger.log(statsRecord, e.toString());
        }
        return extra.toString();
    }

    // Kuaishou family (KuaiShouBidAd and its loaders): what their server bid names

    /** The platform's app id of this loader's source, as the app's source configs give it; null while they have none. */
    public String getAppId() {
        AdSourceIDConfig config = AdSourceConfigCache.getInstance().getConfig(getSourceName());
        // Source configs are looked up by getSourceName().
        return config != null ? config.appId : null;
    }

    // GDT family (RewardVideoBidder and its loaders): the position's video sound setting

    /** The position's sound setting for video ads (PositionConfigBean.muted): 0 the SDK's default, 1 muted, 2 sound on. */
    public int muteMode;

    @Override
    public void bindConfig(PositionConfigBean config) {
        super.bindConfig(config);
        // A null config leaves muteMode at its previous value, which is 0 before any binding.
        if (config != null) {
            muteMode = config.getMuted();
        }
    }
}
