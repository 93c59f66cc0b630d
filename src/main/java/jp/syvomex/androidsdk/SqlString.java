/*
 * Builds SELECT, UPDATE, INSERT and DELETE statements by string concatenation. The shorter
 * overloads pass null or 0 for trailing arguments, and the full method omits those clauses. A
 * where argument may be a non-empty String appended as is, a Map turned into backtick-quoted
 * key=value pairs joined with AND, or a List of condition strings joined with AND; any other type
 * adds no WHERE. Only values taken from Maps go through mysqlEscape, while table, columns, where
 * strings, group, order and limit are inserted unchanged.
 */
package jp.syvomex.androidsdk;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* パラメータを指定してSQL文を作成するクラスです。Mapで渡した値はエスケープされます。
*/
public class SqlString {

	// 以下はSELECT文生成用のメソッド
	// 値のエスケープ処理をするのでテーブル同定するための文字列指定の場合にはバッククォートが必要

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table) {
		return this.getSelectSql(table, null, null);
	}

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table, Object columns) {
		return this.getSelectSql(table, columns, null);
	}

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table, Object columns, Object where) {
		return this.getSelectSql(table, columns, where, null);
	}

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table, Object columns, Object where, String group_by) {
		return this.getSelectSql(table, columns, where, group_by, null);
	}

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table, Object columns, Object where, String group_by, String order_by) {
		return this.getSelectSql(table, columns, where, group_by, order_by, null);
	}

	/**
	 * SELECT文を組み立てます。
	 */
	public String getSelectSql(String table, Object columns, Object where, String group_by, String order_by, String limit) {

		// A null or empty table returns null instead of a statement.
		if (table == null || table.length() == 0) {
			return null;

		}

		StringBuffer sb = new StringBuffer("SELECT ");

		// null gives *, a List is joined with commas and no spaces, and anything else is appended
		// as its toString; ["id", "name"] on t gives SELECT id,name FROM t.
		if (columns == null) {
			sb.append("*");

		} else {
			if (columns instanceof List) {
				List clist = (List) columns;
				int csize = clist.size();
				for (int c_i = 0; c_i < csize; c_i++) {
					if (c_i > 0) {
						sb.append(",");
					}
					sb.append(clist.get(c_i));
				}

			} else {
				sb.append(columns);
			}
		}

		sb.append(" FROM ").append(table);

		if (where != null) {

			// An empty String is neither a Map nor a List, so it writes no WHERE at all.
			if (where instanceof String && ((String) where).length() > 0) {
				sb.append(" WHERE ");
				sb.append(where);

			} else if (where instanceof Map) {
				Map wmap = (Map) where;
				if (wmap.size() > 0) {
					sb.append(" WHERE ");

					int icnt = 0;
					// Pairs follow the map's iteration order; {id=5, name="o'k"} gives WHERE
					// `id`=5 AND `name`='o\'k'. Values must be Integer, Long or String, since
					// anything else is cast to String.
					Iterator itr = wmap.keySet().iterator();
					while (itr.hasNext()) {
						if (icnt > 0) {
							sb.append(" AND ");
						}

						// MYSQLリスペクトのエスケープ
						String key = (String) itr.next();
						sb.append("`").append(key).append("`=");
						Object value = wmap.get(key);
						if (value instanceof Integer || value instanceof Long) {
							sb.append(value);

						} else {
							sb.append("'").append(mysqlEscape((String) value)).append("'");

						}
						icnt++;
					}
				}

			} else if (where instanceof List) {
				List wlist = (List) where;
				if (wlist.size() > 0) {
					sb.append(" WHERE ");

					int wsize = wlist.size();
					for (int w_i = 0; w_i < wsize; w_i++) {
						if (w_i > 0) {
							sb.append(" AND ");
						}
						// Each entry is appended through its toString, unescaped.
						sb.append(wlist.get(w_i));
					}

				}
			}
		}

		if (group_by != null && group_by.length() > 0) {
			sb.append(" GROUP BY ").append(group_by);
		}

		if (order_by != null && order_by.length() > 0) {
			sb.append(" ORDER BY ").append(order_by);
		}

		// Here limit is a String inserted as given, so "10,20" gives LIMIT 10,20; UPDATE and
		// DELETE take an int instead.
		if (limit != null && limit.length() > 0) {
			sb.append(" LIMIT ").append(limit);
		}

		return sb.toString();

	}

	// 以下はUPDATE文生成用のメソッド
	// 値のエスケープ処理をするのでテーブル同定するための文字列指定の場合にはバッククォートが必要

	/**
	 * UPDATE文を組み立てます。
	 */
	public String getUpdateSql(String table, Map values) {
		return this.getUpdateSql(table, values, null);
	}

	/**
	 * UPDATE文を組み立てます。
	 */
	public String getUpdateSql(String table, Map values, Object where) {
		return this.getUpdateSql(table, values, where, null);
	}

	/**
	 * UPDATE文を組み立てます。
	 */
	public String getUpdateSql(String table, Map values, Object where, String order_by) {
		// A limit of 0 makes the full method omit LIMIT.
		return this.getUpdateSql(table, values, where, order_by, 0);
	}

	/**
	 * UPDATE文を組み立てます。
	 */
	public String getUpdateSql(String table, Map values, Object where, String order_by, int limit) {

		// Returns null when there is no table or nothing to set.
		if (table == null || table.length() == 0 || values == null || values.size() == 0) {
			return null;

		}

		int cnt = values.size();

		StringBuffer sb = new StringBuffer("UPDATE ");
		sb.append(table).append(" SET ");

		int icnt = 0;
		// SET values follow the same rules as Map conditions: bare Integer or Long, otherwise an
		// escaped quoted String, except that null is written as NULL.
		Iterator itr = values.keySet().iterator();

		// {a=1, b=null, c="x"} gives SET `a`=1,`b`=NULL,`c`='x', in the map's iteration order.
		while (itr.hasNext()) {
			if (icnt > 0) {
				sb.append(",");
			}

			// MYSQLリスペクトのエスケープ
			String key = (String) itr.next();
			sb.append("`").append(key).append("`=");
			Object value = values.get(key);
			if (value instanceof Integer || value instanceof Long) {
				sb.append(value);

			} else if (value == null) {
				sb.append("NULL");

			} else {
				sb.append("'").append(mysqlEscape((String) value)).append("'");

			}
			icnt++;
		}

		// Same WHERE rules as getSelectSql; icnt and itr are reset and reused for the conditions.
		if (where != null) {

			if (where instanceof String && ((String) where).length() > 0) {
				sb.append(" WHERE ");
				sb.append(where);

			} else if (where instanceof Map) {
				Map wmap = (Map) where;
				if (wmap.size() > 0) {
					sb.append(" WHERE ");

					icnt = 0;
					itr = wmap.keySet().iterator();
					while (itr.hasNext()) {
						if (icnt > 0) {
							sb.append(" AND ");
						}

						// MYSQLリスペクトのエスケープ
						String key = (String) itr.next();
						sb.append("`").append(key).append("`=");
						Object value = wmap.get(key);
						if (value instanceof Integer || value instanceof Long) {
							sb.append(value);

						} else {
							sb.append("'").append(mysqlEscape((String) value)).append("'");

						}
						icnt++;
					}

				}

			} else if (where instanceof List) {
				List wlist = (List) where;
				if (wlist.size() > 0) {
					sb.append(" WHERE ");

					int wsize = wlist.size();
					for (int w_i = 0; w_i < wsize; w_i++) {
						if (w_i > 0) {
							sb.append(" AND ");
						}
						sb.append(wlist.get(w_i));
					}

				}
			}
		}

		if (order_by != null && order_by.length() > 0) {
			sb.append(" ORDER BY ").append(order_by);
		}

		// Only a positive limit writes LIMIT.
		if (limit > 0) {
			sb.append(" LIMIT ").append(limit);
		}

		return sb.toString();

	}

	// 以下はInsert文生成用のメソッド
	// 値のエスケープ処理をするのでテーブル同定するための文字列指定の場合にはバッククォートが必要
	// 複数行InsertはMySQLに限る

	/**
	 * INSERT文を組み立てます。
	 */
	public String getInsertSql(String table, Map values) {

		// Returns null when there is no table or no columns.
		if (table == null || table.length() == 0 || values == null || values.size() == 0) {
			return null;

		}

		int cnt = values.size();

		StringBuffer sb = new StringBuffer("INSERT INTO ");
		sb.append(table).append(" (");

		int icnt = 0;
		// keys fixes the iteration order once, so every VALUES row lists its values in the same
		// column order as the column list.
		String[] keys = new String[cnt];
		Iterator itr = values.keySet().iterator();

		while (itr.hasNext()) {
			String key = (String) itr.next();
			// 後段で値分布を取得するためキィを配列に格納
			keys[icnt] = key;
			if (icnt > 0) {
				sb.append(",");
			}
			// MYSQLリスペクトのエスケープ
			sb.append("`").append(key).append("`");

			icnt++;
		}

		sb.append(") VALUES ");

		// 値リストを取得するためここでは暫定値を入れて行を取得
		Object value = values.get(keys[0]);

		// The row count comes only from the first key: a List there sets the number of rows, and
		// anything else gives one row. Every other List column needs at least that many elements.
		// {id=[1,2], name=["a","b"]} gives (`id`,`name`) VALUES (1,'a'),(2,'b') when id iterates
		// first.
		int vcnt = 1;
		if (value instanceof List) {
			// 行を取得し行数を設定
			List lvalue = (List) value;
			vcnt = lvalue.size();
		}

		for (int v_i = 0; v_i < vcnt; v_i++) {
			if (v_i > 0) {
				sb.append(",");
			}
			sb.append("(");

			for (int c_i = 0; c_i < cnt; c_i++) {
				// キィ群から値を抽出
				if (c_i > 0) {
					sb.append(",");
				}
				value = values.get(keys[c_i]);

				// A List column supplies element v_i for row v_i, and a non-List column repeats
				// the same value in every row: {id=[1,2], flag=0} gives (1,0),(2,0).
				if (value instanceof List) {
					// リストなら
					List lvalue = (List) value;
					if ((value = lvalue.get(v_i)) instanceof Integer || value instanceof Long) {
						// 抽出した値が整数なら
						sb.append(value);

					} else {
						// MYSQLリスペクトのエスケープ
						sb.append("'").append(mysqlEscape((String) value)).append("'");

					}
				} else if (value instanceof Integer || value instanceof Long) {
					// 文字列型にキャストする前に整数型で異例処理されるか判定、整数ならそのまま値を設定
					sb.append(value);

				} else if (value == null) {
					// null becomes NULL only for non-List values.
					sb.append("NULL");

				} else {
					// MYSQLリスペクトのエスケープ
					sb.append("'").append(mysqlEscape((String) value)).append("'");

				}
			}

			sb.append(")");
		}

		return sb.toString();

	}

	// 以下はDelete文生成用のメソッド
	// 値のエスケープ処理をするのでテーブル同定するための文字列指定の場合にはバッククォートが必要

	/**
	 * DELETE文を組み立てます。
	 */
	public String getDeleteSql(String table) {
		return this.getDeleteSql(table, null);
	}

	/**
	 * DELETE文を組み立てます。
	 */
	public String getDeleteSql(String table, Object where) {
		return this.getDeleteSql(table, where, null);
	}

	/**
	 * DELETE文を組み立てます。
	 */
	public String getDeleteSql(String table, Object where, String order_by) {
		// A limit of 0 makes the full method omit LIMIT.
		return this.getDeleteSql(table, where, order_by, 0);
	}

	/**
	 * DELETE文を組み立てます。
	 */
	public String getDeleteSql(String table, Object where, String order_by, int limit) {

		// A null or empty table returns null; with no usable where, the statement has no WHERE and
		// covers every row of the table.
		if (table == null || table.length() == 0) {
			return null;

		}

		StringBuffer sb = new StringBuffer("DELETE FROM ");
		sb.append(table);

		if (where != null) {

			if (where instanceof String && ((String) where).length() > 0) {
				sb.append(" WHERE ");
				sb.append(where);

			} else if (where instanceof Map) {
				Map wmap = (Map) where;
				if (wmap.size() > 0) {
					sb.append(" WHERE ");

					int icnt = 0;
					Iterator itr = wmap.keySet().iterator();
					while (itr.hasNext()) {
						if (icnt > 0) {
							sb.append(" AND ");
						}

						// MYSQLリスペクトのエスケープ
						String key = (String) itr.next();
						sb.append("`").append(key).append("`=");
						Object value = wmap.get(key);
						if (value instanceof Integer || value instanceof Long) {
							sb.append(value);

						} else {
							sb.append("'").append(mysqlEscape((String) value)).append("'");

						}
						icnt++;
					}
				}

			} else if (where instanceof List) {
				List wlist = (List) where;
				if (wlist.size() > 0) {
					sb.append(" WHERE ");

					int wsize = wlist.size();
					for (int w_i = 0; w_i < wsize; w_i++) {
						if (w_i > 0) {
							sb.append(" AND ");
						}
						sb.append(wlist.get(w_i));
					}

				}
			}
		}

		if (order_by != null && order_by.length() > 0) {
			sb.append(" ORDER BY ").append(order_by);
		}

		// Only a positive limit writes LIMIT.
		if (limit > 0) {
			sb.append(" LIMIT ").append(limit);
		}

		return sb.toString();

	}

	/**
	 * MySQLリスペクトの文字列エスケープ処理
	 */
	public String mysqlEscape(String input) {
		if (input == null) {
			return null;
		}
		// Backslashes are doubled before quotes are prefixed; in the other order, the backslash
		// added before each quote would itself be doubled. a'b\c becomes a\'b\\c.
		input = input.replaceAll("\\\\", "\\\\\\\\");
		input = input.replaceAll("'", "\\\\'");
		return input;

	}
}
