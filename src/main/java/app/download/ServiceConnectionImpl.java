/*
 * Connection callbacks for DownloadServiceClient that publish or clear its serviceMessenger.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ServiceConnectionImpl implements ServiceConnection {

    public final DownloadServiceClient client;

    public ServiceConnectionImpl(DownloadServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.serviceMessenger = new Messenger(service);
        try {
            // Code 1 with replyTo set gives the service the client's replyMessenger, so later
            // replies reach ReplyHandler.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = client.replyMessenger;
            client.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the messenger makes resumeDownload rebind and retry, and makes pauseDownload drop
     * requests, until the next connection.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        client.serviceMessenger = null;
    }
}
