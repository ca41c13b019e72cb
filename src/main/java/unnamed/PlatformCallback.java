package unnamed;

import android.content.Context;

import java.util.EventListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 各个平台交互接口
 */
public interface PlatformCallback extends EventListener {
  /**
   * 发起登录
   *
   * @param containerId 容器 id
   * @param listener    结果监听
   */
  void startLogin(Context context, int containerId, UserInfoListener listener);

  /**
   * 登录结果
   *
   * @param listener 结果监听
   */
  void onLoginResult(UserInfoListener listener);

  /**
   * 微信回调
   *
   * @param errorCode 错误码
   * @param resp      返回数据
   */
  void onWechatResponse(int errorCode, BaseResp resp);

  /**
   * 支付回调结果
   *
   * @param errorCode 错误码
   * @param pageInfo  {@link PageInfo}
   */
  void onPayResult(int errorCode, PageInfo pageInfo);

  /**
   * 打开页面
   *
   * @param context    context
   * @param uriString  uri地址
   * @param pageParams 页面参数
   */
  void openPage(Context context, String uriString, PageParams pageParams);
}
