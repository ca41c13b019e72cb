/*
 * A named loader pool that hands adding, removing, sizing and capacity to AbstractLoaderPool and
 * adds only elapsed-time measurement around each call. The channel name is fixed at construction
 * and returned unchanged, so each adapter instance serves one channel.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class TimedChannelAdapter extends AbstractLoaderPool {

    private final String channelName;

    /**
     * The name is stored as given, with no null or empty check.
     */
    public TimedChannelAdapter(String name) {
        this.channelName = name;
    }

    @Override
    public String getChannelName() {
        long start = System.currentTimeMillis();
        String result = channelName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665798L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    @Override
    public boolean addLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The result is passed straight through, so what a false return means is decided by the
        // superclass.
        boolean result = super.addLoader(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665798L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    @Override
    public void setMaxSize(int maxSize) {
        long start = System.currentTimeMillis();
        // No range check happens here; any bound on maxSize is enforced, if at all, by the
        // superclass.
        super.setMaxSize(maxSize);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665798L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public int size() {
        long start = System.currentTimeMillis();
        // The count comes from the superclass and reflects its current contents at the moment of
        // the call.
        int result = super.size();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665798L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    @Override
    public void removeLoader(AdLoader loader, boolean recycle) {
        long start = System.currentTimeMillis();
        // The recycle flag is forwarded unchanged; whether the loader is recycled is decided by
        // the superclass.
        super.removeLoader(loader, recycle);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665798L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
