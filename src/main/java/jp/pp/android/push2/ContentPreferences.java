/*
 * Keeps three content settings in memory and mirrors each change to the "content_pref" store
 * through PrefsStore. One process-wide instance is built on the first getInstance, loading the
 * stored values, and every later getInstance swaps in the caller's Context. A single static lock
 * guards creation and every getter and setter, so a getter waits until a setter has finished both
 * its field update and its store write.
 */
package jp.pp.android.push2;

import android.content.Context;

import jp.pp.android.obfuscated.settings.PrefsStore;

/**
 * コンテンツ設定管理
 * 
 */
public final class ContentPreferences {

    private static ContentPreferences instance;

    private static final Object lock = new Object();

    private Context context;
    private boolean allChangeFlag;
    private boolean preChangeFlag;
    private String listDate;

    /**
     * ContentPreferencesコンストラクタ.
     * 
     * @param context
     */
    private ContentPreferences(final Context context) {

        // アプリメインコンテキスト
        this.context = context;

        // 全更新フラグ
        String storedData = PrefsStore.getStoreValue(
                context, "content_pref", "all_change_flag");

        // A missing value counts as true, so with nothing stored the full-change flag starts set;
        // once a value exists only "1" reads as true.
        this.allChangeFlag = storedData == null || "1".equals(storedData);

        // 前更新フラグ
        storedData = PrefsStore.getStoreValue(
                context, "content_pref", "pre_change_flag");
        // Unlike the full-change flag, a missing value here reads as false.
        this.preChangeFlag = "1".equals(storedData);

        // 取得済み最終リスト日付
        storedData = PrefsStore.getStoreValue(
                context, "content_pref", "get_list_date");
        // Null when no list date has been stored.
        this.listDate = storedData;
    }

    /**
     * コンテンツ設定のシングルトンインスタンスを取得します.
     * 
     * @param context
     * @return ContentPreferences
     */
    public static ContentPreferences getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ContentPreferences(context);
            } else {
                // The newest Context replaces the stored one, so later writes go through whichever
                // Context was passed last.
                instance.context = context;
            }
            return instance;
        }
    }

    /**
     * 最終リスト日付をセットする.
     * 
     * @param listDate
     */
    public final void setListDate(final String listDate) {
        synchronized (lock) {
            this.listDate = listDate;
            PrefsStore.setValue(context, "content_pref",
                    "get_list_date", listDate);
        }
    }

    /**
     * 全更新フラグを設定する.
     * 
     * @param allChange
     */
    public final void setAllChangeFlag(final boolean allChange) {
        synchronized (lock) {
            this.allChangeFlag = allChange;
            // Flags are stored as "1" or "0", the same strings the constructor reads back.
            final String saveData = (this.allChangeFlag) ? "1" : "0";
            PrefsStore.setValue(context, "content_pref",
                    "all_change_flag", saveData);
        }
    }

    /**
     * 全更新フラグを取得する.
     * 
     * @return boolean
     */
    public final boolean isAllChangeFlag() {
        synchronized (lock) {
            return allChangeFlag;
        }
    }

    /**
     * 前更新フラグを設定する.
     * 
     * @param preChange
     *            boolean
     */
    public final void setPreChangeFlag(final boolean preChange) {
        synchronized (lock) {
            // Skips the store write when the value is unchanged; setAllChangeFlag has no such
            // check and writes every time.
            if (this.preChangeFlag == preChange) {
                return;
            }
            this.preChangeFlag = preChange;
            final String saveData = (this.preChangeFlag) ? "1" : "0";
            PrefsStore.setValue(context, "content_pref",
                    "pre_change_flag", saveData);
        }
    }

    /**
     * 前更新フラグを取得する.
     * 
     * @return boolean
     */
    public final boolean isPreChangeFlag() {
        synchronized (lock) {
            return preChangeFlag;
        }
    }

    /**
     * 最終リスト日付を取得する.
     * 
     * @return String
     */
    public final String getListDate() {
        synchronized (lock) {
            return listDate;
        }
    }

}
