/*
 * Holds a log switch, set on, and the numeric codes that tell the ad load types apart.
 */
package unnamed;

/**
 * 广告常量
 */
public class AdConstants {
    
    public static final boolean LOG_ENABLED = true;
    
    public interface AdLoadType {
                int TYPE_NONE = 0;
                int TYPE_BIDDING = 7;
        int TYPE_WATERFALL = 6;
        int TYPE_BACKUP = 5;
    }
}
