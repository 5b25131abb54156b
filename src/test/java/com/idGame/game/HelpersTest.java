/*
 * Robolectric tests of small helpers, most reached through DispatchRunnable or DispatchTask with a
 * kind number and typed arguments. Callbacks, listeners and the logs handler all append to the
 * per-test list got, which each test then compares with the expected order. Queue tests collect
 * dispatched workers and run them by hand on the test thread, so every step happens in a fixed
 * order.
 */
package com.idGame.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.*;
import android.view.View;
import android.widget.*;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.fragment.app.Z_2;
import androidx.lifecycle.*;
import app.analytics.Analytics;
import app.events.DispatchTask;
import app.measurement.*;
import app.measurement.work.DispatchRunnable;
import auth.TokenRefresher;
import callbacks.FutureHandler;
import com.appsflyer.internal.AFa1aSDK;
import com.google.firebase.*;
import com.google.firebase.auth.FirebaseAuth;
import concurrency.ExecutorQueue;
import contexts.Loggers;
import dropdown.*;
import executor.TaskQueue;
import fonts.FontCallback;
import functions.ValueConsumer;
import holders.ActivityHolder;
import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import loaders.LoaderResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import popup.PopupRequest;
import textfield.*;
import users.ActiveUser;
import workers.TaskWorker;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();
    /**
     * Adds each record's throwable, or null when it has none, so exceptions logged by queues and
     * workers appear in got among the task results.
     */
    final Handler logs = new Handler() {
        public void publish(LogRecord r) { got.add(r.getThrown()); }
        public void flush() {}
        public void close() {}
    };

    @Test
    public void taskQueueRunsTasksInOrderWithOneWorker() {
        // The executor only collects the workers, so the test decides when each one runs.
        List<Runnable> workers = new ArrayList<>();
        TaskQueue queue = new TaskQueue(workers::add);
        RuntimeException boom = new RuntimeException();
        // Records the workers' descriptions from inside a running task.
        Runnable last = () -> got.add(workers.toString());
        TaskQueue.logger.addHandler(logs);
        // Leaves the interrupt flag set, to check that it does not leak into the next task.
        queue.execute(() -> { got.add("a"); Thread.currentThread().interrupt(); });
        // The next task must see false, and its exception must be logged without stopping the
        // third task.
        queue.execute(() -> { got.add(Thread.interrupted()); throw boom; });
        queue.execute(last);
        assertEquals("[SequentialExecutorWorker{state=QUEUED}]", workers.toString());
        workers.get(0).run();
        TaskQueue.logger.removeHandler(logs);
        // The first task's interrupt is set again once the worker returns; interrupted() also
        // clears it for later tests.
        assertTrue(Thread.interrupted());
        // While running, the worker's description names the task in hand instead of a state.
        assertEquals(Arrays.asList("a", false, boom, "[SequentialExecutorWorker{running=" + last + "}]"), got);
        assertEquals("[SequentialExecutorWorker{state=IDLE}]", workers.toString());
        // A worker that finds another one draining neither runs nor claims anything.
        queue.state = 4;
        // State 4 is what TextUtil names RUNNING.
        queue.execute(last);
        // A worker finding that state taken leaves count and the queued task as they were.
        new DispatchRunnable(queue).run();
        assertEquals(1, queue.count);
        assertEquals(1, queue.queue.size());
    }

    @Test
    public void taskWorkerYieldsAfterSixteenTasks() {
        List<Runnable> dispatched = new ArrayList<>();
        // Parallelism 1 allows one worker at a time; ExecutorQueue forwards each worker run to
        // dispatched.
        TaskWorker worker = new TaskWorker(new ExecutorQueue(dispatched::add), 1);
        RuntimeException boom = new RuntimeException();
        Loggers.main.addHandler(logs);
        worker.execute(() -> { throw boom; });
        for (int i = 0; i < 19; i++) worker.execute(() -> got.add(1));
        // Only the first execute saw running below parallelism (0 < 1) and dispatched; the other
        // nineteen only queued.
        assertEquals(1, dispatched.size());
        // One run executes sixteen tasks, boom plus fifteen 1s, then dispatches again for the
        // remaining four.
        dispatched.get(0).run();
        assertEquals(16, got.size());
        assertSame(boom, got.get(0));
        // The second run drains the last four; poll then returns null and drops running back to 0.
        dispatched.get(1).run();
        Loggers.main.removeHandler(logs);
        assertEquals(20, got.size());
        // The last worker gave up its slot, so new work starts a new one.
        worker.execute(() -> {});
        // running went from 0 to 1 again, so a third dispatch appears.
        assertEquals(3, dispatched.size());
    }

    @Test
    public void callbacksGetTheirValues() {
        ActivityHolder holder = new ActivityHolder(null, (FontCallback) got::add);
        new DispatchRunnable(2, holder, Typeface.DEFAULT).run();
        holder.dismiss();
        // After dismiss the holder must not forward the typeface, so MONOSPACE never reaches got.
        new DispatchRunnable(2, holder, Typeface.MONOSPACE).run();
        new DispatchRunnable(3, (ValueConsumer) got::add, "value").run();
        assertEquals(Arrays.asList(Typeface.DEFAULT, "value"), got);
    }

    @Test
    public void loaderResultDeliversOrCancels() {
        LoaderResult.ResultLoader loader = new LoaderResult.ResultLoader(ctx);
        loader.registerListener(0, (l, data) -> got.add(data));
        loader.registerOnLoadCanceledListener(l -> got.add("cancelled"));
        LoaderResult done = new LoaderResult(loader), cancelled = new LoaderResult(loader);
        // Only this result is cancelled, so the loader reports a cancel instead of its data.
        cancelled.cancelled.set(true);
        new DispatchRunnable(19, "data", done).run();
        new DispatchRunnable(19, "late", cancelled).run();
        assertEquals(Arrays.asList("data", "cancelled"), got);
        assertEquals(3, done.status);
        assertEquals(3, cancelled.status);
    }

    @Test
    public void overflowPopupShowsAtItsAnchorOnly() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // Runs pending main-thread work so the anchor is attached before popups use it.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityHolder holder = new ActivityHolder(activity, "listener");
        DropdownHolder owner = new DropdownHolder(new PopupRequest(holder), anchor);
        DropdownPopup lost = new DropdownPopup(new TextView(activity), null), popup = new DropdownPopup(new TextView(activity), anchor);
        owner.pendingShow = () -> {};
        // Without an anchor the popup stays hidden, and the owner drops its popup, pending show
        // and the holder's listener.
        new DispatchRunnable(owner, lost, 20, false).run();
        assertEquals(Arrays.asList(false, null, null, null), Arrays.asList(lost.isShowing(), owner.shownPopup, owner.pendingShow, holder.listener));
        // With an attached anchor kind 20 shows the popup and keeps it as the shown one.
        new DispatchRunnable(owner, popup, 20, false).run();
        assertTrue(popup.isShowing());
        assertSame(popup, owner.shownPopup);
    }

    @Test
    public void watchersAreRemovedAndPopupStateSynced() {
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { got.add(s); }
        };
        AutoCompleteTextView field = new AutoCompleteTextView(ctx);
        View toggle = new View(ctx);
        DropdownController controller = new DropdownController(watcher, toggle);
        Object[] owners = {new TextWatcherOwner(watcher), controller, new EditWatcherOwner(watcher)};
        for (int i = 0; i < 3; i++) {
            // Each round adds one more copy of the watcher, which that round's kind (21, 23 or 24)
            // must remove.
            field.addTextChangedListener(watcher);
            new DispatchRunnable(new WatcherOwner(owners[i]), field, new int[] {21, 23, 24}[i], false).run();
        }
        field.setText("x");
        // No callback ran, so each of the three kinds removed its copy.
        assertEquals(0, got.size());
        controller.popupShowing = true;
        toggle.setActivated(true);
        // Kind 22 must clear the controller flag and deactivate the toggle, both set just above.
        new DispatchRunnable(new DropdownWatcher(controller), field, 22, false).run();
        assertFalse(controller.popupShowing || toggle.isActivated());
    }

    @Test
    public void tokenRefreshStartsOnlyForSignedInUser() {
        // Clears apps from earlier tests so the name game can be registered again.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp app = FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build(), "game");
        DispatchRunnable refresh = new DispatchRunnable(new TokenRefresher(), "game");
        // No user yet: this run must log nothing.
        refresh.run();
        FirebaseAuth.getInstance(app).f = new ActiveUser();
        refresh.run();
        // Runs posted main-thread work so the second run's outcome is logged.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TokenRefresher");
        // Both lines come from the second run: its start, then a failure with code 20.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.endsWith("Token refreshing started"));
        assertTrue(logs.get(1).msg.endsWith("for game failed (20): No sign-in service to refresh the token"));
    }

    @Test
    public void descriptionNamesTheHandler() {
        FutureHandler handler = new FutureHandler(0, false);
        assertEquals("DispatchRunnable{" + handler + "}", new DispatchRunnable(0, null, handler).toString());
    }

    /** A system font provider that serves one font file for any query. */
    public static class FontProvider extends ContentProvider {
        static File font;
        public boolean onCreate() { return true; }
        /**
         * Every query gets one row with _id 1, whatever the uri or selection.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            cursor.addRow(new Object[] {1});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException { return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY); }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    void loadEmoji() throws InterruptedException {
        EmojiCompat.MetadataRepoLoaderCallback callback = new EmojiCompat.MetadataRepoLoaderCallback() {
            public void onLoaded(MetadataRepo repo) { got.add(repo.getMetadataList().version()); }
            public void onFailed(Throwable t) { got.add(t.getMessage()); }
        };
        // awaitTermination returns true only after shutdown, so the load task is expected to shut
        // this executor down when done.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new DispatchTask(new MeasurementConfig(ctx), callback, executor, 1).run();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void emojiLoadingNeedsFontProvider() throws Exception {
        // No font provider is registered yet, so loading fails with this message.
        loadEmoji();
        assertEquals("[EmojiCompat font provider not available on this device.]", got.toString());

        // A font with only a 'meta' table whose 'Emji' map holds an empty metadata list (a flatbuffer table, version 0).
        ByteBuffer bytes = ByteBuffer.allocate(68);
        bytes.putInt(0x10000).putShort((short) 1).position(12);
        bytes.putInt(0x6D657461).putInt(0).putInt(28).putInt(40).putInt(1).putInt(0).putInt(0).putInt(1);
        bytes.putInt(0x456D6A69).putInt(28).putInt(12).order(ByteOrder.LITTLE_ENDIAN).putInt(8).putShort((short) 4).putShort((short) 4).putInt(4);
        FontProvider.font = new File(ctx.getCacheDir(), "emoji.ttf");
        Files.write(FontProvider.font.toPath(), bytes.array());
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "fonts.test";
        provider.name = FontProvider.class.getName();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = provider.packageName = "fonts.test";
        fonts.applicationInfo = provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        fonts.signatures = new Signature[] {new Signature(new byte[] {1})};
        shadowOf(ctx.getPackageManager()).installPackage(fonts);
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(provider);
        // Lets the provider be found through the emoji font action.
        shadowOf(ctx.getPackageManager()).addIntentFilterForProvider(new ComponentName("fonts.test", provider.name), new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        Robolectric.buildContentProvider(FontProvider.class).create(provider);
        got.clear();
        loadEmoji();
        // onLoaded ran and recorded the metadata list's version.
        assertEquals("[0]", got.toString());
    }

    @Test
    public void otherRolesOfDispatchTaskAndServiceCallbacks() {
        // Kind 2, given the SDK object, context and intent, logs the intent under AppsFlyerLib.
        new DispatchTask(new AFa1aSDK(), ctx, new Intent("app.OPEN"), 2).run();
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").get(0).msg.contains("app.OPEN"));
        // ServiceCallbacks kind 0 works as a view-model factory whose Z_2 has stateRetained set.
        assertTrue(new ViewModelProvider(new ViewModelStore(), new ServiceCallbacks(0)).get(Z_2.class).stateRetained);
        // ConfigValueSupplier kind 0 returns the shared Analytics host even for a null argument.
        assertSame(Analytics.host, new ConfigValueSupplier(0).create(null));
    }
}
