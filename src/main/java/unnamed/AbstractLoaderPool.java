/*
 * Keeps a bounded set of ad loaders that strategies add to and remove from, guarded by a
 * read-write lock. addLoader checks the current count against maxSize, queues the loader's
 * onAddedToPool callback on the main thread, then inserts under the write lock and logs through
 * logEvent. removeLoader deletes under the write lock and falls back to removeDuplicate when the
 * exact object is absent. size reads under the read lock, while getLoaderCount reads the set
 * without locking. setMaxSize must be called before adding, since maxSize starts at 0 and a zero
 * limit refuses every add.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 加载器池抽象类
 */
public abstract class AbstractLoaderPool implements AdStrategy {
    /**
     * Backed by a HashSet, so a loader already present is not added twice and iteration order is
     * unspecified; every write made by this class happens under the write lock.
     */
    public Set<AdLoader> loaders = new HashSet<>(); // 加载器集合
    public final ReadWriteLock lock = new ReentrantReadWriteLock(); // 读写锁
    /**
     * Capacity checked by addLoader: a loader is refused when the count before adding already
     * equals or exceeds this value.
     */
    public int maxSize; // 最大容量
    /**
     * Filled lazily by logEvent from the first logged loader's tag when empty, then reused for all
     * later log lines.
     */
    public String logTag; // 日志标签

    /**
     * 添加加载器到池中
     * @param loader 待添加的加载器
     * @return true-已加入，false-池已满
     */
    @Override
    public boolean addLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Example: with maxSize 3 and two loaders held, preSize is 2, the test passes and the set
        // grows to 3; the next call sees 3 and is refused.
        int preSize = getLoaderCount(); // 添加前的池大小

        // 池满时直接返回失败
        if (preSize >= maxSize) {
            // The refusal is logged with channel name, current count, limit and the loader's ad
            // key, and the loader's added-to-pool callback is never queued.
            logEvent(loader, CipherStrings.decodeText("")
                    + getChannelName() // 获取渠道名称
                    + CipherStrings.decodeText("")
                    + preSize + CipherStrings.decodeText("")
                    + maxSize  // 当前容量/最大容量
                    + CipherStrings.decodeText("")
                    + loader.getAdKey() + CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665792L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        // The callback is queued before the insert, so it may run before or after the loader is
        // actually in the set.
        MainThreadExecutor.execute(loader::onAddedToPool);
        Lock writeLock = lock.writeLock();
        writeLock.lock(); // 加写锁
        // The lock is released by hand both in the catch and after the try, so each way out of
        // this block unlocks exactly once.
        try {
            loaders.add(loader); // 加入集合
        } catch (Throwable e) {
            writeLock.unlock(); // 释放写锁
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665792L) {
                System.out.println(costTime + "");
            }
            throw e;
        }
        writeLock.unlock(); // 释放写锁

        // The success log reports preSize, the count before this loader was inserted, not the new
        // count.
        logEvent(loader, CipherStrings.decodeText("")
                + getChannelName() // 获取渠道名称
                + CipherStrings.decodeText("")
                + preSize + CipherStrings.decodeText("")
                + maxSize  // 当前容量/最大容量
                + CipherStrings.decodeText("")
                + loader.getAdKey() + CipherStrings.decodeText(""));

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665792L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * 记录加载器事件日志
     * @param loader 关联的加载器
     * @param eventMsg 事件消息
     */
    public void logEvent(AdLoader loader, String eventMsg) {
        long startTime = System.currentTimeMillis();

        // 初始化日志标签：为空时用前缀+加载器标签
        if (TextUtils.isEmpty(logTag)) {
            // Only the first call made with an empty tag sets it, so later loaders with different
            // tags still log under the first loader's tag.
            logTag = CipherStrings.decodeText("") + loader.getTag();
        }
        AdLogger.log(logTag, eventMsg); // 打印日志

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665792L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 移除匹配的加载器（按渠道ID+AdKey匹配）
     * @param loader 待匹配的加载器
     */
    private void removeDuplicate(AdLoader loader) {
        // Fallback matcher for removeLoader: drops the first loader whose source id and ad key
        // both equal the given one's, then stops, so at most one entry goes per call. It takes no
        // lock itself and relies on the caller holding the write lock while it iterates and
        // removes.
        long startTime = System.currentTimeMillis();

        Iterator<AdLoader> iterator = loaders.iterator();
        while (iterator.hasNext()) {
            AdLoader child = iterator.next();
            if (child.getSourceId().equals(loader.getSourceId())  // 渠道ID匹配
                    && child.getAdKey().equals(loader.getAdKey())) { // AdKey匹配
                iterator.remove(); // 移除匹配项
                break;
            }
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665792L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void setMaxSize(int maxSize) {
        long startTime = System.currentTimeMillis();
        // Lowering the limit removes nothing; it only makes addLoader refuse until the count falls
        // below the new value.
        this.maxSize = maxSize;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665792L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public int size() {
        long startTime = System.currentTimeMillis();
        // Locked counterpart of getLoaderCount: the read lock lets concurrent readers proceed but
        // waits for any writer in progress.
        Lock readLock = lock.readLock();
        readLock.lock(); // 加读锁
        try {
            return loaders.size(); // 返回池大小
        } finally {
            readLock.unlock(); // 释放读锁

            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665792L) {
                System.out.println(costTime + "");
            }
        }
    }

    @Override
    public void removeLoader(AdLoader loader, boolean withPing) {
        long startTime = System.currentTimeMillis();
        Lock writeLock = lock.writeLock();
        writeLock.lock(); // 加写锁
        try {
            // Exact removal goes by the loader's equals and hashCode; when that finds nothing, a
            // different instance with the same source id and ad key is removed instead.
            if (!loaders.remove(loader)) { // 移除加载器
                removeDuplicate(loader); // 失败则按渠道ID+AdKey移除
            }
        } finally {
            writeLock.unlock(); // 释放写锁

            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665792L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Unlocked count that addLoader uses for its capacity test.
     */
    public int getLoaderCount() {
        long startTime = System.currentTimeMillis();
        int count = loaders.size();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665792L) {
            System.out.println(costTime + "");
        }
        return count;
    }
}
