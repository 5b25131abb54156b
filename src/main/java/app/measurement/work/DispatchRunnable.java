/*
 * Runs one of many unrelated jobs, chosen by an integer id fixed at construction, with two untyped
 * slots, payload and target, whose real types depend on that id. Three of the constructors take
 * typed arguments and fix the id themselves: 7 for an install referrer binding, 26 for a token
 * refresher and 1 for a task queue. The generic constructors let the caller pick any id. The jobs
 * include draining a sequential task queue, finishing analytics host start-up and applying consent
 * defaults, forwarding measurement work to service components, posting JSON messages into the
 * activity's web view, and small dropdown and text-watcher updates. Ids 1 and 25 also use payload
 * as working state, holding the task currently being run, and toString reports that task for id 1.
 */
package app.measurement.work;

import callbacks.FutureHandler;

import executor.TaskQueue;

import runnables.TaskRunnable;

import holders.ActivityHolder;

import app.events.ConnectivityAndTriggerReceiver;
import app.events.JsBridge;
import app.events.RefreshListener;

import app.measurement.AnalyticsHost;
import measurement.AppMetadataHelper;
import measurement.AppSettings;
import app.measurement.BaseComponent;
import app.measurement.Clock;
import measurement.ConditionalProperty;
import measurement.ConfigHelper;
import measurement.ConsentPolicy;
import measurement.ConsentSettings;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.DataHolder;
import measurement.DeferredRunnable;
import measurement.DelayedTask;
import measurement.DescriptionBuilder;
import measurement.DmaConsentTask;
import app.measurement.EventStore;
import measurement.EventTask;
import app.measurement.FeatureFlags;
import measurement.FirstOpenStore;
import measurement.InitConfig;
import measurement.InstallReferrerBinding;
import app.measurement.Logger;
import measurement.MeasurementManager;
import app.measurement.ParcelableEvent;
import measurement.PrefListener;
import measurement.ScreenInfo;
import measurement.ScreenReporter;
import measurement.ServiceBinding;
import measurement.ServiceConnectionHolder;
import measurement.ServiceConnector;
import app.measurement.ServiceContext;
import measurement.ServiceManager;
import measurement.ServiceRecord;
import measurement.StorageHelper;
import measurement.StringPreference;
import app.measurement.TaskScheduler;
import measurement.TcfListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebMessage;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzby;
import com.google.android.gms.internal.measurement.zzdi;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.internal.measurement.zzny;
import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.internal.measurement.zzqg;
import com.google.android.gms.internal.measurement.zzqs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.idGame.game.MainActivity;

import common.CommonUtils;
import common.PackageChecker;

import compat.ReceiverRegistrar;

import concurrency.ErrorReporter;
import concurrency.ExecutorQueue;

import contexts.Loggers;

import dropdown.DropdownHolder;
import dropdown.DropdownPopup;

import fonts.FontCallback;

import functions.ValueConsumer;

import listeners.FailureListener;

import loaders.LoaderResult;

import popup.PopupRequest;

import text.TextUtil;

import textfield.DropdownController;
import textfield.DropdownWatcher;
import textfield.EditWatcherOwner;
import textfield.TextWatcherOwner;
import textfield.WatcherOwner;

import threads.Timer;

import users.ActiveUser;

import workers.TaskWorker;

import auth.TokenRefresher;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

