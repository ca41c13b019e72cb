/*
 * Fixed strings only: constants and methods that return literals, the same value on every call.
 */
package unnamed;

/**
 * 埋点记录（EventRecord）的行为通道：浏览、下载、设置、点赞……
 */
public final class StatsChannel {
    /**
     * Public static final Strings are inlined into Java callers at compile time, so changing one
     * means rebuilding those callers.
     */
    public static final String viewChannel = "view";
    public static final String openChannel = "open";
    public static final String showChannel = "show";

    private StatsChannel() {
    }

    /** 设置成功弹窗 */
    public static String channel() {
        return "set_success";
    }

    public static String download() {
        return "download";
    }

    public static String setting() {
        return "setting";
    }

    public static String like() {
        return "like";
    }

    /** 预览页展示 */
    public static String getAppChannel() {
        // Returns "preview", while getChannel returns "preview_set".
        return "preview";
    }

    /** 预览页设置 */
    public static String getChannel() {
        return "preview_set";
    }

    public static String primaryChannel() {
        return "primary";
    }

    public static String secondaryChannel() {
        return "secondary";
    }
}
