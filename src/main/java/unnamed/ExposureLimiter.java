/*
 * Randomly blocks repeated requests for one tracked ad unit. recordAck keeps a per-day set of ids:
 * for the matching class, an ack with event 20001 and extra equal to appKey adds the unit id, and
 * any other ack removes it. checkLimit, for a matching, non-waterfall, non-bidding request from a
 * whitelisted class, looks up reqId in that set and returns 5 with probability percent/100 when it
 * is present, otherwise 0. setConfig must supply a non-empty whitelist before either method does
 * anything.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ExposureLimiter implements LogHandler {
    /**
     * Event code that, together with extra equal to appKey, marks an id as shown in recordAck.
     */
    private final int code = 20001;
    private final String appKey = CipherStrings.decodeText("");
    private int percent; // 拦截概率百分比
    private List<String> whitelist; // 白名单
    /**
     * -1 means no day has been seen yet, so the first resetIfNewDay call only records today and
     * clears nothing.
     */
    private int day = -1; // 当月的第几天
    private Set<String> shown = new HashSet<>(); // 当天已记录的id
    private boolean enabled = false;

    /**
     * 每日刷新shown列表
     */
    private void resetIfNewDay() {
        long st = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (day == -1) {
            day = dayOfMonth;
        } else {
            // Only the day of month is compared; calls made exactly a month apart, such as on the
            // 5th and then the next 5th, do not clear the set.
            if (day != dayOfMonth) {
                shown.clear();
                day = dayOfMonth;
            }
        }
        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
    }

    /**
     * Returns the id unchanged; every add, remove and lookup on shown goes through it, so the keys
     * stay consistent.
     */
    private String normalize(String unitId) {
        long st = System.currentTimeMillis();
        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
        return unitId;
    }

    @Override
    public int checkLimit(String reqId, String unitId, String className, boolean isWaterFall, boolean isBidding) {
        long st = System.currentTimeMillis();
        if (!enabled) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return 0;
        }

        // 不匹配则不处理
        if (!CipherStrings.decodeText("").equals(unitId)) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return 0;
        }

        // 瀑布流或竞价请求不处理
        if (isWaterFall || isBidding) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return 0;
        }

        // 为空，或者不在白名单，不管
        if (TextUtils.isEmpty(className) || whitelist == null || !whitelist.contains(className)) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return 0;
        }

        // Runs only after every filter has passed, so a set left over from a previous day is
        // cleared before the lookup.
        resetIfNewDay();

        if (shown.contains(normalize(reqId))) {
            // nextInt(100) gives a value from 0 to 99, so a percent of 30 blocks about 30 in 100
            // repeats; 0 never blocks, and 100 or more always blocks.
            int number = new Random().nextInt(100);
            if (number < percent) {
                LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + reqId);
                long et=System.currentTimeMillis();
                if(et-st>1761645665609L) {
                    System.out.println((et-st)+"");
                }
                // 5 is the blocking result; every other path returns 0.
                return 5;
            }
            LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + reqId);
        }

        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
        return 0;
    }

    public void setConfig(int exposureLimit, List<String> whitelist) {
        long st = System.currentTimeMillis();
        this.percent = exposureLimit;
        this.whitelist = whitelist;
        // A null or empty whitelist disables both checkLimit and recordAck; percent is stored
        // without any range check.
        this.enabled = whitelist != null && whitelist.size() > 0;
        String whiteListString = whitelist != null ? whitelist.toString() : CipherStrings.decodeText("");
        LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                exposureLimit + CipherStrings.decodeText("") + whiteListString + CipherStrings.decodeText(""
                ) +
                (enabled ? CipherStrings.decodeText("") : CipherStrings.decodeText("")) + CipherStrings.decodeText(""));
        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
    }

    /**
     * Sends are not recorded; only acks change the set.
     */
    @Override
    public void recordSent(String adId, String platformId, String type) {
        long st = System.currentTimeMillis();
        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
    }

    @Override
    public void recordAck(String netType, String unitId, String className, int event, String extra) {
        long st = System.currentTimeMillis();
        if (!enabled) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return;
        }

        // 不匹配则不处理
        if (!CipherStrings.decodeText("").equals(className)) {
            long et=System.currentTimeMillis();
            if(et-st>1761645665609L) {
                System.out.println((et-st)+"");
            }
            return;
        }

        resetIfNewDay();

        if (event == code && appKey.equals(extra)) {
            // Adding the same id twice leaves a single entry, and only the first add logs.
            if (shown.add(normalize(unitId))) {
                LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                        unitId + "   " + netType);
            }
        } else {
            // Any other event for the matching class drops the id, so a later checkLimit with that
            // id returns 0.
            if (shown.remove(normalize(unitId))) {
                LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                        unitId + "   " + netType + event + "  " + extra);
            }
        }

        long et=System.currentTimeMillis();
        if(et-st>1761645665609L) {
            System.out.println((et-st)+"");
        }
    }
}
