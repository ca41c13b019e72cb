/*
 * Contract for building a T from a configuration object and a target class. accepts says whether a
 * class is handled, and create may throw any exception.
 */
package unnamed;

public interface Serializer<T> {

    T create(final Object conf, final Class<?> clazz) throws Exception;

    boolean accepts(final Class<?> clazz);
}
