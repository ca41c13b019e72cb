/*
 * Gives every loader whose ad source name matches one fixed constant the same group key and group
 * sequence. The sequence is taken once at construction. The key is the id of the first matching
 * loader passed to applyLoader, so applyToLoaders writes a null key until such a loader has been
 * seen.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderTagApplier {

    /**
     * Stays null until the first matching loader reaches applyLoader and then never changes for
     * this instance.
     */
    private String cachedKey = null;
    private int loadSequence;

    public LoaderTagApplier(String bundleHash) {
        loadSequence = AdUtils.nextSequence();
    }

    public void applyToLoaders(AdLoadChain loader, String keySuffix) {
        long cacheStartTime = System.currentTimeMillis();
        // A null chain is treated as empty.
        AdLoader current = loader != null ? loader.headLoader : null;

        // walk the chain and tag every loader whose source matches
        while (current != null) {
            // A loader without an ad source gets a null key; calling equals on the constant means
            // such a loader never matches.
            String key = current.getAdSource() != null ? current.getAdSource().getName() : null;
            if (CipherStrings.decodeText("dGV7").equals(key)) {
                current.groupKey = cachedKey;
                current.groupSequence = loadSequence;
            }
            current = current.getNext();
        }
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665707L) {
            System.out.println(cacheElapsed + "ms)");
        }
    }

    public void applyLoader(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        if (loader == null) {
            long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
            if (cacheElapsed > 1761645665707L) {
                System.out.println(cacheElapsed + "ms)");
            }
            return;
        }

        // The first matching loader's id becomes the shared key, so if loaders A and then B match,
        // both carry A's id and the same sequence.
        if (CipherStrings.decodeText("dGV7").equals(loader.getAdSource().getName())) {
            if (cachedKey == null) {
                cachedKey = loader.getLoaderId();
            }
            loader.groupKey = cachedKey;
            loader.groupSequence = loadSequence;
        }
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665707L) {
            System.out.println(cacheElapsed + "ms)");
        }
    }
}
