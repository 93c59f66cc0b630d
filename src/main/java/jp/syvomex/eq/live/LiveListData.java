package jp.syvomex.eq.live;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the live list: up to clm lives side by side, each as the live-list server gives it
 * (hn host name, thm thumbnail, ttl title, on live now, k live key, hid host id, hp host photo).
 * A column past the row's lives is an empty slot (host name null).
 */
public class LiveListData {

	private final int clm;
	private final JSONArray lives;

	public LiveListData(int clm, JSONArray lives) {
		this.clm = clm;
		this.lives = lives;
	}

	public int getClm() {
		return clm;
	}

	/** The live of column i; an empty slot reads as a live with no fields. */
	private JSONObject live(int i) {
		JSONObject o = lives.optJSONObject(i);
		return o == null ? new JSONObject() : o;
	}

	public String getHostName(int i) {
		return lives.optJSONObject(i) == null ? null : live(i).optString("hn");
	}

	public String getThumb(int i) {
		return live(i).optString("thm");
	}

	public String getTitle(int i) {
		return live(i).optString("ttl");
	}

	public boolean getOn(int i) {
		return live(i).optInt("on") == 1 || live(i).optBoolean("on");
	}

	public long getKey(int i) {
		return live(i).optLong("k");
	}

	public long getHostId(int i) {
		return live(i).optLong("hid");
	}

	public String getPhoto(int i) {
		return live(i).isNull("hp") ? null : live(i).optString("hp", null);
	}
}
