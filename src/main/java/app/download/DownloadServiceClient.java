/*
 * Client side of a Messenger link to DownloadService: it binds on demand, sends resume and pause
 * requests carrying the item id, and receives replies through ReplyHandler. ServiceConnectionImpl
 * sets and clears serviceMessenger, so requests reach the service only between connection and
 * disconnection. A reply with code 5 refreshes the library list entries that show that item,
 * through listener, which must be a LibraryGroupAdapter.GroupRefresher.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.library.view.GroupUpdateRunnable;
import app.library.view.LibraryGroupAdapter;
import app.library.view.LibraryGroupItem;
import app.theme.ViewStateUtils;
import holders.LibraryItemHolder;

public class DownloadServiceClient implements DownloadServiceApi {

    public final Context context;
    public final Messenger replyMessenger = new Messenger(new ReplyHandler());

    public final ServiceConnection connection = new ServiceConnectionImpl(this);
    /**
     * Read and written both by the calling thread and by the Timer threads that resumeDownload's
     * retries run on.
     */
    public volatile boolean bound;
    public Messenger serviceMessenger;
    public ResultListener listener;

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    public final void bindService() {
        // After a successful bind, later calls do nothing; a failed bind leaves bound false, so
        // the next call tries again.
        if (!bound) {
            Intent intent = new Intent(context, DownloadService.class);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void resumeDownload(long itemId) {
        Messenger messenger = serviceMessenger;
        // When not connected, the client binds and then retries after one second on a new Timer
        // thread, repeating each second until serviceMessenger is set.
        if (messenger == null) {
            bindService();
            // retry once the service has had time to connect
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    resumeDownload(itemId);
                }
            }, 1000);
            return;
        }

        // Only the low 32 bits of the id travel in arg1.
        int id = (int) itemId;
        try {
            messenger.send(Message.obtain(null, 3, id, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseDownload(long itemId) {
        Messenger messenger = serviceMessenger;
        // Unlike resume, a pause with no connection is dropped without binding or retrying.
        if (messenger == null) return;

        int id = (int) itemId;
        try {
            messenger.send(Message.obtain(null, 4, id, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public interface ResultListener {
    }

    /**
     * Handler() without a Looper is tied to the thread that constructs the client, and that thread
     * must have a Looper.
     */
    public class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 5) {
                super.handleMessage(msg);
            } else {
                ResultListener resultListener = listener;
                if (resultListener != null) {
                    // notify the entries whose holder shows the item with the given id
                    long itemId = msg.arg1;
                    // The cast requires listener to be a GroupRefresher; any other implementation
                    // throws ClassCastException.
                    LibraryGroupAdapter.GroupRefresher refresher = (LibraryGroupAdapter.GroupRefresher) resultListener;
                    for (int index = 0; index < refresher.items.size(); index++) {
                        LibraryGroupAdapter.GroupRefresher.ItemEntry item = refresher.items.valueAt(index);
                        LibraryItemHolder holder = item.holderRef.get();
                        LibraryGroupItem libItem = holder != null ? holder.getMyLibraryGroupItem() : null;
                        if (libItem != null
                                && libItem.item != null
                                && libItem.item.itemId == itemId) {
                            // One update is posted to the main thread for each matching entry.
                            ViewStateUtils.getMainHandler().post(new GroupUpdateRunnable(item, itemId));
                        }
                    }
                }
            }
        }
    }
}
