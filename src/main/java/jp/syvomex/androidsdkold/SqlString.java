/*
 * Builds MySQL-style DELETE, INSERT, SELECT and UPDATE statements as strings from a table name and
 * optional clause values, without running them. Shorter overloads fill in defaults and delegate to
 * the fullest form of each statement, and each full form returns null when the table name is null
 * or empty. A WHERE input may be raw SQL text, a Map of column-to-value equalities or a List of
 * condition strings, each joined with AND. String values go through mysqlEscape before they are
 * quoted.
 */
package jp.syvomex.androidsdkold;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SqlString {

	public SqlString() {
	}

	/**
	 * DELETE文を生成
	 * 
	 * @param tbl_name
	 * @return
	 */
	public String getDeleteSql(String tbl_name) {
		// Passing 0 as the limit adds no LIMIT clause.
		return getDeleteSql(tbl_name, null,null,0);
	}

	/**
	 * DELETE文を生成
	 * 
	 * @param tbl_name
	 * @param where
	 * @return
	 */
	public String getDeleteSql(String tbl_name, Object where) {
		return getDeleteSql(tbl_name, where,null,0);
	}

	/**
	 * DELETE文を生成
	 * 
	 * @param tbl_name
	 * @param where
	 *            条件：String or Map or List
	 * @param order
	 * @return
	 */
	public String getDeleteSql(String tbl_name, Object where, String order) {
		return getDeleteSql(tbl_name, where, order, 0);
	}

	/**
	 * DELETE文を生成
	 * 
	 * @param tbl_name
	 * @param where
	 *            条件：String or Map or List
	 * @param order
	 * @param limit
	 * @return
	 */
	public String getDeleteSql(String tbl_name, Object where, String order,
			int limit) {
		if (tbl_name == null || tbl_name.length() == 0) {
			return null;
		}

		StringBuffer sql = new StringBuffer();

		sql.append("DELETE FROM ");
		sql.append(tbl_name);

		// WHERE句
		if (where != null) {
			// A String condition is appended exactly as written; an empty one adds no WHERE
			// clause.
			if (where instanceof String && ((String) where).length() > 0) {
				sql.append(" WHERE ");
				sql.append(where);
			} else if (where instanceof Map && ((Map) where).size() > 0) {
				sql.append(" WHERE ");

				Map data = (Map) where;
				Iterator it = data.keySet().iterator();

				String key;
				int i = 0;
				while (it.hasNext()) {
					if (i > 0) {
						sql.append(" AND ");
					}

					key = (String) it.next();
					// Column names are wrapped in backquotes and each entry becomes `col`=value,
					// in the map's iteration order. For example, {id=5, name="a"} may give `id`=5
					// AND `name`='a'.
					sql.append("`").append(key).append("`=");

					Object obj = data.get(key);
					// Integer and Long values are written bare. Every other value is cast to
					// String and quoted after escaping, so another type such as Double throws
					// ClassCastException, and a null value comes out as the quoted text 'null'.
					if (obj instanceof Integer || obj instanceof Long) {
						sql.append(obj);
					} else {
						sql.append("'").append(mysqlEscape((String) obj))
								.append("'");
					}
					i++;
				}
			} else if (where instanceof List) {
				// List items are appended as they are, joined by AND; an empty list adds no WHERE
				// clause.
				List list = (List) where;

				if (list.size() > 0) {
					sql.append(" WHERE ");

					int i = 0;
					int ln = list.size();
					while (i < ln) {
						if (i > 0) {
							sql.append(" AND ");
						}

						sql.append(list.get(i));

						i++;
					}
				}
			}
		}

		if (order != null && order.length() > 0) {
			sql.append(" ORDER BY ").append(order);
		}

		// A limit of zero or below leaves out LIMIT.
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}

		return sql.toString();
	}

	/**
	 * INSERT文を生成
	 * 
	 * @param tbl
	 *            テーブル名
	 * @param data
	 *            Map(key:カラム名 value:*1
	 *            value*1:値(Integer,Long,String) or List(Integer,Long,String))
	 * @return
	 */
	public String getInsertSql(String tbl, Map data) {
		// Both a table name and at least one column are needed; otherwise the method returns null.
		if (tbl == null || tbl.length() == 0 || data == null
				|| data.size() == 0) {
			return null;
		}

		String key;
		int i, j;

		int map_ln = data.size();
		// Keys are saved in the order the column list is written, so every VALUES tuple lists its
		// values in that same order.
		String[] keys = new String[map_ln];
		List list;

		StringBuffer sql = new StringBuffer();

		sql.append("INSERT INTO ").append(tbl).append(" (");

		i = 0;
		Iterator it = data.keySet().iterator();
		while (it.hasNext()) {
			key = (String) it.next();
			keys[i] = key;

			if (i > 0)
				sql.append(",");
			sql.append("`").append(key).append("`");

			i++;
		}
		// The column list is done; below, one parenthesized tuple per row follows VALUES, with
		// commas between the tuples.
		sql.append(") VALUES ");

		// リストが来た場合は一括登録したものとして処理
		// keysの１つめの値でリストの数を見る。リストの数が違う場合は考慮していない
		int list_ln = 1;
		// The row count comes only from the first key's value: a List there gives one row per
		// element, and anything else gives one row. For example, with a as the first key,
		// {a=[1,2], b="x"} gives (`a`,`b`) VALUES (1,'x'),(2,'x'). A List under a later key
		// supplies one element per row, so a shorter List throws IndexOutOfBoundsException, and
		// under a non-List first key only its first element is used.
		Object obj = data.get(keys[0]);
		if (obj instanceof List) {
			list = (List) obj;
			list_ln = list.size();
		}

		// 登録系
		for (i = 0; i < list_ln; i++) {
			if (i > 0)
				sql.append(",");

			sql.append("(");
			for (j = 0; j < map_ln; j++) {
				if (j > 0)
					sql.append(",");

				obj = data.get(keys[j]);
				// An element taken from a List is never written as SQL NULL: a null element
				// becomes the quoted text 'null', and a type other than Integer, Long or String
				// throws ClassCastException.
				if (obj instanceof List) {
					list = (List) obj;
					obj = list.get(i);
					if (obj instanceof Integer || obj instanceof Long) {
						sql.append(obj);
					} else {
						sql.append("'").append(mysqlEscape((String) obj))
								.append("'");
					}
				} else if (obj instanceof Integer || obj instanceof Long) {
					sql.append(obj);
				} else if (obj == null) {
					sql.append("NULL");
				} else {
					sql.append("'").append(mysqlEscape((String) obj))
							.append("'");
				}
			}
			sql.append(")");
		}

		return sql.toString();
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 * @return
	 */
	public String getSelectSql(String tbl_name) {
		return getSelectSql(tbl_name, null, null);
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 *            テーブル名
	 * @param cols
	 *            取得カラム
	 * @return
	 */
	public String getSelectSql(String tbl_name, Object cols) {
		return getSelectSql(tbl_name, cols, null);
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 *            テーブル名
	 * @param cols
	 *            取得カラム nullだと全て取得
	 * @param where
	 *            条件(Stringでも可能) Map or List
	 * @return
	 */
	public String getSelectSql(String tbl_name, Object cols, Object where) {
		return getSelectSql(tbl_name, cols, where, null);
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 *            テーブル名
	 * @param cols
	 *            取得カラム nullだと全て取得
	 * @param where
	 *            条件(Stringでも可能) Map or List
	 * @param group
	 * @return
	 */
	public String getSelectSql(String tbl_name, Object cols, Object where,
			String group) {
		return getSelectSql(tbl_name, cols, where, group, null);
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 *            テーブル名
	 * @param cols
	 *            取得カラム 指定なしだと全て取得
	 * @param where
	 *            条件(Stringでも可能) Map or List
	 * @param group
	 * @param order
	 * @return
	 */
	public String getSelectSql(String tbl_name, Object cols, Object where,
			String group, String order) {
		return getSelectSql(tbl_name, cols, where, group, order, null);
	}

	/**
	 * SELECT文を生成
	 * 
	 * @param tbl_name
	 *            テーブル名
	 * @param cols
	 *            取得カラム nullだと全て取得
	 * @param where
	 *            条件(Stringでも可能) Map or List
	 * @param group
	 * @param order
	 * @param limit
	 *            30or30,30で指定可
	 * @return
	 */
	public String getSelectSql(String tbl_name, Object cols, Object where,
			String group, String order, String limit) {
		if (tbl_name == null || tbl_name.length() == 0) {
			return null;
		}

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");

		// A null cols selects *. A List joins its items with commas, so ["id","name"] gives
		// id,name, and any other object is appended through its string form.
		if (cols == null) {
			sql.append("*");
		} else if (cols instanceof List) {
			List collist = (List) cols;

			int i = 0;
			int ln = collist.size();
			while (i < ln) {
				if (i > 0) {
					sql.append(",");
				}

				sql.append(collist.get(i));

				i++;
			}
		} else {
			sql.append(cols);
		}

		sql.append(" FROM ").append(tbl_name);

		// WHERE句
		if (where != null) {
			// Takes the same three WHERE forms as getDeleteSql.
			if (where instanceof String && ((String) where).length() > 0) {
				sql.append(" WHERE ");
				sql.append(where);
			} else if (where instanceof Map && ((Map) where).size() > 0) {
				sql.append(" WHERE ");

				Map whmap = (Map) where;
				Iterator it = whmap.keySet().iterator();

				int i = 0;
				while (it.hasNext()) {

					if (i > 0) {
						sql.append(" AND ");
					}

					String wkey = (String) it.next();
					sql.append("`").append(wkey).append("`=");
					Object wobj = whmap.get(wkey);

					// Map values here follow the DELETE rules: Integer and Long are written bare,
					// and other values are cast to String and quoted.
					if (wobj instanceof Integer || wobj instanceof Long) {
						sql.append(wobj);
					} else {
						sql.append("'").append(mysqlEscape((String) wobj))
								.append("'");
					}

					i++;
				}
			} else if (where instanceof List) {
				// リストの要素はそのままWHERE句に追加する
				List whlist = (List) where;

				if (whlist.size() > 0) {
					sql.append(" WHERE ");

					int j = 0;
					int ln = whlist.size();
					while (j < ln) {

						if (j > 0) {
							sql.append(" AND ");
						}

						sql.append(whlist.get(j));

						j++;
					}
				}
			}
		}

		// GROUP句
		if (group != null && group.length() > 0) {
			// GROUP BY comes before ORDER BY and LIMIT, matching the clause order SQL requires.
			sql.append(" GROUP BY ").append(group);
		}

		// ORDER句
		if (order != null && order.length() > 0) {
			sql.append(" ORDER BY ").append(order);
		}

		// LIMIT句
		if (limit != null && limit.length() > 0) {
			// The limit is text, so both a count such as 30 and an offset pair such as 30,30 pass
			// through as written.
			sql.append(" LIMIT ").append(limit);
		}

		return sql.toString();
	}

	/**
	 * UPDATE文を生成
	 * 
	 * @param tbl_name
	 *            UPDATEするテーブル
	 * @param update
	 *            UPDATEするデータのhashmap
	 * @return
	 */
	public String getUpdateSql(String tbl_name, Map update) {
		return getUpdateSql(tbl_name, update, null);
	}

	/**
	 * UPDATE文を生成
	 * 
	 * @param tbl_name
	 *            UPDATEするテーブル
	 * @param update
	 *            UPDATEするデータのhashmap
	 * @param where
	 *            条件 HashMap or String
	 * @return
	 */
	public String getUpdateSql(String tbl_name, Map update, Object where) {
		return getUpdateSql(tbl_name, update, where, null);
	}

	/**
	 * UPDATE文を生成
	 * 
	 * @param tbl_name
	 *            UPDATEするテーブル
	 * @param update
	 *            UPDATEするデータのhashmap
	 * @param where
	 *            条件 HashMap or String
	 * @param order
	 * @return
	 */
	public String getUpdateSql(String tbl_name, Map update, Object where,
			String order) {
		return getUpdateSql(tbl_name, update, where, order, 0);
	}

	/**
	 * UPDATE文を生成
	 * 
	 * @param tbl_name
	 *            UPDATEするテーブル
	 * @param update
	 *            UPDATEするデータのhashmap
	 * @param where
	 *            条件 HashMap or String
	 * @param order
	 * @param limit
	 * @return
	 */
	public String getUpdateSql(String tbl_name, Map update, Object where,
			String order, int limit) {
		// Without a table, or without at least one column to set, there is no UPDATE to build, so
		// the method returns null.
		if (tbl_name == null || tbl_name.length() == 0 || update == null
				|| update.size() == 0) {
			return null;
		}

		int i;

		String key;

		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ").append(tbl_name).append(" SET ");

		// SET句
		i = 0;
		Iterator it = update.keySet().iterator();
		while (it.hasNext()) {
			if (i > 0)
				sql.append(",");

			key = (String) it.next();
			sql.append("`").append(key).append("`=");

			// Each entry becomes `col`=value in the comma-separated SET list; unlike the WHERE
			// Map, a null value here writes NULL.
			Object obj = update.get(key);
			if (obj instanceof Integer || obj instanceof Long) {
				sql.append(obj);
			} else if (obj == null) {
				sql.append("NULL");
			} else {
				sql.append("'").append(mysqlEscape((String) obj)).append("'");
			}

			i++;
		}

		// WHERE句
		if (where != null) {
			if (where instanceof String && ((String) where).length() > 0) {
				sql.append(" WHERE ");
				sql.append(where);
			} else if (where instanceof Map && ((Map) where).size() > 0) {
				sql.append(" WHERE ");

				Map data = (Map) where;
				// The SET iterator and counter are reused for the WHERE Map; i is reset to 0 so
				// that the first condition gets no AND.
				it = data.keySet().iterator();

				i = 0;
				while (it.hasNext()) {
					if (i > 0) {
						sql.append(" AND ");
					}

					key = (String) it.next();
					sql.append("`").append(key).append("`=");

					Object obj = data.get(key);
					if (obj instanceof Integer || obj instanceof Long) {
						sql.append(obj);
					} else {
						sql.append("'").append(mysqlEscape((String) obj))
								.append("'");
					}
					i++;
				}
			} else if (where instanceof List) {
				List list = (List) where;

				if (list.size() > 0) {
					sql.append(" WHERE ");

					i = 0;
					int ln = list.size();
					while (i < ln) {
						if (i > 0) {
							sql.append(" AND ");
						}

						sql.append(list.get(i));

						i++;
					}
				}
			}
		}

		// ORDER句
		if (order != null && order.length() > 0) {
			sql.append(" ORDER BY ").append(order);
		}

		// LIMIT句
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}

		return sql.toString();
	}

	/**
	 * Doubles each backslash, then puts a backslash before each single quote. This order keeps the
	 * backslashes added for quotes from being doubled again: it's becomes it\'s, and a\b becomes
	 * a\\b. A null input returns null.
	 */
	public String mysqlEscape(String str) {
		if (str == null) {
			return null;
		}

		str = str.replaceAll("\\\\", "\\\\\\\\");
		str = str.replaceAll("'", "\\\\'");

		return str;
	}
}
