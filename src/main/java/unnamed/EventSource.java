/*
 * String constants and methods that name where an event was reported from; the class only holds
 * values and cannot be instantiated.
 */
package unnamed;

/**
 * 埋点记录（EventRecord）的来源标识：按页面 / 场景区分。
 */
public final class EventSource {
    /** 重力（3D）壁纸预览 */
    public static final String source = "landing";
    /** 桌面宠物 */
    public static final String petSource = "pet";

    private EventSource() {
    }

    /**
     * Returns a different value from the source field, so the two are not interchangeable.
     */
    public static String getSource() {
        return "gravity";
    }

    public static String dynamicSource() {
        return "dynamic";
    }

    public static String staticSource() {
        return "static";
    }

    // 设置成功弹窗，按 SetSuccessScene 的 code
    public static String source0() {
        return "scene0";
    }

    public static String source1() {
        return "scene1";
    }

    public static String source3() {
        return "scene3";
    }

    public static String source7() {
        return "scene7";
    }

    public static String source8() {
        return "scene8";
    }

    public static String sourceOther() {
        return "scene";
    }
}
