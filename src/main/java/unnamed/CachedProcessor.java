/*
 * Transforms a value by passing it, with a JsonSerializer as the factory, to an LruAdCache built
 * with the argument 8. Each processor owns its own cache and serializer.
 */
package unnamed;

import org.json.JSONObject;

public class CachedProcessor implements Transformer {

    private final Resolver<JSONObject> cache = new LruAdCache(8);
    private final InstanceFactory<JSONObject> serializer = new JsonSerializer();

    @Override
    public Object transform(Object value) {
    if (AdStrategyManager.DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            Object result = cache.resolve(value, serializer);
            return result;
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665952L) System.out.println(_t + "ms)");
        }
    }
        Object result = cache.resolve(value, serializer);
        return result;
    }
}
