package measurement;

import android.os.RemoteException;

/** Queued on the connector (kind 0): sends the consent in force, DMA consent included, to the service. */
public final class DmaConsentTask implements Runnable {
    public final int kind;
    public ServiceConnector connector;

    public DmaConsentTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // connector must be set before run.
            connector.service.setConsent(connector.buildRecord(false));
        } catch (RemoteException e) {
            // A failed call is logged and dropped, with no retry here.
            connector.getLogger().error.logValue("Failed to send DMA consent settings to the service", e);
        }
    }
}
