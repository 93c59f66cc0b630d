/*
 * Binds one request to the service: when bound it wraps the binder in a Messenger and sends the
 * request Bundle with the action code as what, with replyTo pointing at a ReplyHandler. The
 * handler may make it resend the request or send a registration request, and calls deliverResult,
 * which lets only the first result through and posts it to the listener on the handler's thread.
 */
package jp.pp.android.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class TccmServiceConnection implements ServiceConnection{
    private Messenger serviceMessenger;
    private ResultCallback replyListener;
    // 返答用メッセンジャーのプロパティを作成
    private final Messenger replyMessenger;
    /**
     * Set by the first deliverResult; later results, such as a RemoteException after an earlier
     * reply, are dropped.
     */
    private boolean delivered = false;
    private final Bundle requestBundle;
    private final Handler handler;
    private final Context context;
    private final int actionCode;

    public TccmServiceConnection(final Context context,
                          final int actionCode, final Bundle requestBundle) {
        this.context = context;
        this.actionCode = actionCode;
        this.requestBundle = requestBundle;
        // Constructing ReplyHandler with no Looper argument ties it to the calling thread's
        // Looper, which must exist.
        handler = new ReplyHandler(context, this);
        replyMessenger = new Messenger(handler);
    }

    /**
     * serviceMessenger is set only in onServiceConnected, so sends are valid only after binding; a
     * RemoteException is turned into result 99.
     */
    private void sendMessage(int what, Bundle data) {
        final Message msg = Message.obtain(null, what);
        msg.replyTo = replyMessenger;
        msg.setData(data);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            final Bundle response = new Bundle(1);
            response.putInt("result", 99);
            deliverResult(response);
        }
    }

    void sendRegisterRequest() {
        // データ格納用のBundleを作成
        final Bundle data = new Bundle(5);
        data.putString("app_auth_key",
                requestBundle.getString("app_auth_key"));
        data.putString("package_name", context.getPackageName());
        data.putBoolean("push_flag", true);
        data.putString("sdk_version", "1.00.000");
        data.putString("pc_id", "pink");
        sendMessage(1, data);
    }

    /**
     * The listener must be set before a result arrives, since the posted runnable calls it
     * unconditionally.
     */
    public final synchronized void deliverResult(final Bundle result) {
        if(delivered) return;
        delivered = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                replyListener.onResult(result);
            }
        });
    }

    public void setReplyListener(ResultCallback replyListener) {
        this.replyListener = replyListener;
    }

    void sendRequest() {
        sendMessage(actionCode, requestBundle);
    }

    int getActionCode() {
        return actionCode;
    }

    @Override
    public final void onServiceConnected(final ComponentName name,
                                         final IBinder binder) {
        // Service接続時のイベントをオーバーライド
        // IBinder経由でサービスのMessengerを取得
        serviceMessenger = new Messenger(binder);

        // サービス側にメッセージを送信
        sendMessage(actionCode, requestBundle);
    }

    @Override public final void onServiceDisconnected(final ComponentName name) {
    }


    public interface ResultCallback {
        public void onResult(Bundle result);
    }
}
