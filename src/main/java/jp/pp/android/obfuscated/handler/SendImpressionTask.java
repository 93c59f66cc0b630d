package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import jp.pp.android.obfuscated.database.ContentImpressionRepository;

/** Request 21 (impression): counts one impression of "content_id" for the app's category. */
public class SendImpressionTask extends RequestTask {

    private final String appCategory;

    public SendImpressionTask(Context context, Bundle param, Message reply, String appCategory, Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
        this.appCategory = appCategory;
    }

    @Override
    int handle(Bundle replyData) {
        String contentId = param.getString("content_id");
        if (contentId == null) {
            return RESULT_ERROR;
        }
        int count = ContentImpressionRepository.getImpressionCount(contentId, context, appCategory);
        if (count <= 0) {
            ContentImpressionRepository.insertImpression(contentId, appCategory, context, contentId);
        } else {
            ContentImpressionRepository.updateImpression(contentId, context, count, appCategory);
        }
        return RESULT_OK;
    }
}
