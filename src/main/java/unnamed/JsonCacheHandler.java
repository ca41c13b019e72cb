/*
 * Resolves each input through an LruAdCache built with 10, passing a DefaultJsonParser as the
 * factory; each handler owns its own cache and parser.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCacheHandler implements Transformer {
  private final Resolver<JSONObject> cache = new LruAdCache(10);
  private final InstanceFactory<JSONObject> parser = new DefaultJsonParser();

  @Override
  public Object transform(Object data){
    long time = System.currentTimeMillis();
    Object result = this.cache.resolve(data,parser);
    long duration = System.currentTimeMillis()-time;
    if(duration>1761645665954L){
      System.out.println(duration+"ms)");
    }
    return result;
  }
}
