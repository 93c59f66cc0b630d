/*
 * Holds a SetCMLink helper, database handle and context; defines no methods.
 */
package jp.syvomex.eq.helper.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.syvomex.eq.data.movie.SetCMLink;

public class SetCMLinkHelper {
	SetCMLink helper;
    SQLiteDatabase sdb;
	Context ctxt;
}
