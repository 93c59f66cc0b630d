package jp.syvomex.eq.live;

import org.json.JSONObject;

/**
 * One host of the fan list, as the fan-list server gives it: hn host name, hp photo path (may be
 * absent), fn fan count, on live now, ttl live title, k live key, hid host id, thm thumbnail.
 */
public class FanListData {

	private final JSONObject o;

	public FanListData(JSONObject o) {
		this.o = o;
	}

	public String getHn() {
		return o.optString("hn");
	}

	public String getHp() {
		return o.isNull("hp") ? null : o.optString("hp", null);
	}

	public String getFn() {
		return String.valueOf(o.optInt("fn"));
	}

	public boolean getOn() {
		return o.optInt("on") == 1 || o.optBoolean("on");
	}

	public String getTtl() {
		return o.optString("ttl");
	}

	public long getK() {
		return o.optLong("k");
	}

	public long getHid() {
		return o.optLong("hid");
	}

	public String getThm() {
		return o.optString("thm");
	}
}
