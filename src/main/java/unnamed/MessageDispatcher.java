/*
 * Routes download message snapshots to one registered listener: a DirectMessageSnapshot goes
 * straight to it on the caller's thread, and every other snapshot goes through a
 * MessageSnapshotExecutor built around that same listener. Nothing is delivered until setListener
 * has been called with a non-null listener.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public class MessageDispatcher {
    private volatile MessageSnapshotExecutor delegate;
    private volatile MessageListener listener;

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
        if (listener == null) {
            // A null listener also drops the executor, so dispatch then ignores every snapshot.
            this.delegate = null;
        } else {
            // A new executor is built on each call, so later snapshots go to the newest listener.
            this.delegate = new MessageSnapshotExecutor(5, listener);
        }
    }

    public void dispatch(MessageSnapshot snapshot) {
        if (snapshot instanceof DirectMessageSnapshot) {
            // 此类快照直接交给监听器
            if (listener != null) {
                listener.onMessage(snapshot);
            }
        } else if (delegate != null) {
            // 其余快照交给 delegate 分发
            delegate.dispatch(snapshot);
        }
    }

    public interface MessageListener {
        void onMessage(MessageSnapshot snapshot);
    }

    public static final class SingletonHolder {
        private final static MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
