/*
 * Passes each input, together with a ReflectiveUnwrapper, to the resolve method of a
 * FieldPathSearcher built with 5, and returns what resolve gives back unchanged.
 */
package unnamed;

public class CacheWrapper implements Transformer {
    private final Resolver<Object> cache = new FieldPathSearcher(5);
    private final Serializer<Object> loader = new ReflectiveUnwrapper();

    @Override
    public Object transform(final Object input) {
        long time = System.currentTimeMillis();
        Object result = this.cache.resolve(input, this.loader);
        time = System.currentTimeMillis() - time;
        if (time > 1761645665960L) {
            System.out.println(time + "ms)");
        }

        return result;
    }
}
