/*
 * The user info and id sit in volatile fields; the getters copy userInfo to a local, so each check
 * works on one object even if it is swapped meanwhile. Both requests go through SignRequest.send.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The SDK's record of the signed-in user: the user info the account server gave, the saved user id, and the
 * device id reported for the user. Nothing signs in here: the user info stays empty until the server answers.
 */
public class ShowTimeRecord extends SignRequest {

    private volatile UserInfo userInfo;
    private volatile String userId;

    public ShowTimeRecord() {
        // Takes the context from ServiceLocator.getContext, so ServiceLocator.setContext must run
        // first or the parent receives null.
        super(ServiceLocator.getContext());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** When the user was created (0 until the server has answered). */
    public long getTimestamp() {
        UserInfo info = userInfo;
        // Gives 0 both before any answer and when ctime itself is 0.
        return info != null ? info.getCtime() : 0;
    }

    /** Signed in with Alipay: the account server has answered with the user's Alipay id. */
    public boolean isLoggedIn() {
        UserInfo info = userInfo;
        return info != null && !TextUtils.isEmpty(info.getAliUserId());
    }

    /**
     * Kept in memory only; loadUserInfo sends the latest saved id, and a null id drops the field,
     * since JSONObject.put removes a mapping for null.
     */
    public void saveUserId(String id) {
        this.userId = id;
    }

    public void loadUserInfo(Callbacks.ResponseListener listener, Callbacks.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(CipherStrings.decodeText(""), userId);
        } catch (org.json.JSONException ignored) {
        }
        send(CipherStrings.decodeText(""), body, listener, errorListener);
    }

    public void reportDeviceId(String id, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(CipherStrings.decodeText(""), id);
        } catch (org.json.JSONException ignored) {
        }
        send(CipherStrings.decodeText(""), body, listener, errorListener);
    }
}
