/*
 * Plain mutable holder; every field is public and null until the controller assigns it.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Where a load chain stands (BaseAdController keeps one): the loader at its head, the one to load next, and for
 * a waterfall the best loader it found and the one it passed over.
 * It also keeps the counts the chain records (TypeAppPrefs).
 */
public class LoaderHolder extends TypeAppPrefs {

    public AdLoader head;

    public AdLoader next;

    public AdLoader highestLoader;

    public AdLoader fallbackLoader;
}
