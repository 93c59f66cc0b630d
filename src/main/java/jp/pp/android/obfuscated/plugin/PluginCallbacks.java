/*
 * Supplies fixed singleton callbacks that route plugin requests into the rest of the app: profile
 * updates go to ProfileStore, log lines go to LogHelper, and task requests go to the shared
 * TaskManager instance. Each implementation is a stateless anonymous class held in a static final
 * field, and the getters return those same objects, so all callers share one instance of each.
 */
package jp.pp.android.obfuscated.plugin;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.settings.ProfileStore;
import jp.pp.android.obfuscated.task2.BaseTask;
import jp.pp.android.push2.TaskManager;
import jp.pp.android.tccm.logging.Log;
import jp.pp.android.tccm.logging.LogHelper;

public final class PluginCallbacks {
    public interface ProfileCallback {
        void updateProfile(Context context, String deviceId, String tableName, ArrayList<ProfileNode> datas);

        void updateProfileDatas(Context context, String deviceId, List<Pair<String, String>> list);

        void updateProfileDatasAt(Context context, String deviceId, List<Pair<String, String>> list, int id);
    }

    public interface ManagerCallback {
        void recordEvent(BaseTask task);

        void recordEventRange(BaseTask task, long startMillis, long intervalSeconds, String contextRuleId);

        void recordMessage(String messageId);
    }

    public interface LogWriter {
        void writeLog(Context context, String deviceId, String logMessage);
    }

    public interface PlaceholderCallback {
    }

    static final PlaceholderCallback placeholderCallback = new PlaceholderCallback() {
    };
    /**
     * Profile writes are dropped when deviceId is null, except in updateProfileDatasAt, which does
     * not look at deviceId.
     */
    static final ProfileCallback profileCallback = new ProfileCallback() {
        @Override
        public final void updateProfile(Context context, String deviceId, String tableName, ArrayList<ProfileNode> datas) {
            if (deviceId == null) {
                return;
            }
            // deviceId appears only in this debug line; the store call itself is keyed by
            // tableName.
            Log.d("updateUserProfile:" + deviceId + " updateProfileDatas:" + datas);
            ProfileStore.updatePathList(context, tableName, datas);
        }

        @Override
        public final void updateProfileDatas(Context context, String deviceId, List<Pair<String, String>> list) {
            if (deviceId == null) {
                return;
            }
            ProfileStore.updateValues(context, list);
        }

        @Override
        public final void updateProfileDatasAt(Context context, String deviceId, List<Pair<String, String>> list, int invId) {
            // Appends the pairs under invId; deviceId is not checked here, so a null deviceId
            // still writes.
            ProfileStore.appendValues(list, invId, context);
        }
    };

    /**
     * プロファイルの作成／更新コールバック
     */
    public static ProfileCallback getProfileCallback() {
        return profileCallback;
    }

    /**
     * ログの書き込みコールバック
     */
    public static LogWriter getLogWriter() {
        return logWriter;
    }

    private static final LogWriter logWriter = new LogWriter() {
        @Override
        public final void writeLog(Context context, String deviceId, String logMessage) {
            // Forwards the same three values to LogHelper.logProfile in its own argument order.
            LogHelper.logProfile(deviceId, logMessage, context);
        }
    };

    /**
     * TaskManager を操作するコールバック
     */
    public static ManagerCallback getManagerCallback() {
        return managerCallback;
    }

    private static final ManagerCallback managerCallback = new ManagerCallback() {

        @Override
        public final void recordMessage(String messageId) {
            TaskManager taskManager = TaskManager.instance;
            // A message id is treated as a task id: recording it removes that task from
            // TaskManager.
            taskManager.removeTask(messageId);
        }

        @Override
        public final void recordEvent(BaseTask task) {
            TaskManager taskManager = TaskManager.instance;
            // Hands the task to runTask, with no delay, cycle or rule id.
            taskManager.runTask(task);
        }

        @Override
        public final void recordEventRange(BaseTask task, long delaySeconds, long cycleSeconds, String contextRuleId) {
            TaskManager taskManager = TaskManager.instance;
            // Both longs and the rule id are passed through unchanged and in order, so
            // scheduleTask alone decides what they mean.
            taskManager.scheduleTask(task, delaySeconds, cycleSeconds, contextRuleId);
        }
    };
}
