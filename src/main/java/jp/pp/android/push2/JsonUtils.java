/*
 * Converts between org.json values and JsonSerializable objects. Writing goes through each
 * object's getJsonObject, while reading calls the class's public constructor that takes a
 * JSONObject through reflection. The string entry points parse text first, and malformed JSON is
 * logged and gives null. Every public method returns null for null input. Array readers keep
 * positions, leaving null where an element is JSON null, is not an object or fails to construct.
 */
package jp.pp.android.push2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.pp.android.tccm.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between org.json and JsonSerializable subclasses. These need a public constructor taking a
 * JSONObject, because getConstructor only finds public ones.
 */
public final class JsonUtils {

	/**
	 * JSON特殊オブジェクトをコンストラクタメソッドにてインスタンス化するユーティリティメソッド
	 * 
	 * @param obj
	 * @param clazz
	 * @return
	 */
	private static <T extends JsonSerializable> T parseObject(JSONObject obj, Class<T> clazz) {
		// A null clazz throws, but a null obj returns null; every reflection failure, including an
		// exception thrown by the constructor itself, is logged and yields null.
		if (obj == null) {
			return null;
		}
		if (clazz == null) {
			throw new IllegalArgumentException();
		}
		try {
			Constructor<T> ctor = clazz.getConstructor(new Class[] { JSONObject.class });
			if (ctor == null) {
				throw new NoSuchMethodError("JSONObject's Constructor is not existed.");
			}
			ctor.setAccessible(true);
			return ctor.newInstance(obj);
		} catch (SecurityException e) {
			Log.e("SDK" + e.toString());
		} catch (NoSuchMethodException e) {
			Log.e("SDK" + e.toString());
		} catch (IllegalArgumentException e) {
			Log.e("SDK" + e.toString());
		} catch (InstantiationException e) {
			Log.e("SDK" + e.toString());
		} catch (IllegalAccessException e) {
			Log.e("SDK" + e.toString());
		} catch (InvocationTargetException e) {
			Log.e("SDK" + e.toString());
		}
		return null;
	}

	/**
	 * JSON特殊オブジェクトをコンストラクタメソッドにて配列でインスタンス化するユーティリティメソッド
	 * 
	 * @param array
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	private static <T extends JsonSerializable> T[] parseObjectArray(JSONArray array, Class<T> clazz) {
		if (array == null) {
			return null;
		}
		if (clazz == null) {
			throw new IllegalArgumentException();
		}

		int size = array.length();
		// The runtime type is JsonSerializable[]; it only leaves this class wrapped in an ArrayList,
		// never as a typed array.
		@SuppressWarnings("unchecked")
		T[] src = (T[]) new JsonSerializable[size];

		Constructor<T> ctor = null;
		try {
			ctor = clazz.getConstructor(JSONObject.class);
		} catch (SecurityException e) {
			Log.e("SDK" + e.toString());
		} catch (NoSuchMethodException e) {
			Log.e("SDK" + e.toString());
		}
		// Unlike parseObject, a class without a public constructor taking a JSONObject raises an
		// error here instead of returning null.
		if (ctor == null) {
			throw new NoSuchMethodError("JSONObject's Constructor is not existed.");
		}
		ctor.setAccessible(true);

		// The result has the array's length: [{"a":1}, null, 5] gives [object, null, null],
		// because JSON null is skipped and a non-object makes getJSONObject throw.
		for (int i = 0; i < size; i++) {
			if (array.isNull(i)) {
				continue;
			}
			try {
				JSONObject obj = array.getJSONObject(i);
				if (obj == null) {
					continue;
				}
				src[i] = ctor.newInstance(obj);
			} catch (SecurityException e) {
				Log.e("SDK" + e.toString());
				continue;
			} catch (IllegalArgumentException e) {
				Log.e("SDK" + e.toString());
				continue;
			} catch (InstantiationException e) {
				Log.e("SDK" + e.toString());
				continue;
			} catch (IllegalAccessException e) {
				Log.e("SDK" + e.toString());
				continue;
			} catch (InvocationTargetException e) {
				Log.e("SDK" + e.toString());
				continue;
			} catch (JSONException e) {
				Log.e("SDK" + e.toString());
				continue;
			}
		}
		return src;
	}

	/**
	 * 文字列のListをJSONアレイにセットするユーティリティメソッド
	 * 
	 * @return As JSON
	 */
	public static JSONArray stringListToJsonArray(List<String> list) {
		if (list == null) {
			return null;
		}

		JSONArray array = new JSONArray();
		for (String item : list) {
			array.put(item);
		}

		return array;
	}

