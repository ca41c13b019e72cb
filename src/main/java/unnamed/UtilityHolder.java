/*
 * Final class that cannot be instantiated: it has only a private constructor and no members.
 */
package unnamed;

public final class UtilityHolder {
    private UtilityHolder() {
        // 私有构造函数，防止实例化
    }
}
