/*
 * Holder of Callback, which reports one order call's success flag, its code as text, its message
 * and its data.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 订单服务的回调：下单或查单的结果（是否成功、结果码、说明、订单数据）。
 */
public interface OrderService {

    interface Callback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
