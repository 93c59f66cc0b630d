package jp.pp.android.obfuscated.helper;

import android.content.Context;

import jp.pp.android.obfuscated.database.SdkDbHelper;

/** The content-request log: cdm_request and its request_param keys. */
public final class CdmCacheOpenHelper extends SdkDbHelper {

    private static CdmCacheOpenHelper instance;

    private CdmCacheOpenHelper(Context context) {
        super(context, "cdm_cache.ppdb", 1,
                "create table cdm_request (_id integer primary key autoincrement, _cdm_id text,"
                        + " _content_num integer, _status integer, _response_time integer, _date text)",
                "create table request_param (_cdm_request_id integer, _param_key text)");
    }

    public static synchronized CdmCacheOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CdmCacheOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
