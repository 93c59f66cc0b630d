package jp.pp.android.obfuscated.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.Date;

import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.database.FeedbackDao;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.util.DateUtil;

/**
 * Request 5 (content click), and the click handling the notification layer calls directly: marks
 * the content as reacted and queues its destination beacon for the feedback batch.
 */
public class ContentClickTask extends RequestTask {

    private final String appCategory;
    private final String appName;

    /** What a click on a content shows: showType 1 = a live content with its title, text and link. */
    public static class ClickInfo {
        public int showType;
        public String title;
        public String message;
        public String link;
    }

    public ContentClickTask(Context context, Bundle param, Message reply, String appCategory, String appName,
            Messenger replyMessenger) {
        super(context, param, reply, replyMessenger);
        this.appCategory = appCategory;
        this.appName = appName;
    }

    @Override
    int handle(Bundle replyData) {
        String contentId = param.getString("content_id");
        if (contentId == null) {
            return RESULT_ERROR;
        }
        return handleClick(context, appCategory, contentId, appName) ? RESULT_OK : RESULT_ERROR;
    }

    /** The stored content, or null when it is unknown or its period has ended. */
    public static ClickInfo resolveClickInfo(Context context, String category, String contentId) {
        AdContent content = ContentStatusManager.getContentStatus(context, contentId, category);
        if (content == null || content.contentId == null) {
            return null;
        }
        Date end = TextUtils.isEmpty(content.endDate) ? null : DateUtil.parseDate(content.endDate, "yyyy/MM/dd HH:mm");
        if (end != null && end.before(new Date())) {
            return null;
        }
        ClickInfo info = new ClickInfo();
        info.showType = 1;
        info.title = content.title;
        info.message = content.displayText1;
        info.link = content.afterClickArgument;
        return info;
    }

    public static boolean handleClick(Context context, String category, String contentId, String packageName) {
        AdContent content = ContentStatusManager.getContentStatus(context, contentId, category);
        if (content == null || content.contentId == null) {
            return false;
        }
        ContentStatusManager.updateRecationFlag(context, contentId, category);
        if (!TextUtils.isEmpty(content.destinationUrl)) {
            FeedbackDao.saveFeedback(context, null, content.destinationUrl, 1);
        }
        return true;
    }
}
