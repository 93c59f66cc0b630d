package jp.pp.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.database.DatabaseHelper;
import jp.pp.android.obfuscated.database.FeedbackDbHelper;
import jp.pp.android.obfuscated.database.MainDbHelper;
import jp.pp.android.obfuscated.settings.SettingsCache;
import jp.pp.android.push2.TaskManager;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the SDK keeps process-wide singletons; each test starts from none. */
public final class SdkReset {

    private static final String[] SINGLETONS = {
            "jp.pp.android.obfuscated.contextengine.ContextEngineManager",
            "jp.pp.android.obfuscated.plugin.PluginRegistry",
            "jp.pp.android.obfuscated.plugin.PluginUsageTracker",
            "jp.pp.android.obfuscated.settings.DeviceIdentity",
            "jp.pp.android.obfuscated.settings.SendRecordStore",
            "jp.pp.android.obfuscated.helper.CdmCacheOpenHelper",
            "jp.pp.android.obfuscated.helper.ContentImpressionHelper",
            "jp.pp.android.obfuscated.time.TimeEngine",
            "jp.pp.android.push2.ContentPreferences",
            "jp.pp.android.push2.TccmManager",
            "jp.pp.android.push2.JobManager",
            "jp.pp.android.push2.TccmServiceController",
            "jp.pp.android.push2.TccmJobRegistry",
            "jp.pp.android.push2.GcmManager",
            "jp.pp.android.push.NoticeDatabaseHelper",
            "jp.pp.android.plugins.profile.SearchKeywordDbHelper",
            "jp.pplogger.android.PPLogger",
    };

    private SdkReset() {
    }

    public static void all() throws Exception {
        TaskManager.instance.shutdown();
        DatabaseHelper.close();
        MainDbHelper.close();
        FeedbackDbHelper.close();
        SettingsCache.clearCache();
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field profile = Class.forName("jp.pp.android.obfuscated.settings.ProfileStore").getDeclaredField("profile");
        profile.setAccessible(true);
        profile.set(null, null);
    }

    /** A Messenger on the main looper that collects the replies sent to it. */
    public static Messenger replies(final List<Message> into) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain(msg);
                into.add(copy);
            }
        });
    }

    /** Runs a request task as RequestHandler does (on TaskManager) and returns its reply data. */
    public static Bundle run(Context context, jp.pp.android.obfuscated.task2.BaseTask task, List<Message> replies)
            throws InterruptedException {
        int before = replies.size();
        TaskManager.instance.runFrontTask(task);
        for (int i = 0; i < 500 && replies.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.size() == before ? null : replies.get(replies.size() - 1).getData();
    }

    /** Points the SDK configuration's config URL (the back end) at the replacement server's host. */
    public static void configureBackEnd(Context context) {
        jp.pp.android.obfuscated.model.AppConfig config =
                jp.pp.android.obfuscated.database.TccmStatusDao.getTccmStatus(context);
        if (config == null) {
            config = new jp.pp.android.obfuscated.model.AppConfig();
        }
        config.configUrl = "https://" + server.PushEndpoints.API_HOST + "/sdk?v=1";
        config.configUrlMaxLength = 2000;
        config.cfgVersion = "cfg-default-1";
        jp.pp.android.obfuscated.database.TccmStatusDao.saveTccmStatus(context, config);
    }
}
