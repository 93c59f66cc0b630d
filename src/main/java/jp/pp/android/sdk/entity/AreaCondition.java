/*
 * Holds a geographic area as a kind plus a text encoding of its coordinates, and converts between
 * that encoding, typed setters and JSON. Callers fix the kind through a constructor first, because
 * setCircleData and setPolygonData each throw unless the kind matches. The polygon setters write
 * the same string that getPolygonLocationList parses back into latitude-longitude pairs.
 */
package jp.pp.android.sdk.entity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.pp.android.push2.JsonSerializable;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaCondition implements JsonSerializable {

    /**
     * Non-null after either constructor: the first rejects null and the JSON one falls back to
     * POLYGON.
     */
    private AreaConditionKind kind;
    /**
     * Points are "lat,lng" strings joined by ":"; circle data puts ":radius" after its single
     * point.
     */
    private String data;

    public AreaCondition(AreaConditionKind kind) {
        if (kind == null) {
            throw new IllegalArgumentException("kind is null");
        }

        this.kind = kind;
    }

    @Deprecated
    public AreaCondition(JSONObject json) {
        try {
            if (json.isNull("kind")) {
                kind = null;
            } else {
                // valueOf needs the exact constant name; an unknown name throws
                // IllegalArgumentException, which the JSONException handler does not catch.
                kind = AreaConditionKind.valueOf(json.getString("kind"));
            }
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        // Still null when the key is missing, holds JSON null, or its read failed, so the kind
        // defaults to POLYGON.
        if (kind == null) {
            AreaConditionKind defaultValue = AreaConditionKind.POLYGON;
            kind = defaultValue;
        }

        try {
            if (json.isNull("data")) {
                data = null;
            } else {
                data = json.getString("data");
            }
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
    }

    public String getData() {
        return this.data;
    }

    @Deprecated
    @Override
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.NULL keeps the key present with a null value, which the JSON constructor
            // reads back as absent.
            json.put("kind", this.kind == null ? JSONObject.NULL : this.kind.name());
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("data", this.data == null ? JSONObject.NULL : this.data);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        return json;
    }

    public AreaConditionKind getKind() {
        return this.kind;
    }

    public ArrayList<Pair<Double, Double>> getPolygonLocationList() {
        if (this.data == null) {
            return null;
        }
        ArrayList<Pair<Double, Double>> list = new ArrayList<>();
        // Example: "35.0,139.0:35.1,139.0:35.0,139.1" gives three pairs; a piece without exactly
        // one comma, or with a non-numeric part, is skipped.
        for (String latLngString : this.data.split(":")) {
            String[] splitted = latLngString.split(",");
            if (splitted.length != 2) {
                continue;
            }
            Double lat;
            Double lng;
            try {
                lat = Double.parseDouble(splitted[0]);
                lng = Double.parseDouble(splitted[1]);

                if (lat == null || lng == null) {
                    continue;
                }
            } catch (NumberFormatException e) {
                continue;
            }

            list.add(new Pair<>(lat, lng));
        }

        // Fewer than three valid points gives null; circle data such as "35.000000,139.000000:300"
        // yields one point and so returns null.
        if (list.size() < 3) {
            return null;
        }
        return list;
    }

    public void setCircleData(double lat, double lng, int radius) {
        if (!AreaConditionKind.CIRCLE.equals(this.kind)) {
            throw new IllegalArgumentException("can not set datas"
                    + " when kind is not circle");
        }
        // Locale.US keeps '.' as the decimal mark on any device locale; (35.5, 139.25, 300) gives
        // "35.500000,139.250000:300".
        this.data = String.format(Locale.US, "%.6f,%.6f:%d", lat, lng, radius);
    }

    public void setPolygonData(double... datas) {
        if (!AreaConditionKind.POLYGON.equals(this.kind)) {
            throw new IllegalArgumentException("can not set datas"
                    + " when kind is not polygon");
        }

        int length = datas.length;
        // Values come as latitude, longitude pairs, so the count must be even and at least six;
        // (1,2,3,4,5,6) becomes "1.000000,2.000000:3.000000,4.000000:5.000000,6.000000".
        if (length < 6 || length % 2 == 1) {
            throw new IllegalArgumentException("parameter datas is not right.");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i += 2) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.US, "%.6f,%.6f", datas[i], datas[i + 1]));
        }
        this.data = sb.toString();
    }

    public void setPolygonData(List<Pair<Double, Double>> latLngList) {
        if (!AreaConditionKind.POLYGON.equals(this.kind)) {
            throw new IllegalArgumentException("can not set datas"
                    + " when kind is not polygon");
        }

        // Same three-point minimum as the varargs form, with first and second written as latitude
        // and longitude.
        if (latLngList == null || latLngList.size() < 3) {
            throw new IllegalArgumentException("parameter latLngList is not right.");
        }

        StringBuilder sb = new StringBuilder();
        for (Pair<Double, Double> latLng : latLngList) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.US, "%.6f,%.6f", latLng.first, latLng.second));
        }
        this.data = sb.toString();
    }
}
