/*
 * Declares read-only accessors for a record's id, priority, times, flags, retry count, file name,
 * error code, throwable, size and message.
 */
package unnamed;

public interface FileRecord {
    int getId();
    byte getPriority();
    long getCreateTime();
    long getExpireTime();
    boolean isEnabled();
    int getRetryCount();
    String getFileName();
    boolean isCompleted();
    boolean isCancelled();
    int getErrorCode();
    Throwable getError();
    int getSize();
    String getMessage();
}
