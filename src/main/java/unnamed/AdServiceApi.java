package unnamed;

/**
 * 广告服务在 ServiceLocator 中登记的类型；没有登记实现时 AppConfig.getAdService 取到 null。
 */
public interface AdServiceApi extends AdService {
}
