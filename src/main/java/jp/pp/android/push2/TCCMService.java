/*
 * Android service that runs background requests on its own HandlerThread and exposes them to bound
 * clients through a Messenger. startWithWakeLock acquires a numbered wake lock and passes the
 * number in the start intent, and onStartCommand releases the lock with that number. Binding and
 * unbinding take and release a hold on TccmServiceController, and onDestroy shuts down
 * TaskManager, closes the database helpers, clears the settings cache and stops the handler
 * thread.
 */
package jp.pp.android.push2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import jp.pp.android.obfuscated.database.DatabaseHelper;
import jp.pp.android.obfuscated.database.FeedbackDbHelper;
import jp.pp.android.obfuscated.database.MainDbHelper;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.tccm.logging.Log;

/**
 * TCCM-sv 通信サービス
 */
public class TCCMService extends Service {

    private Handler handler;
    private Messenger messenger;
    private HandlerThread handlerThread;
    /**
     * Static so numbering keeps rising across service instances; each start uses the next number
     * as its wake-lock tag suffix.
     */
    private static int wakeLockCounter;

    private final synchronized void releaseResources() {
        // Undoes what onCreate set up; the null check covers a service whose handler thread was
        // never created.
        TaskManager.instance.shutdown();
        // データベース
        MainDbHelper.close();
        FeedbackDbHelper.close();
        DatabaseHelper.close();
        SettingsCache.clearCache();
        handler = null;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    static void stopTccmService(final Context context) {
        Intent intent = new Intent(context, TCCMService.class);
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }

    static void startWithWakeLock(final Context context) {
        // The counter is pre-incremented, so the first lock is "wakeLockIdx1", and the same number
        // travels in the "wake_lock_idx" extra for onStartCommand to release.
        WakeLockManager.acquire(context, "wakeLockIdx" + (++wakeLockCounter));
        Intent intent = new Intent(context, TCCMService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("wake_lock_idx", wakeLockCounter);
        context.startService(intent);
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        Log.d("bind to:" + ConditionUtil.getPackageNameOrSandbox(getApplicationContext()) + " from:package:"
                + intent.getPackage());
        Log.d("onBind:" + intent);
        TccmServiceController.getInstance(this).acquireHold();
        // messenger is created in onCreate, which Android runs before onBind, so clients get the
        // binder of the background handler.
        return messenger.getBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("TCCMService#OnCreate");
        // check the initialization of device identity.
        DeviceIdentity.getInstance(getApplicationContext());
        // handlerthread for background-processing.
        handlerThread = new HandlerThread("TCCMServiceHandlerThread");
        handlerThread.setPriority(Thread.NORM_PRIORITY);
        handlerThread.start();
        // handler for background-processing.
        handler = new RequestHandler(handlerThread.getLooper(),
                getApplicationContext());

        // messenger for convenient IPC.
        messenger = new Messenger(handler);
        // TaskManager is initialized after the handler exists, with the application Context rather
        // than the service itself.
        TaskManager.instance.init(getApplicationContext());
    }

    @Override
    public final void onDestroy() {
        Log.d("TCCM onDestory#");
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.d("TCCM onLowMemory");
        super.onLowMemory();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, int startId) {
        Log.d("TCCM onStartCommand# startId:" + startId);
        // make surely that we remove wake-lock.
        if (intent != null) {
            // A START_STICKY restart can deliver a null intent, hence the check; an intent without
            // the extra falls back to index 0, while startWithWakeLock numbers locks from 1.
            WakeLockManager.release("wakeLockIdx" + intent.getIntExtra("wake_lock_idx", 0));
        }
        // restart the service if it gets killed.
        return START_STICKY;
    }

    @Override
    public final boolean onUnbind(final Intent intent) {
        Log.d("unbind to:" + ConditionUtil.getPackageNameOrSandbox(getApplicationContext()) + " from:package:"
                + intent.getPackage());
        boolean result = super.onUnbind(intent);
        // super.onUnbind runs before the hold is released, and its result is returned unchanged.
        TccmServiceController.getInstance(this).releaseHold();
        return result;
    }

}