	public static JSONArray stringArrayToJsonArray(String[] array) {
		if (array == null) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		for (String item : array) {
			jsonArray.put(item);
		}

		return jsonArray;
	}

	/**
	 * 引数のListをJSONArrayにセットするメソッド
	 * 
	 * @param list
	 * @return As JSON
	 */
	public static <T extends JsonSerializable> JSONArray objectListToJsonArray(List<T> list) {
		if (list == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (T item : list) {
			if (item == null) {
				array.put(JSONObject.NULL);
			} else {
				array.put(item.getJsonObject());
			}
		}
		return array;
	}

	/**
	 * 引数のListをJSONStringにセットするメソッド
	 * 
	 * @param list
	 * @return As JSON
	 */
	public static <T extends JsonSerializable> String objectListToJsonString(List<T> list) {
		if (list == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (T item : list) {
			if (item == null) {
				array.put(JSONObject.NULL);
			} else {
				array.put(item.getJsonObject());
			}
		}
		return array.toString();
	}

	/**
	 * JSON文字列をオブジェクトにセットするユーティリティメソッド
	 * 
	 * @param json
	 * @return As JSON
	 */
	public static <T extends JsonSerializable> T fromJsonString(String json,
			Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return parseObject(new JSONObject(json), clazz);
		} catch (JSONException e) {
			Log.e("SDK" + e.toString());
			return null;
		}
	}

	/**
	 * JSON文字列をリストにセットするユーティリティメソッド
	 * 
	 * @param json
	 * @param clazz
	 * @return As JSON
	 */
	public static <T extends JsonSerializable> ArrayList<T> fromJsonStringList(
			String json,
			Class<T> clazz) {

		T[] objects = parseObjectArrayString(json, clazz);

		if (objects == null) {
			return null;
		}

		return new ArrayList<T>(Arrays.asList(objects));
	}

	public static <T extends JsonSerializable> ArrayList<T> parseObjectList(
			JSONArray array, Class<T> clazz) {
		T[] objects = parseObjectArray(array, clazz);
		if (objects == null) {
			return null;
		}
		return new ArrayList<T>(Arrays.asList(objects));
	}

	/**
	 * JSON null entries become null list items, so the list length matches the array length.
	 */
	public static ArrayList<String> toStringList(JSONArray array) {

		if (array == null) {
			return null;
		}

		ArrayList<String> list = new ArrayList<String>(array.length());
		for (int i = 0; i < array.length(); i++) {
			if (array.isNull(i)) {
				list.add(null);
				continue;
			}
			try {
				String item = array.getString(i);
				list.add(item);
			} catch (JSONException e) {
				list.add(null);
				Log.e("SDK" + e.toString());
				continue;
			}
		}

		return list;
	}

	/**
	 * Malformed or non-array text is logged and gives null rather than an exception.
	 */
	private static <T extends JsonSerializable> T[] parseObjectArrayString(
			String json,
			Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return parseObjectArray(new JSONArray(json), clazz);
		} catch (JSONException e) {
			Log.e("SDK" + e.toString());
			return null;
		}
	}

	public static <T extends JsonSerializable> String toJsonString(T object) {
		if (object == null) {
			return null;
		}
		return object.getJsonObject().toString();
	}

	/**
	 * Slots for JSON null stay null, and the array's length matches the JSON array.
	 */
	public static String[] toStringArray(JSONArray array) {

		if (array == null) {
			return null;
		}

		String[] stringArray = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			if (array.isNull(i)) {
				continue;
			}
			try {
				String elem = array.getString(i);
				stringArray[i] = elem;
			} catch (JSONException e) {
				Log.e("SDK" + e.toString());
				continue;
			}
		}

		return stringArray;
	}
}
