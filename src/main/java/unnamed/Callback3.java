/*
 * Single-method interface, so a lambda taking one value can implement it.
 */
package unnamed;

/**
 * 带一个结果的通用回调。
 */
public interface Callback3<T> {
    void call(T value);
}
