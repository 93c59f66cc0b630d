package jp.pp.android.obfuscated.helper;

import android.content.Context;

import jp.pp.android.obfuscated.database.SdkDbHelper;

/** The impression counts: content_impression. */
public final class ContentImpressionHelper extends SdkDbHelper {

    private static ContentImpressionHelper instance;

    private ContentImpressionHelper(Context context) {
        super(context, "impression.ppdb", 1,
                "create table content_impression (_content_id text, _pc_id text,"
                        + " _impression integer default 0, _app_id text)");
    }

    public static synchronized ContentImpressionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContentImpressionHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
