/*
 * Moves both connection callbacks onto the connector's job executor instead of handling them where
 * the system calls them.
 */
package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.measurement.work.DispatchRunnable;

/** Connection to the device measurement service; its callbacks are handled on the worker. */
public final class ServiceConnectionHolder implements ServiceConnection {
    public final ServiceConnector connector;

    public ServiceConnectionHolder(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is ignored: connect() builds its own service object and then runs the tasks
        // queued while unconnected.
        connector.getJobExecutor().submit(connector::connect);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Kind 17 gets the component name and this holder.
        connector.getJobExecutor().submit(new DispatchRunnable(17, name, this));
    }
}
