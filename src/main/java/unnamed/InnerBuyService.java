package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

/**
 * SDK 的内购服务（AppConfig.getInnerBuy 经 ServiceLocator 取用）：没有登记实现时取到 null，即没有可用的内购。
 */
public interface InnerBuyService extends FunctionInnerBuy {
}
