/*
 * Holds a SetCMSocial helper, database handle and context, and defines no methods.
 */
package jp.syvomex.eq.helper.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.syvomex.eq.data.movie.SetCMSocial;

public class SetCMSocialHelper {
	SetCMSocial helper;
    SQLiteDatabase sdb;
	Context ctxt;
}
