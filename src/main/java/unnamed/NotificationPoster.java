package unnamed;

import android.app.Notification;

public class NotificationPoster {

    /**
     * 显示通知栏，未就绪时延迟显示
     */
    public boolean postNotification(int id, Notification notification) {
        if (FileDownloadManager.getInstance().isReady()) {
            FileDownloadManager.getInstance().show(id, notification);
            return true;
        } else {
            FileDownloadManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadManager.getInstance().show(id, notification);
                }
            });
        }
        return false;
    }
}
