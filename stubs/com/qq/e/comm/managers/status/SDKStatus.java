// Stand-in for the Tencent GDT ad SDK (com.qq.e): not served by any registry; initialises and answers every ad request with "no ad".
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /**
     * Fixed here; the SDK reports its real version.
     */
    public static String getPluginVersion() {
        return "0";
    }
}
