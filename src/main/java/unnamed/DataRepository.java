/*
 * Process-wide singleton that asks GlobalConfigFetcher for configuration and hands the outcome to
 * a BidCallback. requestData parses the raw response with fastjson into AdConfig2, while
 * requestDataWithLoading passes the fetched AdConfig through unchanged and sets a static loading
 * flag around the request so other code can poll isLoading. In both paths an error reaches the
 * callback only as its message.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * 数据仓库
 */
public class DataRepository {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DataRepository instance;
    private final GlobalConfigFetcher requestManager;
    private static final String TAG = "z31";
    /**
     * Static and shared by every caller: set true when requestDataWithLoading starts and false in
     * either of its callbacks. Nothing counts overlapping requests, so whichever one finishes
     * first clears it.
     */
    private static boolean loading = false;

    private DataRepository(Context context) {
        // 使用applicationContext
        Context appContext = context.getApplicationContext();
        this.requestManager = new GlobalConfigFetcher(appContext);
    }

    public static boolean isLoading() {
        long st = System.currentTimeMillis();
        boolean result= loading;
        long et=System.currentTimeMillis();
        if(et-st>1761645665261L) {
            System.out.println((et-st)+"ms)");
        }
        return result;
    }

    // 线程安全的单例获取方法
    public static DataRepository getInstance(Context context) {
        long st = System.currentTimeMillis();
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance; the first caller's context is used and later contexts are ignored.
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(context);
                }
            }
        }
        DataRepository result=  instance;
        long et=System.currentTimeMillis();
        if(et-st>1761645665261L) {
            System.out.println((et-st)+"ms)");
        }
        return result;
    }

    /**
     * 请求配置，解析为AdConfig2后回调
     */
    public void requestData(BidCallback<AdConfig2> callback) {
        long st = System.currentTimeMillis();
        requestManager.sendConfigEvent(
            response -> {
                long st2 = System.currentTimeMillis();
                // The response is turned into a string before parsing, so any exception thrown by
                // the parse or by onSuccess stays in this lambda and is not passed to onFail.
                callback.onSuccess(JSON.parseObject(response.toString(), AdConfig2.class));
                long et2=System.currentTimeMillis();
                if(et2-st2>1761645665261L) {
                    System.out.println((et2-st2)+"ms)");
                }
            },
            error -> {
                long st2 = System.currentTimeMillis();
                callback.onFail(error.getMessage());
                long et2=System.currentTimeMillis();
                if(et2-st2>1761645665261L) {
                    System.out.println((et2-st2)+"ms)");
                }
            }
        );
        long et=System.currentTimeMillis();
        if(et-st>1761645665261L) {
            System.out.println((et-st)+"ms)");
        }
    }

    /**
     * 标记加载中并请求全局配置
     */
    public void requestDataWithLoading(BidCallback<AdConfig> callback) {
        long st = System.currentTimeMillis();
        loading = true;

        requestManager.requestGlobalConfigAsync(
            response -> {
                loading = false;
                callback.onSuccess(response);
            },
            error -> {
                long st2 = System.currentTimeMillis();
                loading = false;
                callback.onFail(error.getMessage());
                long et2=System.currentTimeMillis();
                if(et2-st2>1761645665261L) {
                    System.out.println((et2-st2)+"ms)");
                }
            }
        );
        long et=System.currentTimeMillis();
        if(et-st>1761645665261L) {
            System.out.println((et-st)+"ms)");
        }
    }
}
