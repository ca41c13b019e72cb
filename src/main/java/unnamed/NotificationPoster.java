/*
 * Makes a notification the foreground notification of the FileDownloader service. If the service
 * is connected, it starts at once and returns true. Otherwise it binds the service, starts from
 * the bind callback and returns false.
 */
package unnamed;

import android.app.Notification;

import com.liulishuo.filedownloader.FileDownloader;

public class NotificationPoster {

    /**
     * 显示通知栏，未就绪时延迟显示
     */
    public boolean postNotification(int id, Notification notification) {
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().startForeground(id, notification);
            return true;
        } else {
            FileDownloader.getImpl().bindService(new Runnable() {
                @Override
                public void run() {
                    FileDownloader.getImpl().startForeground(id, notification);
                }
            });
        }
        return false;
    }
}
