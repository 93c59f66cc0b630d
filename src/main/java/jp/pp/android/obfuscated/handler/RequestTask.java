package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import jp.pp.android.obfuscated.task2.BaseTask;
import jp.pp.android.obfuscated.util.MessageReplier;

/** A request of TCCMService's RequestHandler: runs on TaskManager and answers the caller once. */
abstract class RequestTask extends BaseTask {

    static final int RESULT_OK = 1;
    static final int RESULT_ERROR = 12;

    final Context context;
    final Bundle param;
    final Message reply;
    final Messenger replyMessenger;

    RequestTask(Context context, Bundle param, Message reply, Messenger replyMessenger) {
        this.context = context;
        this.param = param == null ? new Bundle() : param;
        this.reply = reply;
        this.replyMessenger = replyMessenger;
    }

    @Override
    protected final void doTask() {
        int result;
        try {
            result = handle(reply.getData());
        } catch (Exception e) {
            jp.pp.android.tccm.logging.Log.e(getClass().getSimpleName(), e);
            result = RESULT_ERROR;
        }
        reply.getData().putInt("result", result);
        MessageReplier.reply(replyMessenger, reply);
    }

    /** Does the request, fills the reply data and returns its result code. */
    abstract int handle(Bundle replyData) throws Exception;
}
