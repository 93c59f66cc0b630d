/*
 * Keeps one shared record of the popup waiting to be shown and the popup last handed to
 * DialogActivity, and guards both with the static lock. showPopup builds a record from its
 * arguments, passes its fields to DialogActivity.showPopup and then marks it active.
 * cancelNotification finds the stored notification for a content id, cancels it in the system
 * tray, and then either drops a waiting popup or closes the shown popup with the same notification
 * id.
 */
package jp.pp.android.push;

import android.app.NotificationManager;
import android.content.Context;

import jp.pp.android.tccm.logging.Log;

public final class PopupManager {
    public static final PopupManager instance = new PopupManager();

    public static final Object lock = new Object();

    public static String popupActionKind = "ppsdk_action_kind_popup";
    public static int noId = -92;

    /**
     * Both fields are read and written only inside synchronized(lock). Nothing in this class
     * clears activePopup, so it keeps the last popup passed to DialogActivity.
     */
    private PopupInfo pendingPopup, activePopup;

    private static final class PopupInfo {
        int kind, notificationId;
        String contentId, title, message, url;
        boolean closeable;
    }

    /**
     * remoteConfigLabel is stored in the record's url slot, and DialogActivity receives it in that
     * position.
     */
    public final void showPopup(Context context, int kind, int notificationId, String relationId, String title, String message, boolean closeable, String remoteConfigLabel) {
        synchronized(lock) {
            PopupInfo popup = new PopupInfo();
            popup.kind = kind;
            popup.notificationId = notificationId;
            popup.contentId = relationId;
            popup.title = title;
            popup.message = message;
            popup.closeable = closeable;
            popup.url = remoteConfigLabel;

            pendingPopup = popup;
            if (pendingPopup != null) {
                DialogActivity.showPopup(context, pendingPopup.kind, pendingPopup.notificationId, pendingPopup.contentId, pendingPopup.title, pendingPopup.message, pendingPopup.closeable, pendingPopup.url);
                activePopup = pendingPopup;
            }
            // The record moves from pending to active within one locked block, so another thread
            // never sees it in both slots at once.
            pendingPopup = null;
        }
    }

    /**
     * Returns without doing anything when contentId is null or NotifiedContentsStore has no record
     * for it.
     */
    public final void cancelNotification(Context context, String contentId) {
        synchronized(lock) {
            if (contentId == null) {
                return;
            }
            NotificationInfo notificationInfo = NotifiedContentsStore.findNotified(context, contentId);
            if (notificationInfo == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Log.d("PPPushNotification#pinkNotify cancel contentId:" + contentId + " id:" + notificationInfo.id);
            // The content id is used as the notification tag, paired with the stored numeric id,
            // so only a notification posted with that tag and id is removed.
            notificationManager.cancel(contentId, notificationInfo.id);
            int id = notificationInfo.id;
            synchronized(context) {
                // A waiting popup for this notification is discarded so it is never shown.
                // Otherwise, if the shown popup matches, DialogActivity is asked to close it with
                // -1.
                if (pendingPopup != null && pendingPopup.notificationId == id) {
                    pendingPopup = null;
                } else {
                    if (activePopup != null && activePopup.notificationId == id) {
                        DialogActivity.closePopup(context, -1);
                    }
                }
            }
        }
    }
}
