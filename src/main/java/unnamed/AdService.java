package unnamed;

/**
 * SDK 的广告服务（AppConfig.getAdService 交出）。
 */
public interface AdService {
}
