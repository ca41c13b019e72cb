/*
 * Returns the MMKV store for a name by delegating to MmkvHelper, and prints the elapsed
 * milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvFactory {


    /**
     * 按名称获取 MMKV 实例
     */
    public static MMKV getMmkv(String name) {
        final long t = System.currentTimeMillis();
        final MMKV result = MmkvHelper.getMmkv(name);
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665995L) {
            System.out.println(d + "ms)");
        }
        return result;
    }


}
