/*
 * Calls the app makes on the device measurement service; each may throw RemoteException, and most
 * take the ServiceRecord that ServiceConnector.buildRecord fills from app metadata and consent.
 */
package measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

import app.measurement.ParcelableEvent;

/** The device measurement service as the app calls it. */
public interface ScreenReporter {
    void sendScreen(long id, String name, String className, String packageName) throws RemoteException;

    void setDefaultEventParameters(ServiceRecord record, Bundle params) throws RemoteException;

    void setConsent(ServiceRecord record) throws RemoteException;

    String getAppInstanceId(ServiceRecord record) throws RemoteException;

    /**
     * requestTriggerUris passes this list to the worker as DispatchRunnable kind 11.
     */
    List<ParcelableEvent> getTriggerUris(ServiceRecord record) throws RemoteException;

    void registerTrigger(String uri) throws RemoteException;
}
