package jp.syvomex.eq.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class WidgetClickIntent {
    Context context;


    /**
     * This context is used to create every PendingIntent returned by this class.
     */
    public WidgetClickIntent(Context context) {
        this.context = context;
    }


    /**
     * アクティビティ起動用Intentをセットする
     *
     * @param action 指定しない場合はnull
     * @param packageName パッケージの名前
     * @param className   クラスの名前
     * @return PendingIntent
     */
    public PendingIntent setClickEventActivity(String action, String packageName, String className) {
        return setClickEvent(action, packageName, className, null, true, false);
    }

    /**
     * アクティビティ起動用Intentをセットする
     *
     * @param action 指定しない場合はnull
     * @param packageName パッケージの名前
     * @param className   クラスの名前
     * @param extra       Intentに追加するextraのMap
     * @return PendingIntent
     */
    public PendingIntent setClickEventActivity(String action, String packageName, String className, Map<String, String> extra) {
        return setClickEvent(action, packageName, className, extra, true, false);
    }

    /**
     * ブロードキャスト用Intentをセットする
     *
     * @param action 指定しない場合はnull
     * @param packageName パッケージの名前
     * @param className   クラスの名前
     * @param extra       Intentに追加するextraのMap
     * @return PendingIntent
     */
    public PendingIntent setClickEventBroadcast(String action, String packageName, String className, Map<String, String> extra) {
        return setClickEvent(action, packageName, className, extra, false, false);
    }

    /**
     * isActivityがtrueならアクティビティ起動用、falseならブロードキャスト用のPendingIntentを返す
     * パッケージ名かクラス名が空の場合はnull
     */
    public PendingIntent setClickEvent(String action, String packageName, String className, Map<String, String> extra, boolean isActivity, boolean isResidentActivity) {
        // Returns null rather than an intent without a target component. A null action, by
        // contrast, is allowed and simply left unset.
        if (packageName == null || packageName.length() == 0 || className == null || className.length() == 0) {
            return null;
        }

        Intent intent = new Intent();
        if (null != action) {
            intent.setAction(action);
        }
        intent.setClassName(packageName, className);
        // setFlags replaces any flags already on the intent. None of the three wrappers above
        // passes true here.
        if (isResidentActivity) {
            // 新規のタスクにActivityを起動
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // extraが存在する場合に追加
        if (extra != null && !extra.isEmpty()) {
            // Extras are all strings. They take no part in PendingIntent matching, so calls that
            // differ only in extras share one identity.
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        if (isActivity) {
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the
            // same action and component. Views still holding the old one stop responding.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its extras, so the
            // extras from the latest call are the ones delivered.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
