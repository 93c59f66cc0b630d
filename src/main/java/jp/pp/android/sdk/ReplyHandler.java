/*
 * Processes the service's replies for one TccmServiceConnection and decides what to deliver. A
 * result of 11 on any reply that is not to registration makes it send a registration request, then
 * resend the original request if registration returns 1, or deliver 11 otherwise. Replies to a
 * different action code are delivered as result 7. Replies with continue_flag set are buffered,
 * and the combined Bundle is delivered when a reply without the flag arrives.
 */
package jp.pp.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 返答を受け取るハンドラ
final class ReplyHandler extends Handler {
    // 分割データ格納用のBundle
    private Bundle pendingData;
    /**
     * 登録処理の後に元の要求をリトライさせるためのフラグ。 trueの場合リトライ処理を開始。
     */
    private boolean pendingContinue = false;
    final TccmServiceConnection connection;
    final WeakReference<Context> contextRef;

    public ReplyHandler(Context context, TccmServiceConnection connection) {
        contextRef = new WeakReference<>(context);
        this.connection = connection;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Bundle data = msg.getData();
        final Context context = contextRef.get();
        // A collected context delivers 98 without reading the reply further.
        if(context == null) {
            data.putInt("result", 98);
            connection.deliverResult(data);
            return;
        }

        data.setClassLoader(context.getClassLoader());

        final int result = data.getInt("result");

        if (msg.what != 1 && result == 11) {
            pendingContinue = true;
            connection.sendRegisterRequest();
            return;
        }

        if (pendingContinue) {
            pendingContinue = false;
            if (result == 1 && msg.what == 1) {
                pendingContinue = false;
                connection.sendRequest();
            } else {
                data.putInt("result", 11);
                connection.deliverResult(data);
            }
            return;
        }

        if (msg.what != connection.getActionCode()) {
            data.putInt("result", 7);
            connection.deliverResult(data);
            return;
        }

        // 分割の可否・値を取得
        final Boolean flag = data.getBoolean("continue_flag");
        final String valStr = data
                .getString("continue_value");
        final String keyStr = data
                .getString("continue_key");

        // 受信データを保存用Bundleに格納
        if (null == pendingData) {
            pendingData = data;
        } else {
            final String tmp = pendingData.getString(keyStr);
            pendingData.putString(keyStr, tmp + valStr);
        }

        if ((flag != null) && flag) {
            return;
        }

        connection.deliverResult(pendingData);
        pendingData = null;
    }
}
