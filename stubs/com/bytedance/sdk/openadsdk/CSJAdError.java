// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry; initialises and answers every ad request with "no ad".
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
