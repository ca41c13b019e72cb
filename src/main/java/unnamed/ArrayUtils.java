/*
 * Thin wrapper over Arrays.asList, returning a fixed-size list backed by the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * 数组相关静态工具方法类。
 */
public class ArrayUtils {

    public static <T> List<T> asList(T[] t) {
        return Arrays.asList(t);
    }
}
