/*
 * Sends a stored record and parameter bundle to the connector's service as default event
 * parameters, logging a RemoteException rather than throwing it.
 */
package runnables;

import android.os.Bundle;
import android.os.RemoteException;

import measurement.ServiceConnector;
import measurement.ServiceRecord;

/** A call to the connected service (kind 9: send the default event parameters). */
public final class TaskRunnable implements Runnable {
    final ServiceConnector connector;
    final ServiceRecord record;
    final Bundle params;
    public final int kind;

    public TaskRunnable(ServiceConnector connector, ServiceRecord record, Bundle params, int kind) {
        this.connector = connector;
        this.record = record;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // The service is read when the task runs, not when it is built, so it needs a
            // connection first; ServiceConnector.enqueue runs tasks only once service is set.
            connector.service.setDefaultEventParameters(record, params);
        } catch (RemoteException e) {
            connector.getLogger().error.logValue("Failed to send default event parameters to service", e);
        }
    }
}
