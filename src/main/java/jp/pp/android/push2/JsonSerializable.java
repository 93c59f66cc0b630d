package jp.pp.android.push2;

import org.json.JSONObject;

/** An entity that writes itself as JSON (and is read back through a JSONObject constructor). */
public interface JsonSerializable {
    JSONObject getJsonObject();
}
