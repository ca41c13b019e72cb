/*
 * Reports success and the identifier together in a single call.
 */
package unnamed;

/**
 * 设备标识取得后的通知：是否取得，以及取得的标识。
 */
public interface DeviceCallback {
    void onResult(boolean success, String deviceId);
}