/**
 * Runnable that carries out one of several jobs, chosen by {@link #taskId}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run and in toString. Any id without its own case, 26 included, falls to
     * the default token-refresh branch of run. In toString, only ids 0 and 1 have custom text.
     */
    public final int taskId;
    /**
     * Input for the chosen job. For ids 1 and 25 it instead holds the runnable being executed.
     * Each case casts it to its own type, so pairing the wrong id with a payload fails with a
     * ClassCastException when run executes.
     */
    public Object payload;
    /**
     * The object the job acts on or reports to. Like payload, it is cast per case and may only be
     * null where the branch checks for null or never reads it.
     */
    public Object target;

    /**
     * Leaves payload and target null. Because both fields are public, a caller must assign them
     * before run for any id whose branch dereferences them.
     */
    public DispatchRunnable(int taskId) {
        this.taskId = taskId;
    }

    /**
     * General form: the caller supplies the id and both slots in a single step.
     */
    public DispatchRunnable(int taskId, Object payload, Object target) {
        this.taskId = taskId;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Same effect as the three-argument constructor with the arguments in a different order; the
     * boolean is accepted but not stored.
     */
    public DispatchRunnable(Object target, Object payload, int taskId, boolean flag) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes id 7. The referrer service becomes payload and may be null, which case 7 checks. The
     * service connection argument is not kept.
     */
    public DispatchRunnable(InstallReferrerBinding binding, zzby installReferrerService, ServiceConnection serviceConnection) {
        this.taskId = 7;
        this.payload = installReferrerService;
        this.target = binding;
    }

    /**
     * Fixes id 26, which is handled by the default branch of run. checkNotEmpty rejects a null or
     * empty uid before payload is assigned, so construction fails instead of producing an instance
     * without a uid.
     */
    public DispatchRunnable(TokenRefresher target, String uid) {
        this.taskId = 26;
        this.target = target;
        Preconditions.checkNotEmpty(uid);
        this.payload = uid;
    }

    /**
     * Fixes id 1. run then drains this queue through drainQueue, and toString describes the
     * queue's worker state.
     */
    public DispatchRunnable(TaskQueue taskQueue) {
        this.taskId = 1;
        this.target = taskQueue;
    }

    /**
     * Runs the TaskQueue's runnables one by one on the calling thread until the queue is empty. On
     * the first pass under the queue lock, this call claims the worker role: if state is already
     * 4, it returns without running anything; otherwise it increments count and sets state to 4.
     * Every pass then polls one runnable under the lock and runs it after the lock is released, so
     * the lock is not held while a task executes.
     */
    public void drainQueue() {
        Runnable runnable;
        // Int flag, 0 until this call has claimed the queue. After that the claim check is
        // skipped, and later passes only poll.
        int workerStarted = 0;
        boolean interruptedStateBefore = false;
        try {
            while (true) {
                synchronized (((TaskQueue) this.target).queue) {
                    if (workerStarted == 0) {
                        // State 4 means another drain already owns the queue. Leaving here keeps
                        // two threads from running its tasks at once, and count is not incremented
                        // in this case.
                        if (((TaskQueue) this.target).state == 4) {
                            break;
                        }
                        ((TaskQueue) this.target).count++;
                        ((TaskQueue) this.target).state = 4;
                        workerStarted = 1;
                    }
                    // The polled task is kept in payload, so toString reports it as running while
                    // it executes.
                    runnable = (Runnable) ((TaskQueue) this.target).queue.poll();
                    this.payload = runnable;
                    // An empty queue sets the state to idle (1) while the lock is still held. The
                    // empty check and the state change therefore happen inside the same critical
                    // section.
                    if (runnable == null) {
                        ((TaskQueue) this.target).state = 1;
                        break;
                    }
                }
                // Thread.interrupted reads and clears the interrupt flag before each task, so an
                // interrupt does not carry into the next task. The results are OR-ed together, so
                // any interrupt seen during the drain is remembered.
                interruptedStateBefore |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException from one task is logged and the loop goes on to the next
                    // task. Errors are not caught here and propagate to case 1 of run.
                    TaskQueue.logger.log(Level.SEVERE, "Exception while executing runnable " + this.payload, e);
                } finally {
                    // Cleared after every task, whether it finished or threw, so toString falls
                    // back to the state form between tasks.
                    this.payload = null;
                }
            }
        } finally {
            // Restores the interrupt status on the way out if any pass cleared it, so code further
            // up the stack still sees the interrupt.
            if (interruptedStateBefore) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // Completion callback for a trigger-registration future. A failure is passed to the
            // handler's fail method and the method returns. For an ExecutionException the handler
            // gets the underlying cause, not the wrapper. The success path below runs only when
            // getResult returns normally.
            case 0:
                FutureHandler futureHandler = (FutureHandler) this.target;
                Future future = (Future) this.payload;
                try {
                    CommonUtils.getResult(future);
                } catch (ExecutionException e) {
                    futureHandler.fail(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    futureHandler.fail(e);
                    return;
                } catch (Error e) {
                    futureHandler.fail(e);
                    return;
                }
                // On success, the handler's owner is the measurement manager and its payload is
                // the event that was just registered. checkWorkerThread requires the manager's
                // worker thread from this point on.
                MeasurementManager triggerManager = (MeasurementManager) futureHandler.owner;
                triggerManager.checkWorkerThread();
                boolean registerEnabled = triggerManager.host.settings.getFlag(null, FeatureFlags.triggerUriRegistration);
                ParcelableEvent registeredEvent = (ParcelableEvent) futureHandler.payload;
                // With the registration flag on, the event's timestamp is stored under its count
                // in the persisted trigger map. For example, registering count 3 at timestamp 1000
                // stores 3→1000. Case 11 later skips events of count 3 whose timestamp is 1000 or
                // less. Both branches clear registeringTriggers and call updateTriggers.
                if (registerEnabled) {
                    SparseArray registeredTriggers = triggerManager.getEventStore().getTriggers();
                    registeredTriggers.put(registeredEvent.count, registeredEvent.timestamp);
                    triggerManager.getEventStore().setTriggers(registeredTriggers);
                    triggerManager.registeringTriggers = false;
                    triggerManager.registrationState = 1;
                    triggerManager.getLogger().debug.logValue("Successfully registered trigger URI", registeredEvent.name);
                    triggerManager.updateTriggers();
                } else {
                    triggerManager.registeringTriggers = false;
                    triggerManager.updateTriggers();
                    triggerManager.getLogger().debug.logValue("registerTriggerAsync ran. uri", registeredEvent.name);
                }
                return;
            // If an Error escapes drainQueue, the loop has exited with state still 4, and every
            // later drain would see 4 and return at once. Resetting the state to idle under the
            // lock before rethrowing keeps the queue usable.
            case 1:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((TaskQueue) this.target).queue) {
                        ((TaskQueue) this.target).state = 1;
                    }
                    throw e;
                }
            // Passes a loaded typeface to the listener attached to the holder. When no listener is
            // attached, the typeface is dropped.
            case 2:
                ActivityHolder activityHolder = (ActivityHolder) this.payload;
                Typeface typeface = (Typeface) this.target;
                FontCallback fontCallback = (FontCallback) activityHolder.listener;
                if (fontCallback != null) {
                    fontCallback.onFontLoaded(typeface);
                    return;
                }
                return;
            case 3:
                ((ValueConsumer) this.payload).accept(this.target);
                return;
            case 4:
                // Puts the payload string, without escaping, into the data field of a
                // GOOGLE_ACCESS_TOKEN JSON message. Target is a FutureHandler whose owner is an
                // ActivityHolder whose listener is a RefreshListener; the message is posted to
                // that listener's activity's web view.
                StringBuilder sb = new StringBuilder("{\"type\": \"GOOGLE_ACCESS_TOKEN\", \"data\": \"");
                sb.append((String) this.payload);
                sb.append("\"}");
                WebMessage webMessage = new WebMessage(sb.toString());
                RefreshListener refreshListener = (RefreshListener) ((ActivityHolder) ((FutureHandler) this.target).owner).listener;
                // postWebMessage takes the second argument as the target origin, so the page
                // receives the message only when its origin matches that fixed value.
                refreshListener.activity.webView.postWebMessage(webMessage, Uri.parse("https://portal.example"));
                return;
            // Sends the page its start-up data in this order: the device id from payload, any
            // pending copied data, the leave-game flag, and finally a VERSION message.
            case 5:
                Log.e("MainActivity", "applicationId com.example.arcade");
                Log.e("MainActivity", "defaultApplicationId com.example.arcade");
                boolean equals = new String("com.example.arcade").equals("com.example.arcade");
                JsBridge jsBridge = (JsBridge) this.target;
                if (!equals) {
                    Log.e("MainActivity", "defaultApplicationIdNNNN com.example.arcade");
                    jsBridge.activity.webView.postWebMessage(new WebMessage("{\"type\": \"CUSTOMIZED_APP_IDENTIFIER\", \"data\": \"true\"}"), Uri.EMPTY);
                }
                // Builds the DEVICE_ID message the same way case 4 builds the token message,
                // inserting the payload string as a quoted data value.
                StringBuilder sb2 = new StringBuilder("{\"type\": \"DEVICE_ID\", \"data\": \"");
                sb2.append((String) this.payload);
                sb2.append("\"}");
                WebMessage webMessage2 = new WebMessage(sb2.toString());
                jsBridge.activity.webView.postWebMessage(webMessage2, Uri.parse("https://portal.example"));
                MainActivity mainActivity = jsBridge.activity;
                // lastCopyData goes into the message unquoted, so it must already be a valid JSON
                // value. Resetting it to an empty string after posting means the next run skips it
                // and the data is sent only once.
                if (!TextUtils.isEmpty(mainActivity.lastCopyData)) {
                    WebView webView = mainActivity.webView;
                    StringBuilder sb3 = new StringBuilder("{\"type\": \"LAST_COPY_DATA\", \"data\":");
                    sb3.append(mainActivity.lastCopyData);
                    sb3.append("}");
                    webView.postWebMessage(new WebMessage(sb3.toString()), Uri.parse("https://portal.example"));
                    mainActivity.lastCopyData = "";
                }
                // Boolean.TRUE.equals treats a null leaveGameRequested as false, so the message is
                // sent only for an explicit true.
                if (Boolean.TRUE.equals(mainActivity.leaveGameRequested)) {
                    mainActivity.webView.postWebMessage(new WebMessage("{\"type\": \"LEAVE_GAME\", \"data\": \"true\"}"), Uri.EMPTY);
                }
                // The VERSION message is posted on every run of this case, including runs that had
                // no copied data and no leave request.
                mainActivity.webView.postWebMessage(new WebMessage("{\"type\": \"VERSION\", \"data\": \"1\"}"), Uri.EMPTY);
                return;
            case 6:
                ((ServiceContext) this.payload).getTimeSource();
                // On the main thread, the job resubmits this same runnable to the job executor and
                // returns, so fire runs only off the main thread.
                if (Timer.isMainThread()) {
                    ((ServiceContext) this.payload).getJobExecutor().submit(this);
                    return;
                } else {
                    // scheduledAt is read and then cleared before fire. A zero value means nothing
                    // is scheduled, so a second run of this runnable finds 0 and does nothing. For
                    // example, a value of 5000 leads to fire once, and the next run sees 0.
                    boolean hasValue = ((DelayedTask) this.target).scheduledAt != 0L;
                    ((DelayedTask) this.target).scheduledAt = 0L;
                    if (hasValue) {
                        ((DelayedTask) this.target).fire();
                        return;
                    }
                    return;
                }
            case 7:
                // Requires the host's scheduler to pass checkInit and the current thread to be its
                // worker thread. checkWorkerThread runs before the referrer service is touched.
                InstallReferrerBinding installReferrerBinding = (InstallReferrerBinding) this.target;
                ServiceBinding serviceBinding = installReferrerBinding.serviceBinding;
                AnalyticsHost analyticsHost = serviceBinding.host;
                TaskScheduler taskScheduler = analyticsHost.taskScheduler;
                AnalyticsHost.checkInit(taskScheduler);
                taskScheduler.checkWorkerThread();
                zzby referrerService = (zzby) this.payload;
                Logger logger = analyticsHost.logger;
                // With a service present, it is queried with a bundle that holds only the
                // binding's package name. A null reply is logged as an error, and any exception is
                // caught and logged with its message. A null service is only logged as a warning.
                if (referrerService != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", installReferrerBinding.packageName);
                    try {
                        if (referrerService.zza(bundle) == null) {
                            AnalyticsHost.checkInit(logger);
                            logger.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        AnalyticsHost.checkInit(logger);
                        logger.error.logValue("Exception occurred while retrieving the Install Referrer", e.getMessage());
                    }
                } else {
                    AnalyticsHost.checkInit(logger);
                    logger.warn.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                TaskScheduler taskScheduler2 = serviceBinding.host.taskScheduler;
                AnalyticsHost.checkInit(taskScheduler2);
                taskScheduler2.checkWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            case 8: {
                // Finishes start-up of the host: components, consent defaults and stored app ids.
                AnalyticsHost analyticsHost2 = (AnalyticsHost) this.target;
                // Every start-up step below must run on the scheduler's worker thread, and this
                // check enforces that before any component is built.
                TaskScheduler taskScheduler3 = analyticsHost2.taskScheduler;
                AnalyticsHost.checkInit(taskScheduler3);
                taskScheduler3.checkWorkerThread();
                // Components are created, initialized and attached to the host in this order:
                // storage, metadata, config, service connector. Later steps read them back through
                // the host, for example through getMetadata and getConfigHelper.
                StorageHelper storageHelper = new StorageHelper(analyticsHost2);
                storageHelper.start();
                analyticsHost2.storageHelper = storageHelper;
                // The config's initialValue seeds the new metadata helper. Its counter is set to 0
                // and its trackedId to null, so case 12 later sees no previous id.
                InitConfig initConfig = (InitConfig) this.payload;
                long initialValue = initConfig.initialValue;
                AppMetadataHelper metadataHelper = new AppMetadataHelper(analyticsHost2);
                metadataHelper.counter = 0L;
                metadataHelper.trackedId = null;
                metadataHelper.initialValue = initialValue;
                metadataHelper.initialize();
                analyticsHost2.metadataHelper = metadataHelper;
                ConfigHelper configHelper = new ConfigHelper(analyticsHost2);
                configHelper.initialize();
                analyticsHost2.configHelper = configHelper;
                ServiceConnector serviceConnector = new ServiceConnector(analyticsHost2);
                serviceConnector.initialize();
                analyticsHost2.serviceConnector = serviceConnector;
                Clock clock = analyticsHost2.clock;
                // The clock, the event store and the metadata helper can each be initialized only
                // once; a second start-up throws here. After setting up, each one increments the
                // host's initCounter, which is compared with pendingComponents further down.
                if (clock.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                clock.setUp();
                clock.host.initCounter.incrementAndGet();
                clock.initialized = true;
                EventStore eventStore = analyticsHost2.eventStore;
                if (eventStore.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                eventStore.openPrefs();
                eventStore.host.initCounter.incrementAndGet();
                eventStore.initialized = true;
                AppMetadataHelper appMetadataHelper = analyticsHost2.metadataHelper;
                if (appMetadataHelper.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appMetadataHelper.loadMetadata();
                appMetadataHelper.host.initCounter.incrementAndGet();
                appMetadataHelper.initialized = true;
                Logger logger2 = analyticsHost2.logger;
                AnalyticsHost.checkInit(logger2);
                logger2.info.logValue("App measurement initialized, version", 92000L);
                AnalyticsHost.checkInit(logger2);
                logger2.info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = metadataHelper.getAppPackage();
                AppSettings settings = analyticsHost2.settings;
                // The debug-logging hints are printed only when storageKey is empty.
                // isDebugPackage picks between the hint to disable fast debug logging and the hint
                // to enable it for this package.
                if (TextUtils.isEmpty(analyticsHost2.storageKey)) {
                    if (clock.isDebugPackage(appPackage, settings.debugPackage)) {
                        AnalyticsHost.checkInit(logger2);
                        logger2.info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        AnalyticsHost.checkInit(logger2);
                        logger2.info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appPackage)));
                    }
                }
                AnalyticsHost.checkInit(logger2);
                logger2.debug.log("Debug-level message logging enabled");
                // pendingComponents is the number of component initializations the host expects. A
                // shortfall is only logged. For example, expecting 5 but counting 4 logs both
                // numbers, and start-up still continues and sets initialized to true.
                int pendingComponents = analyticsHost2.pendingComponents;
                AtomicInteger initCounter = analyticsHost2.initCounter;
                if (pendingComponents != initCounter.get()) {
                    AnalyticsHost.checkInit(logger2);
                    logger2.error.logValues(analyticsHost2.pendingComponents, "Not all components initialized", initCounter.get());
                }
                analyticsHost2.initialized = true;
                zzdq initParams = initConfig.initParams;
                TaskScheduler taskScheduler4 = analyticsHost2.taskScheduler;
                AnalyticsHost.checkInit(taskScheduler4);
                taskScheduler4.checkWorkerThread();
                // The trigger receiver is registered only when both gates pass and the clock
                // reports trigger support equal to 1. It listens for the TRIGGERS_AVAILABLE
                // action. RECEIVER_EXPORTED lets broadcasts from other apps reach it.
                if (zzpz.zza() && settings.getFlag(null, FeatureFlags.triggerReceiver)) {
                    AnalyticsHost.checkBound(clock);
                    clock.checkWorkerThread();
                    if (clock.getTriggerSupport() == 1L) {
                        clock.checkWorkerThread();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        AnalyticsHost analyticsHost3 = clock.host;
                        ConnectivityAndTriggerReceiver connectivityAndTriggerReceiver = new ConnectivityAndTriggerReceiver(analyticsHost3);
                        ReceiverRegistrar.registerReceiver(analyticsHost3.context, connectivityAndTriggerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                        clock.getLogger().debug.log("Registered app receiver");
                    }
                }
                AnalyticsHost.checkBound(eventStore);
                // storedSettings is the consent the event store has already persisted. Its source
                // is compared with the manifest default source -10 and the remote source 30 to
                // decide whether a default may replace it.
                ConsentSettings storedSettings = eventStore.getConsentSettings();
                boolean statusDefaultsAvailable = zzny.zza();
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                long startTime = analyticsHost2.startTime;
                MeasurementManager measurementManager = analyticsHost2.measurement;
                int storedSource = storedSettings.source;
                ConsentSettings consentSettings;
                // The enum path reads each default as a three-state ConsentStatus instead of a
                // nullable Boolean. Otherwise, the fallbacks below follow the same order as the
                // Boolean path.
                if (statusDefaultsAvailable && settings.getFlag(null, FeatureFlags.consentStatusDefaults)) {
                    ConsentStatus adStorageStatus = settings.getEnum("google_analytics_default_allow_ad_storage");
                    ConsentStatus analyticsStorageStatus = settings.getEnum("google_analytics_default_allow_analytics_storage");
                    // When both statuses are UNINITIALIZED, or canApplySource(-10) is false, the
                    // manifest defaults are not used and the app-id and remote fallbacks are
                    // tried. Otherwise both statuses go into a source -10 ConsentSettings.
                    if (adStorageStatus == uninitialized && analyticsStorageStatus == uninitialized || !eventStore.canApplySource(-10)) {
                        // With a GMP app id and a stored source of 0, 10, 30 or 40, an empty
                        // source -10 consent is sent at once and consentSettings stays null.
                        // Without an app id, the remote init params may provide source 30 consent,
                        // which is kept only if it carries at least one value.
                        if (!TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId())
                                && (storedSource == 0 || storedSource == 10 || storedSource == 30 || storedSource == 40)) {
                            AnalyticsHost.checkReady(measurementManager);
                            measurementManager.updateConsent(new ConsentSettings(null, null, -10), startTime, false);
                            consentSettings = null;
                        } else if (TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId()) && initParams != null && initParams.zzg != null && eventStore.canApplySource(30)) {
                            consentSettings = ConsentSettings.fromRemote(30, initParams.zzg);
                            if (!consentSettings.hasValues()) {
                                consentSettings = null;
                            }
                        } else {
                            consentSettings = null;
                        }
                    } else {
                        EnumMap enumMap = new EnumMap(ConsentType.class);
                        enumMap.put(ConsentType.AD_STORAGE, adStorageStatus);
                        enumMap.put(analyticsStorage, analyticsStorageStatus);
                        consentSettings = new ConsentSettings(enumMap, -10);
                    }
                } else {
                    // The Boolean path lets manifest defaults win as soon as either value is
                    // present and source -10 can be applied. For example, ad storage true with
                    // analytics unset gives ConsentSettings(true, null, -10). Otherwise the same
                    // app-id and remote fallbacks follow.
                    Boolean adStorageAllowed = settings.getBool("google_analytics_default_allow_ad_storage");
                    Boolean analyticsStorageAllowed = settings.getBool("google_analytics_default_allow_analytics_storage");
                    if ((adStorageAllowed != null || analyticsStorageAllowed != null) && eventStore.canApplySource(-10)) {
                        consentSettings = new ConsentSettings(adStorageAllowed, analyticsStorageAllowed, -10);
                    } else if (!TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId())
                            && (storedSource == 0 || storedSource == 10 || storedSource == 30 || storedSource == 40)) {
                        AnalyticsHost.checkReady(measurementManager);
                        measurementManager.updateConsent(new ConsentSettings(null, null, -10), startTime, false);
                        consentSettings = null;
                    } else if (TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId()) && initParams != null && initParams.zzg != null && eventStore.canApplySource(30)) {
                        consentSettings = ConsentSettings.fromRemote(30, initParams.zzg);
                        if (!consentSettings.hasValues()) {
                            consentSettings = null;
                        }
                    } else {
                        consentSettings = null;
                    }
                }
                // A chosen default is applied together with the consentOverride flag. When no
                // default was chosen, the stored settings stand in, so applyStoredConsent receives
                // the consent now in effect either way.
                if (consentSettings != null) {
                    AnalyticsHost.checkReady(measurementManager);
                    measurementManager.updateConsent(consentSettings, startTime, settings.getFlag(null, FeatureFlags.consentOverride));
                } else {
                    consentSettings = storedSettings;
                }
                AnalyticsHost.checkReady(measurementManager);
                measurementManager.applyStoredConsent(consentSettings);
                eventStore.checkWorkerThread();
                // dmaSource is the source of the persisted DMA consent, parsed from the
                // dma_consent_settings string, which may be null. canOverride compares each
                // proposed source against it.
                int dmaSource = ConsentPolicy.parse(eventStore.getPrefs().getString("dma_consent_settings", null)).source;
                // The labeled block lets an applied manifest ad_user_data default skip both the
                // app-id fallback and the remote fallback below.
                dmaConsent:
                {
                    if (zzny.zza() && settings.getFlag(null, FeatureFlags.consentStatusDefaults)) {
                        ConsentStatus adUserDataStatus = settings.getEnum("google_analytics_default_allow_ad_user_data");
                        if (adUserDataStatus != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                            AnalyticsHost.checkReady(measurementManager);
                            EnumMap enumMap2 = new EnumMap(ConsentType.class);
                            enumMap2.put(ConsentType.AD_USER_DATA, adUserDataStatus);
                            measurementManager.applyDmaConsent(new ConsentPolicy(enumMap2, -10, null, null), settings.getFlag(null, FeatureFlags.consentOverride));
                            break dmaConsent;
                        }
                    } else {
                        Boolean adUserDataAllowed = settings.getBool("google_analytics_default_allow_ad_user_data");
                        if (adUserDataAllowed != null && ConsentSettings.canOverride(-10, dmaSource)) {
                            AnalyticsHost.checkReady(measurementManager);
                            measurementManager.applyDmaConsent(new ConsentPolicy(adUserDataAllowed, -10, null, null), settings.getFlag(null, FeatureFlags.consentOverride));
                            break dmaConsent;
                        }
                    }
                    // With a GMP app id and a stored DMA source of 0 or 30, an empty source -10
                    // policy is applied. Without an app id, the remote params are used instead.
                    if (!TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                        AnalyticsHost.checkReady(measurementManager);
                        measurementManager.applyDmaConsent(new ConsentPolicy((Boolean) null, -10, null, null), settings.getFlag(null, FeatureFlags.consentOverride));
                    } else {
                        remoteStatuses:
                        {
                            // Remote source 30 DMA consent is considered only when no GMP app id
                            // exists, the init params carry data, and source 30 may override the
                            // stored source.
                            if (TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId()) && initParams != null && initParams.zzg != null && ConsentSettings.canOverride(30, dmaSource)) {
                                ConsentPolicy remotePolicy = ConsentPolicy.fromRemote(30, initParams.zzg);
                                // applied only when at least one status is set
                                Iterator it = remotePolicy.statuses.values().iterator();
                                // Walks the parsed statuses. If every value is UNINITIALIZED, or
                                // the map is empty, the labeled break skips applying the remote
                                // policy.
                                do {
                                    if (!it.hasNext()) {
                                        break remoteStatuses;
                                    }
                                } while (it.next() == uninitialized);
                                AnalyticsHost.checkReady(measurementManager);
                                measurementManager.applyDmaConsent(remotePolicy, settings.getFlag(null, FeatureFlags.consentOverride));
                            }
                        }
                        // The remote personalized-ads value becomes the allow_personalized_ads
                        // user property only while adPersonalizationPref holds nothing. A null
                        // value from personalizedAdsFrom sets nothing.
                        if (TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId()) && initParams != null && initParams.zzg != null && eventStore.adPersonalizationPref.get() == null) {
                            Boolean personalizedAds = ConsentPolicy.personalizedAdsFrom(initParams.zzg);
                            if (personalizedAds != null) {
                                AnalyticsHost.checkReady(measurementManager);
                                measurementManager.setUserProperty(initParams.zze, "allow_personalized_ads", personalizedAds.toString(), false);
                            }
                        }
                    }
                }
                // The TCF client starts when its gates pass and google_analytics_tcf_data_enabled
                // is absent or true; only an explicit false turns it off.
                if (zzqs.zza() && settings.getFlag(null, FeatureFlags.tcfClient)) {
                    Boolean tcfEnabled = settings.getBool("google_analytics_tcf_data_enabled");
                    if (tcfEnabled == null || tcfEnabled.booleanValue()) {
                        AnalyticsHost.checkInit(logger2);
                        logger2.debug.log("TCF client enabled.");
                        AnalyticsHost.checkReady(measurementManager);
                        measurementManager.checkWorkerThread();
                        measurementManager.getLogger().debug.log("Register tcfPrefChangeListener.");
                        // The TcfListener and PrefListener are created the first time and then
                        // reused. SharedPreferences keeps listeners only weakly, so the manager's
                        // field is what keeps the registered listener alive.
                        if (measurementManager.prefListener == null) {
                            AnalyticsHost analyticsHost4 = measurementManager.host;
                            measurementManager.tcfListener = new TcfListener(measurementManager, analyticsHost4, 1);
                            PrefListener prefListener = new PrefListener();
                            prefListener.manager = measurementManager;
                            measurementManager.prefListener = prefListener;
                        }
                        // The listener is registered on the default preferences, and
                        // refreshTcfData reads the current values once so that they are applied
                        // without waiting for a change.
                        measurementManager.getEventStore().getDefaultPrefs().registerOnSharedPreferenceChangeListener(measurementManager.prefListener);
                        AnalyticsHost.checkReady(measurementManager);
                        measurementManager.refreshTcfData();
                    }
                }
                FirstOpenStore firstOpenStore = eventStore.firstOpenTime;
                // A first-open time of 0 means none has been recorded, so startTime is stored.
                // Later start-ups keep the recorded value unless the app id change below sets it
                // to startTime again.
                if (firstOpenStore.get() == 0L) {
                    AnalyticsHost.checkInit(logger2);
                    logger2.verbose.logValue("Persisting first open", Long.valueOf(startTime));
                    firstOpenStore.set(startTime);
                }
                AnalyticsHost.checkReady(measurementManager);
                ServiceBinding serviceBinding2 = measurementManager.binding;
                // When the bound service reports that it needs a reset, the stored session data
                // preference is cleared.
                if (serviceBinding2.isBound() && serviceBinding2.needsReset()) {
                    EventStore eventStore2 = serviceBinding2.host.eventStore;
                    AnalyticsHost.checkBound(eventStore2);
                    eventStore2.sessionDataPref.set(null);
                }
                upload:
                {
                    // When upload is not possible but collection is enabled, missing permissions
                    // and unregistered components are logged as errors, and the app-id, consent
                    // and collection steps in this block are skipped. When collection is disabled,
                    // nothing is logged.
                    if (!analyticsHost2.isUploadPossible()) {
                        if (analyticsHost2.isEnabled()) {
                            AnalyticsHost.checkBound(clock);
                            if (!clock.hasPermission("android.permission.INTERNET")) {
                                AnalyticsHost.checkInit(logger2);
                                logger2.error.log("App is missing INTERNET permission");
                            }
                            if (!clock.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                AnalyticsHost.checkInit(logger2);
                                logger2.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = analyticsHost2.context;
                            // Receiver and service registration is not checked for packages that
                            // PackageChecker exempts, or in test mode.
                            if (!PackageChecker.of(context).isExempt() && !settings.isTestMode()) {
                                if (!Clock.isReceiverRegistered(context)) {
                                    AnalyticsHost.checkInit(logger2);
                                    logger2.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!Clock.isServiceRegistered(context)) {
                                    AnalyticsHost.checkInit(logger2);
                                    logger2.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            AnalyticsHost.checkInit(logger2);
                            logger2.error.log("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        // Without a GMP app id and without an AdMob app id, the comparison and
                        // saving of app ids is skipped; consent and stored-id handling still
                        // follow.
                        boolean noGmpAppId = TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId());
                        StringPreference storedIdPref = eventStore.storedIdPref;
                        appIds:
                        {
                            if (noGmpAppId) {
                                AppMetadataHelper metadata = analyticsHost2.getMetadata();
                                metadata.checkInitialized();
                                if (TextUtils.isEmpty(metadata.admobAppId)) {
                                    break appIds;
                                }
                            }
                            analyticsHost2.checkPrerequisites();
                            String gmpAppId = analyticsHost2.getMetadata().getGmpAppId();
                            eventStore.checkWorkerThread();
                            String storedGmpAppId = eventStore.getPrefs().getString("gmp_app_id", null);
                            AppMetadataHelper metadata2 = analyticsHost2.getMetadata();
                            metadata2.checkInitialized();
                            String admobAppId = metadata2.admobAppId;
                            eventStore.checkWorkerThread();
                            // When appIdChanged reports a change, every preference in the event
                            // store is wiped. The measurement_enabled value is read first and
                            // written back, the config is reset, the service connection is reset
                            // and reconnected, first open is set to startTime and the stored id is
                            // cleared.
                            if (Clock.appIdChanged(gmpAppId, storedGmpAppId, admobAppId, eventStore.getPrefs().getString("admob_app_id", null))) {
                                AnalyticsHost.checkInit(logger2);
                                logger2.info.log("Rechecking which service to use due to a GMP App Id change");
                                eventStore.checkWorkerThread();
                                // Kept as a nullable Boolean so that an absent key stays absent
                                // after the clear, instead of being written back as true.
                                Boolean measurementEnabled = eventStore.getPrefs().contains("measurement_enabled") ? eventStore.getPrefs().getBoolean("measurement_enabled", true) : null;
                                SharedPreferences.Editor edit = eventStore.getPrefs().edit();
                                edit.clear();
                                edit.apply();
                                if (measurementEnabled != null) {
                                    eventStore.checkWorkerThread();
                                    SharedPreferences.Editor edit2 = eventStore.getPrefs().edit();
                                    edit2.putBoolean("measurement_enabled", measurementEnabled);
                                    edit2.apply();
                                }
                                analyticsHost2.getConfigHelper().reset();
                                analyticsHost2.serviceConnector.resetConnection();
                                analyticsHost2.serviceConnector.connect();
                                firstOpenStore.set(startTime);
                                storedIdPref.set(null);
                            }
                            // The current ids are saved on every start-up, so the next start-up
                            // compares against them.
                            String gmpAppId2 = analyticsHost2.getMetadata().getGmpAppId();
                            eventStore.checkWorkerThread();
                            SharedPreferences.Editor edit3 = eventStore.getPrefs().edit();
                            edit3.putString("gmp_app_id", gmpAppId2);
                            edit3.apply();
                            AppMetadataHelper metadata3 = analyticsHost2.getMetadata();
                            metadata3.checkInitialized();
                            String admobAppId2 = metadata3.admobAppId;
                            eventStore.checkWorkerThread();
                            SharedPreferences.Editor edit4 = eventStore.getPrefs().edit();
                            edit4.putString("admob_app_id", admobAppId2);
                            edit4.apply();
                        }
                        // Without analytics storage consent, the stored id is cleared before it is
                        // handed over, so restoreStoredId receives null.
                        if (!eventStore.getConsentSettings().isGranted(analyticsStorage)) {
                            storedIdPref.set(null);
                        }
                        AnalyticsHost.checkReady(measurementManager);
                        measurementManager.restoreStoredId(storedIdPref.get());
                        AnalyticsHost.checkBound(clock);
                        // loadClass only checks whether the remote config class is present. When
                        // it is missing, any stored rollouts are logged and cleared.
                        try {
                            clock.host.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            StringPreference rolloutsPref = eventStore.rolloutsPref;
                            if (!TextUtils.isEmpty(rolloutsPref.get())) {
                                AnalyticsHost.checkInit(logger2);
                                logger2.warn.log("Remote config removed with active feature rollouts");
                                rolloutsPref.set(null);
                            }
                        }
                        // Starting collection and the service work below needs at least one of the
                        // two app ids; with neither, the upload block ends here.
                        if (TextUtils.isEmpty(analyticsHost2.getMetadata().getGmpAppId())) {
                            AppMetadataHelper metadata4 = analyticsHost2.getMetadata();
                            metadata4.checkInitialized();
                            if (TextUtils.isEmpty(metadata4.admobAppId)) {
                                break upload;
                            }
                        }
                        boolean enabled = analyticsHost2.isEnabled();
                        SharedPreferences sharedPreferences = eventStore.prefs;
                        // The deferred-collection value is written only when the key is not stored
                        // yet and collection has not been deactivated. It is set to the opposite
                        // of enabled, so a disabled app with no stored key gets true.
                        if (sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) {
                            Boolean deactivated = settings.getBool("firebase_analytics_collection_deactivated");
                            if (deactivated == null || !deactivated.booleanValue()) {
                                eventStore.setDeferredCollection(!enabled);
                            }
                        }
                        if (enabled) {
                            AnalyticsHost.checkReady(measurementManager);
                            measurementManager.startCollection();
                        }
                        // The data tracker is started and an instance id is requested with a new
                        // AtomicReference. Then a record built by buildRecord(false), together
                        // with the stored default parameters, is queued as a TaskRunnable with id
                        // 9.
                        DataHolder dataHolder = analyticsHost2.dataHolder;
                        AnalyticsHost.checkReady(dataHolder);
                        dataHolder.tracker.start();
                        analyticsHost2.getServiceManager().requestInstanceId(new AtomicReference<>());
                        ServiceConnector serviceManager = analyticsHost2.getServiceManager();
                        Bundle defaultParams = eventStore.defaultParamsPref.getBundle();
                        serviceManager.checkWorkerThread();
                        serviceManager.checkInitialized();
                        ServiceRecord serviceRecord = serviceManager.buildRecord(false);
                        serviceManager.enqueue(new TaskRunnable(serviceManager, serviceRecord, defaultParams, 9));
                    }
                }
                // With trigger support, a DeferredRunnable with id 0 and the manager as target
                // runs on a new thread, separate from the worker thread that runs this start-up.
                if (zzpz.zza() && settings.getFlag(null, FeatureFlags.triggerReceiver)) {
                    AnalyticsHost.checkBound(clock);
                    clock.checkWorkerThread();
                    if (clock.getTriggerSupport() == 1L) {
                        AnalyticsHost.checkReady(measurementManager);
                        DeferredRunnable deferredRunnable = new DeferredRunnable(0);
                        deferredRunnable.target = measurementManager;
                        new Thread(deferredRunnable).start();
                    }
                }
                // startedFlag is set last, after every step above, including when the upload block
                // ended early.
                eventStore.startedFlag.set(true);
                return;
            }
            case 9:
                // checkReady is called on the task's manager before the property is used. A null
                // value removes the property from its app's record, and any other value sets it.
                EventTask eventTask = (EventTask) this.target;
                eventTask.manager.checkReady();
                ConditionalProperty property = (ConditionalProperty) this.payload;
                if (property.value.get() == null) {
                    ServiceManager serviceManager2 = eventTask.manager;
                    String appId = property.appId;
                    // checkNotEmpty throws for a missing appId on both paths. When findRecord
                    // returns null, the property is silently dropped.
                    Preconditions.checkNotEmpty(appId);
                    ServiceRecord record = serviceManager2.findRecord(appId);
                    if (record != null) {
                        serviceManager2.removeProperty(property, record);
                        return;
                    }
                    return;
                }
                ServiceManager serviceManager3 = eventTask.manager;
                String appId = property.appId;
                Preconditions.checkNotEmpty(appId);
                ServiceRecord record2 = serviceManager3.findRecord(appId);
                if (record2 != null) {
                    serviceManager3.setProperty(property, record2);
                    return;
                }
                return;
            case 10:
                // Sets or clears the event interceptor on the worker thread. A new non-null
                // handler can replace only a null interceptor, otherwise checkState throws.
                // Passing null, or passing the handler already set, always succeeds.
                MeasurementManager measurementManager2 = ((AppMeasurementDynamiteService) this.target).a.measurement;
                AnalyticsHost.checkReady(measurementManager2);
                measurementManager2.checkWorkerThread();
                measurementManager2.checkInitialized();
                FutureHandler futureHandler2 = (FutureHandler) this.payload;
                if (futureHandler2 != null && futureHandler2 != measurementManager2.interceptor) {
                    Preconditions.checkState(measurementManager2.interceptor == null, "EventInterceptor already set.");
                }
                measurementManager2.interceptor = futureHandler2;
                return;
            case 11:
                MeasurementManager measurementManager3 = (MeasurementManager) this.payload;
                measurementManager3.checkWorkerThread();
                // Runs only on API level 30 (R) and later; on earlier levels the list in target is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SparseArray triggers = measurementManager3.getEventStore().getTriggers();
                    Iterator it2 = ((List) this.target).iterator();
                    while (it2.hasNext()) {
                        ParcelableEvent parcelableEvent = (ParcelableEvent) it2.next();
                        // An event is skipped when the stored map has its count with a timestamp
                        // at least as new. For example, with 3→1000 stored: (3, 1000) is skipped,
                        // (3, 1200) is queued, and (4, 500) is queued because count 4 is absent.
                        if (triggers.contains(parcelableEvent.count) && ((Long) triggers.get(parcelableEvent.count)).longValue() >= parcelableEvent.timestamp) {
                            continue;
                        } else {
                            measurementManager3.getPendingTriggers().add(parcelableEvent);
                        }
                    }
                    // updateTriggers is called once after the whole list has been scanned, not
                    // once per event.
                    measurementManager3.updateTriggers();
                    return;
                }
                return;
            case 12:
                BaseComponent baseComponent = (MeasurementManager) this.payload;
                AppMetadataHelper metadataHelper2 = baseComponent.host.getMetadata();
                String previousId = metadataHelper2.trackedId;
                String newId = (String) this.target;
                // The metadata is reset only when a previous non-null id differs from the new one.
                // null→"a" does not reset, "a"→"b" resets, and "a"→"a" does not. The new id is
                // stored before the reset runs.
                boolean changed = previousId != null && !previousId.equals(newId);
                metadataHelper2.trackedId = newId;
                if (changed) {
                    baseComponent.host.getMetadata().reset();
                    return;
                }
                return;
            case 13:
                MeasurementManager measurementManager4 = (MeasurementManager) this.target;
                BaseComponent baseComponent2 = measurementManager4.getComponent();
                Long sessionId = null;
                // A session id is returned only when the feature gate passes, analytics storage
                // consent is granted, the session has not expired at the current time, and the
                // stored id is not 0. In every other case the callback gets null.
                if (zzqg.zza() && baseComponent2.host.settings.getFlag(null, FeatureFlags.sessionIdAccess)) {
                    if (!baseComponent2.getEventStore().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        baseComponent2.getLogger().notice.log("Analytics storage consent denied; will not get session id");
                    } else {
                        EventStore sessionStore = baseComponent2.getEventStore();
                        if (!sessionStore.isSessionExpired(System.currentTimeMillis()) && baseComponent2.getEventStore().sessionIdPref.get() != 0L) {
                            sessionId = Long.valueOf(baseComponent2.getEventStore().sessionIdPref.get());
                        }
                    }
                } else {
                    baseComponent2.getLogger().notice.log("getSessionId has been disabled.");
                }
                AnalyticsHost analyticsHost5 = measurementManager4.host;
                zzdi sessionIdCallback = (zzdi) this.payload;
                // A found id goes through the clock's sendLong. The null reply is made directly,
                // and a RemoteException from it is logged instead of being thrown.
                if (sessionId != null) {
                    Clock clock2 = analyticsHost5.clock;
                    AnalyticsHost.checkBound(clock2);
                    clock2.sendLong(sessionIdCallback, sessionId);
                    return;
                }
                try {
                    sessionIdCallback.zza(null);
                    return;
                } catch (RemoteException e) {
                    Logger logger3 = analyticsHost5.logger;
                    AnalyticsHost.checkInit(logger3);
                    logger3.error.logValue("getSessionId failed with exception", e);
                    return;
                }
            case 14:
                BaseComponent baseComponent3 = (MeasurementManager) this.target;
                EventStore eventStore3 = baseComponent3.getEventStore();
                eventStore3.checkWorkerThread();
                ConsentPolicy storedPolicy = ConsentPolicy.parse(eventStore3.getPrefs().getString("dma_consent_settings", null));
                ConsentPolicy consentPolicy = (ConsentPolicy) this.payload;
                // The proposed policy replaces the stored one only when canOverride allows its
                // source. A lower-precedence source is logged and nothing is saved or sent.
                if (ConsentSettings.canOverride(consentPolicy.source, storedPolicy.source)) {
                    SharedPreferences.Editor edit5 = eventStore3.getPrefs().edit();
                    edit5.putString("dma_consent_settings", consentPolicy.serialized);
                    edit5.apply();
                    baseComponent3.getLogger().verbose.logValue("Setting DMA consent. consent", consentPolicy);
                    AnalyticsHost analyticsHost6 = baseComponent3.host;
                    // With the DMA service flag on, a DmaConsentTask is queued when the connector
                    // does not use the remote service or the service version passes the version
                    // check. All other cases use sendConsent(false).
                    if (analyticsHost6.settings.getFlag(null, FeatureFlags.dmaConsentService)) {
                        ServiceConnector serviceManager4 = analyticsHost6.getServiceManager();
                        serviceManager4.checkWorkerThread();
                        serviceManager4.checkInitialized();
                        if (!serviceManager4.usesRemoteService() || serviceManager4.getMeasurementHelper().getServiceVersion() >= 241200) {
                            ServiceConnector serviceManager5 = analyticsHost6.getServiceManager();
                            serviceManager5.checkWorkerThread();
                            serviceManager5.checkInitialized();
                            DmaConsentTask dmaConsentTask = new DmaConsentTask(0);
                            dmaConsentTask.connector = serviceManager5;
                            serviceManager5.enqueue(dmaConsentTask);
                            return;
                        }
                    }
                    analyticsHost6.getServiceManager().sendConsent(false);
                    return;
                }
                baseComponent3.getLogger().info.logValue("Lower precedence consent source ignored, proposed source", Integer.valueOf(consentPolicy.source));
                return;
            case 15:
                ((MeasurementManager) this.target).applyEnabled((Boolean) this.payload, true);
                return;
            case 16:
                ServiceConnector serviceConnector2 = (ServiceConnector) this.target;
                ScreenReporter screenReporter = serviceConnector2.service;
                // Without a connected reporter, the failure is logged and onScreenSent is not
                // called. A RemoteException likewise skips onScreenSent.
                if (screenReporter == null) {
                    serviceConnector2.getLogger().error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenInfo = (ScreenInfo) this.payload;
                    // A null ScreenInfo sends screen id 0 with null name and class. Either way,
                    // the context's package name is sent.
                    if (screenInfo == null) {
                        screenReporter.sendScreen(0L, null, null, serviceConnector2.host.context.getPackageName());
                    } else {
                        screenReporter.sendScreen(screenInfo.id, screenInfo.name, screenInfo.className, serviceConnector2.host.context.getPackageName());
                    }
                    serviceConnector2.onScreenSent();
                    return;
                } catch (RemoteException e) {
                    serviceConnector2.getLogger().error.logValue("Failed to send current screen to the service", e);
                    return;
                }
            case 17:
                ServiceConnector serviceConnector3 = ((ServiceConnectionHolder) this.target).connector;
                serviceConnector3.checkWorkerThread();
                // The service is cleared and a reconnect starts only when a service was set. A
                // repeated disconnect finds null and does nothing.
                if (serviceConnector3.service != null) {
                    serviceConnector3.service = null;
                    serviceConnector3.getLogger().verbose.logValue("Disconnected from device MeasurementService", (ComponentName) this.payload);
                    serviceConnector3.checkWorkerThread();
                    serviceConnector3.connect();
                    return;
                }
                return;
            case 18:
                ServiceManager serviceManager6 = (ServiceManager) this.payload;
                serviceManager6.checkReady();
                serviceManager6.getJobExecutor().checkWorkerThread();
                // The pending list is created on first use. Each call adds target to the list and
                // then runs processQueue.
                if (serviceManager6.pendingTasks == null) {
                    serviceManager6.pendingTasks = new ArrayList<>();
                }
                serviceManager6.pendingTasks.add((Runnable) this.target);
                serviceManager6.processQueue();
                return;
            case 19:
                LoaderResult loaderResult = (LoaderResult) this.target;
                Object loaderValue = this.payload;
                // The cancelled flag decides which callback receives the value. The status becomes
                // 3 after either callback.
                if (loaderResult.cancelled.get()) {
                    loaderResult.loader.dispatchOnCancelled(loaderResult, loaderValue);
                } else {
                    loaderResult.loader.dispatchOnLoadComplete(loaderResult, loaderValue);
                }
                loaderResult.status = 3;
                return;
            case 20:
                DropdownHolder dropdownHolder = (DropdownHolder) this.target;
                PopupRequest popupRequest = dropdownHolder.popupRequest;
                // Any popup the previous request opened is dismissed first, even if the new one
                // will not be shown.
                if (popupRequest != null) {
                    ActivityHolder activityHolder2 = popupRequest.holder;
                    if (activityHolder2 != null) {
                        activityHolder2.dismiss();
                    }
                }
                View view = dropdownHolder.anchorView;
                // The popup is shown only while the anchor view is attached to a window, which is
                // when its window token is non-null. An already-showing popup is simply recorded.
                // A hidden popup with no anchor of its own is neither shown nor recorded.
                if (view != null && view.getWindowToken() != null) {
                    DropdownPopup dropdownPopup = (DropdownPopup) this.payload;
                    if (!dropdownPopup.isShowing()) {
                        if (dropdownPopup.anchor != null) {
                            dropdownPopup.show(0, 0, false, false);
                            dropdownHolder.shownPopup = dropdownPopup;
                        }
                    } else {
                        dropdownHolder.shownPopup = dropdownPopup;
                    }
                }
                // pendingShow is cleared on every path, so a later request is not blocked by this
                // one.
                dropdownHolder.pendingShow = null;
                return;
            case 21:
                ((EditText) this.payload).removeTextChangedListener(((TextWatcherOwner) ((WatcherOwner) this.target).watcherHolder).watcher);
                return;
            case 22:
                DropdownWatcher dropdownWatcher = (DropdownWatcher) this.target;
                // The popup state is read from the view and written to the controller twice: once
                // through setPopupShowing and once directly to popupShowing.
                boolean isPopupShowing = ((AutoCompleteTextView) this.payload).isPopupShowing();
                DropdownController dropdownController = (DropdownController) dropdownWatcher.owner;
                dropdownController.setPopupShowing(isPopupShowing);
                dropdownController.popupShowing = isPopupShowing;
                return;
            case 23:
                ((AutoCompleteTextView) this.payload).removeTextChangedListener(((DropdownController) ((WatcherOwner) this.target).watcherHolder).watcher);
                return;
            case 24:
                ((EditText) this.payload).removeTextChangedListener(((EditWatcherOwner) ((WatcherOwner) this.target).watcherHolder).watcher);
                return;
            case 25:
                TaskWorker taskWorker;
                ExecutorQueue executorQueue;
                // Runs the task in payload, then keeps taking tasks from the worker on this
                // thread. A Throwable from any task is reported and the loop continues.
                int runCount = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        ErrorReporter.report(Loggers.main, th);
                    }
                    taskWorker = (TaskWorker) this.target;
                    Runnable runnable = taskWorker.poll();
                    // An empty worker ends the loop without re-queuing this runnable.
                    if (runnable == null) {
                        return;
                    }
                    this.payload = runnable;
                    // runCount counts tasks taken from the worker after the first one. For
                    // example, once the 16th has been taken, runCount reaches 16, and
                    // isDispatchNeeded is checked after each later task until it returns true.
                    runCount++;
                    // After 16 tasks the worker checks the queue. When the queue needs a dispatch, this
                    // runnable gives up the thread and is enqueued again, holding the next task in
                    // payload.
                    if (runCount < 16) {
                        continue;
                    }
                    // after 16 tasks, hand the rest back to the queue when it asks for it
                    executorQueue = taskWorker.queue;
                    if (executorQueue.isDispatchNeeded()) {
                        break;
                    }
                }
                // The next task is already in payload, so it runs first when the queue runs this
                // runnable again.
                executorQueue.enqueue(taskWorker, this);
                return;
            default:
                // Default covers id 26, built by the token constructor. The uid it receives was
                // checked by Preconditions.checkNotEmpty there.
                FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance((String) this.payload));
                ActiveUser activeUser = auth.f;
                if (activeUser != null) {
                    Task tokenTask = auth.c(activeUser);
                    TokenRefresher.log.e("Token refreshing started");
                    // Only failure of the token task is handled, through a FailureListener built
                    // with id 20 and this runnable. With no active user, nothing is started.
                    tokenTask.addOnFailureListener(new FailureListener(this, 20));
                    return;
                }
                return;
        }
    }

    @Override
    public String toString() {
        // Only ids 0 and 1 have custom text; every other id uses Object's toString.
        switch (this.taskId) {
            case 0:
                DescriptionBuilder descriptionBuilder = new DescriptionBuilder(DispatchRunnable.class.getSimpleName());
                // The new FutureHandler node is linked after the builder's current tail, becomes
                // the new tail, and takes target as its value, so the description includes target.
                FutureHandler valueHolder = new FutureHandler(26, false);
                ((FutureHandler) descriptionBuilder.tail).owner = valueHolder;
                descriptionBuilder.tail = valueHolder;
                valueHolder.payload = this.target;
                return descriptionBuilder.toString();
            case 1:
                Runnable runnable = (Runnable) this.payload;
                // While drainQueue is running a task, the task is shown. Between tasks payload is
                // null, so the queue's state name is shown instead.
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                return "SequentialExecutorWorker{state=" + TextUtil.stateName(((TaskQueue) this.target).state) + "}";
            default:
                return super.toString();
        }
    }
}
