/*
 * Reads one string from the named MMKV store and gets an empty string when the key was never
 * written.
 */
package unnamed;

/**
 * 上报的日期记录：上次上报的日期（EventReporter2 以它判断是否同一天），存在 MMKV 中；没有记录时为空。
 */
public class IdProvider {

    private static final String STORE = "event_store";
    private static final String KEY = "last_date";

    public String getLastDate() {
        return MmkvHelper.getMmkv(STORE).decodeString(KEY, "");
    }
}
