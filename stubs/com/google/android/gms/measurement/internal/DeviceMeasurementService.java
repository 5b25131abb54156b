// Stand-in for the device measurement service of Play services (IMeasurementService), which is not rebuilt: it keeps
// what the app sends in `received`, logs it under "FA-SVC" and hands out one app instance id.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.measurement.ParcelableEvent;
import measurement.ScreenReporter;
import measurement.ServiceRecord;

public class DeviceMeasurementService implements ScreenReporter {
    public final List<String> received = new ArrayList<>();
    String instanceId;

    void keep(String call) {
        received.add(call);
        Log.v("FA-SVC", call);
    }

    @Override
    public void sendScreen(long id, String name, String className, String packageName) { keep("screen " + id + " " + name + " " + className + " " + packageName); }

    @Override
    public void setDefaultEventParameters(ServiceRecord record, Bundle params) { keep("params " + params + " " + record); }

    @Override
    public void setConsent(ServiceRecord record) { keep("consent " + record); }

    @Override
    public String getAppInstanceId(ServiceRecord record) {
        if (instanceId == null) instanceId = UUID.randomUUID().toString().replace("-", "");
        keep("instance id " + record);
        return instanceId;
    }

    /** Trigger URIs the service holds for the app. */
    public final List<ParcelableEvent> triggerUris = new ArrayList<>();

    @Override
    public List<ParcelableEvent> getTriggerUris(ServiceRecord record) {
        keep("trigger uris " + record);
        return new ArrayList<>(triggerUris);
    }

    @Override
    public void registerTrigger(String uri) { keep("trigger " + uri); }
}
