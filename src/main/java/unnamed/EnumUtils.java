package unnamed;

public class EnumUtils {
    /**
     * 调用 Enum.valueOf
     *
     * @see Enum#valueOf(Class, String)
     */
    public static Object valueOfEnum(Class<? extends Enum<?>> enumType, String name) {
        return Enum.valueOf((Class) enumType, name);
    }
}
