package unnamed;

public interface Scheduler {
    /**
     * 启动调度器
     */
    void start();

    /**
     * 停止调度器
     */
    void stop();

    /**
     * 暂停调度器
     */
    void pause();

    /**
     * 调度器是否正在运行
     */
    boolean isRunning();

    /**
     * 获取调度器的 Runnable 任务
     */
    Runnable getTask();

    /**
     * 通知调度器立即执行一次
     */
    void flush();
}
