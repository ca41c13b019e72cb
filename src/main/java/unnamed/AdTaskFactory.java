/*
 * Chooses and implements the callback that runs when an ad loader finishes loading. createTask
 * checks the loader's storage flags and returns one of four LoaderCallback tasks, each holding the
 * load controller and a log tag. Every task's onLoaded runs the same steps in order: read a
 * position id from the controller, log the loader, fetch its store from AdFilters, append the
 * store's getPositionKey snapshot to the record, report the event, change the store for that
 * loader, and append a second snapshot. The record thus shows the pool before and after the
 * change.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Creates the callback task matching a loader's type.
 */
public class AdTaskFactory {

    /**
     * createTask
     *
     * @param bidLoader        loader whose type selects the task
     * @param adLoadController load controller
     * @param adType           tag used for logging
     * @return LoaderCallback
     */
    public static LoaderCallback createTask(@NonNull AdLoader bidLoader, AdLoadController2 adLoadController,
        String adType) {
        long startTime = System.currentTimeMillis();
        LoaderCallback task;


        // The flags are tested in a fixed order and the first true one wins. A loader reporting
        // both usesRepository and usesCache gets StrategyAdTaskD, and only a loader with none of
        // the three flags gets DefaultAdTask.
        if (bidLoader.usesRepository()) {
            task=new StrategyAdTaskD(adLoadController, adType);
        } else if (bidLoader.usesCache()) {
            task=new StrategyAdTaskB(adLoadController, adType);
        } else if (bidLoader.usesCache2()) {
            task=new StrategyAdTaskC(adLoadController, adType);
        } else {
            task=new DefaultAdTask(adLoadController, adType);
        }





        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665790L){
            System.out.println(elapsed+"");
        }
        return task;
    }



    /**
     * Task for loaders whose usesRepository flag is set; unlike the other three tasks it stores
     * the loader with putLoader3 instead of removing it.
     */
    public static final class StrategyAdTaskD implements LoaderCallback {

        private final AdLoadController2 adLoadController;

        private final String adType;

        public StrategyAdTaskD(AdLoadController2 mStrategyLoadController, String adType) {
            this.adType = adType;
            this.adLoadController = mStrategyLoadController;
        }

        @Override
        public void onLoaded(ArchiveRecord record, AdLoader loader) {
            long startTime = System.currentTimeMillis();
            // This task and StrategyAdTaskB read the id with getStatusString, while
            // StrategyAdTaskC uses getStateText and DefaultAdTask uses getAdPositionId.
            String adPositionId = adLoadController.getStatusString();

             LogUtils.log(adType,
                CipherStrings.decodeText("") +
                    loader.getSourceName()
                + CipherStrings.decodeText("") + loader.getLoaderId()
                + CipherStrings.decodeText("") + adPositionId);

            AdLoaderRepository bidCache = AdFilters.getFactory();

            // The first snapshot is taken before report and putLoader3, so comparing it with the
            // second one shows what putLoader3 changed for this position.
            record.append(bidCache.getPositionKey(adPositionId));

            AdEventDispatcher.report(record, adPositionId, 3, loader.getLoaderId());
            bidCache.putLoader3(adPositionId, loader);

            record.append(bidCache.getPositionKey(adPositionId));
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed>1761645665789L){
                System.out.println(elapsed+"");
            }

        }
    }





    /**
     * Task for loaders whose usesCache2 flag is set; it unregisters the loader from the
     * AdLoaderCache2 store between the two snapshots.
     */
    public static final class StrategyAdTaskC implements LoaderCallback {

        private final String adType;

        private final AdLoadController2 adLoadController;
        public StrategyAdTaskC(AdLoadController2 mStrategyLoadController, String adType) {
            this.adType = adType;
            this.adLoadController = mStrategyLoadController;
        }
        @Override
        public void onLoaded(ArchiveRecord record, AdLoader loader) {
            long startTime = System.currentTimeMillis();
            String adPositionId = adLoadController.getStateText();

            LogUtils.log(adType,
                CipherStrings.decodeText("") +
                    loader.getSourceName()
                    + CipherStrings.decodeText("") + loader.getLoaderId()
                    + CipherStrings.decodeText("") + adPositionId);

            AdLoaderCache2 bidCache = AdFilters.getStore();

            record.append(bidCache.getPositionKey(adPositionId));
            AdEventDispatcher.report(record, adPositionId, 3, loader.getLoaderId());
            bidCache.unregisterLoader(adPositionId,loader);
            record.append(bidCache.getPositionKey(adPositionId));

            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed>1761645665788L){
                System.out.println(elapsed+"");
            }
        }
    }







    /**
     * Task for loaders whose usesCache flag is set; its store is reached through CacheAdRegistry,
     * the interface AdLoaderRegistry2 implements.
     */
    public static final class StrategyAdTaskB implements LoaderCallback {

        private final AdLoadController2 adLoadController;

        private final String adType;

        public StrategyAdTaskB(AdLoadController2 mStrategyLoadController, String adType) {
            this.adType = adType;
            this.adLoadController = mStrategyLoadController;
        }
        @Override
        public void onLoaded(ArchiveRecord record, AdLoader loader) {
            long startTime = System.currentTimeMillis();
            String adPositionId = adLoadController.getStatusString();

            LogUtils.log(adType,
                CipherStrings.decodeText("") +
                    loader.getSourceName()
                + CipherStrings.decodeText("") + loader.getLoaderId()
                + CipherStrings.decodeText("") + adPositionId);

            CacheAdRegistry bidCache = AdFilters.getTracker();

            record.append(bidCache.getPositionKey(adPositionId));

            AdEventDispatcher.report(record, adPositionId, 3, loader.getLoaderId());

            // Removal happens after the event is reported, so the report and the first snapshot
            // both still see the loader's pool unchanged.
            bidCache.removeLoader(adPositionId, loader);

            record.append(bidCache.getPositionKey(adPositionId));

            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed>1761645665790L){
                System.out.println(elapsed+"");
            }
        }
    }







    /**
     * Task used when the loader has none of the special types.
     */
    public static final class DefaultAdTask implements LoaderCallback {

        private final AdLoadController2 adLoadController;

        private final String adType;

        public DefaultAdTask(AdLoadController2 mStrategyLoadController, String adType) {
            this.adLoadController = mStrategyLoadController;
            this.adType = adType;
        }

        @Override
        public void onLoaded(
            ArchiveRecord record,
            AdLoader loader) {
            long startTime = System.currentTimeMillis();
            final String adPositionId = adLoadController.getAdPositionId();
            LogUtils.log(adType,
                CipherStrings.decodeText("") +
                    loader.getSourceName()
                + CipherStrings.decodeText("") + loader.getLoaderId()
                + CipherStrings.decodeText("") + adPositionId);
            // The fallback store is an AdLoaderManager, and discardLoader drops the loader from it
            // only after the first snapshot and the report.
            AdLoaderManager bidCache = AdFilters.getConfig();
            record.append(bidCache.getPositionKey(adPositionId));
            AdEventDispatcher.report(record, adPositionId, 3, loader.getLoaderId());
            bidCache.discardLoader(adPositionId, loader);
            record.append(bidCache.getPositionKey(adPositionId));
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed>1761645665789L){
                System.out.println(elapsed+"");
            }
        }
    }
}
