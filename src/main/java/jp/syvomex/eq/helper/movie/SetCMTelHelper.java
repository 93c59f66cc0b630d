/*
 * Holds a SetCMTel helper, database handle and context; defines no methods.
 */
package jp.syvomex.eq.helper.movie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.syvomex.eq.data.movie.SetCMTel;

public class SetCMTelHelper {
	SetCMTel helper;
    SQLiteDatabase sdb;
	Context ctxt;
}
