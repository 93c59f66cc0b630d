/*
 * A trigger holds a type, an id, start and end dates kept as "yyyy/MM/dd HH:mm" strings, and lists
 * of TimeCondition and AreaCondition. The type decides which list may change: AREA or TIMEAREA for
 * area conditions, and TIME or TIMEAREA for time conditions; any other case throws
 * IllegalArgumentException. setDateArea fills missing dates with defaults (now, and start plus
 * three days). getStartDate and getEndDate parse the stored strings and, when a string is missing
 * or unparsable, write the same defaults back, so these getters can change state. The JSON
 * constructor and getJsonObject use the same keys, and after a JSON read either condition list may
 * be null, which the other methods allow for.
 */
package jp.pp.android.sdk.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.pp.android.push2.JsonSerializable;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * エリアまたは時間帯の条件を持つトリガーを保持するクラス.
 */
public class Trigger implements JsonSerializable {

    /**
     * 日付のフォーマット文字列.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm";

    private TriggerType type;
    private String startDate;
    private String endDate;
    private String triggerId;
    /**
     * May become null after the JSON constructor; the add, remove and get methods check for that.
     */
    private List<TimeCondition> timeConditions = new ArrayList<TimeCondition>();
    private List<AreaCondition> areaConditions = new ArrayList<AreaCondition>();

    /**
     * 初期化時にトリガー種別を必須指定するためのコンストラクタ.
     */
    public Trigger(TriggerType type) {
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        this.type = type;
        // A trigger built this way starts with startDate set to now and endDate set to now plus
        // three days.
        setDateArea(null,null);
    }

    /**
     * JSONからインスタンスを生成するためのコンストラクター.
     * (JSON文字列からパースした後に呼ばれる想定).
     *
     * @param jsonObj 設定元のJSONオブジェクト.
     */
    public Trigger(JSONObject jsonObj) {
        try {
            // Unlike the type constructor, this one never calls setDateArea, so either date may
            // stay null until getStartDate or getEndDate fills it.
            if(jsonObj.isNull("triggerId")) triggerId = null;
            else triggerId = jsonObj.getString("triggerId");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if(jsonObj.isNull("type"))type = null;
            else type = TriggerType.valueOf(jsonObj.getString("type"));
        } catch (JSONException | IllegalArgumentException e) {
            Log.e("SDK" + e.toString());
        }
        // A missing type, or text that is not a TriggerType name (IllegalArgumentException from
        // valueOf is caught above), falls back to TIME.
        if(type==null) type = TriggerType.TIME;
        try {
            if(jsonObj.isNull("startDate"))startDate = null;
            else startDate = jsonObj.getString("startDate");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if(jsonObj.isNull("endDate"))endDate = null;
            else endDate = jsonObj.getString("endDate");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            // An explicit null, or a missing key, leaves the list null instead of empty.
            if(jsonObj.isNull("timeConditions")) timeConditions = null;
            else timeConditions = JsonUtils.parseObjectList(jsonObj.getJSONArray("timeConditions"),TimeCondition.class);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if(jsonObj.isNull("areaConditions"))areaConditions = null;
            else areaConditions = JsonUtils.parseObjectList(jsonObj.getJSONArray("areaConditions"),AreaCondition.class);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
    }

    /**
     * 日付のフォーマットを返す.
     *
     * @return 日付のフォーマット
     */
    public static SimpleDateFormat getDateFormat() {
        // Returns a new instance on every call, so callers do not share one SimpleDateFormat.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    }

    /**
     * エリアの条件を追加する.
     * type が AREA または TIMEAREA の場合のみ追加できる.
     *
     * @param areaCondition 条件を追加する.
     * @throws IllegalArgumentException type が AREA または TIMEAREA ではない場合に発生.
     */
    public void addAreaCondition(AreaCondition areaCondition) {
        if(TriggerType.AREA == type || TriggerType.TIMEAREA == type ) {
            // Recreates the list if the JSON constructor left it null.
            if (areaConditions == null) areaConditions = new ArrayList<AreaCondition>();
            areaConditions.add(areaCondition);
        } else {
            // For example, a TIME trigger rejects every area condition.
            throw new IllegalArgumentException("can not add AreaCondition in type:" + type);
        }
    }

    /**
     * 時間帯の条件を追加する.
     * type が TIME または TIMEAREA の場合のみ追加できる.
     *
     * @param timeCondition 条件を追加する.
     * @throws IllegalArgumentException type が TIME または TIMEAREA ではない場合に発生.
     */
    public void addTimeCondition(TimeCondition timeCondition) {
        if(TriggerType.TIME == type || TriggerType.TIMEAREA == type){
            if (timeConditions == null) timeConditions = new ArrayList<TimeCondition>();
            timeConditions.add(timeCondition);
        } else {
            throw new IllegalArgumentException("can not add TimeCondition in type:" + type);
        }
    }

    /**
     * 登録されている条件(エリア)を返す.
     *
     * @return 登録済み条件の一覧(コピー)
     */
    public List<AreaCondition> getAreaConditions() {
        // Always returns a new list, which is empty when the field is null; changes to it do not
        // reach the trigger.
        return areaConditions == null ? new ArrayList<AreaCondition>() : new ArrayList<AreaCondition>(areaConditions);
    }

    /**
     * 設定されている終了日時を返す.
     * 設定されていない場合、または不正な場合は開始日時から +3日としたものを
     * セットし、返します.
     *
     * @return 設定されている終了日時
     */
    public Date getEndDate(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        Date tmpDate;
        try {
            // A null endDate makes parse throw NullPointerException, which the catch below handles
            // like unparsable text.
            tmpDate = dateFormat.parse(endDate);
        }catch(ParseException | NullPointerException e){
            //終了時刻が正しく設定されていない場合 開始時刻からデフォルトで+三日とする
            Calendar cal = Calendar.getInstance();
            // getStartDate may itself first reset startDate to now; with a start of 10:00 on the
            // 30th of a 31-day month, the default end is 10:00 on the 2nd of the next month.
            cal.setTime(getStartDate());
            cal.add(Calendar.DATE, 3);
            tmpDate = cal.getTime();
            // Storing the default keeps later calls, and getJsonObject, consistent with the value
            // returned here.
            endDate = dateFormat.format(tmpDate);
        }
        return tmpDate;
    }

    /**
     * 設定された内容からJSONオブジェクトを作成して返す.
     * @return JSONオブジェクト.
     */
    @Override
    public JSONObject getJsonObject() {
        // JSONオブジェクト作成
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("triggerId", triggerId == null ? JSONObject.NULL : triggerId);
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        try {
            jsonObject.put("type", type == null ? JSONObject.NULL : type.name());
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        try {
            // Writes the raw stored string, so a date is serialised as null if neither setDateArea
            // nor a date getter has filled it.
            jsonObject.put("startDate", startDate == null ? JSONObject.NULL : startDate);
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        try {
            jsonObject.put("endDate", endDate == null ? JSONObject.NULL : endDate);
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        try {
            // Each condition is serialised through its own getJsonObject by
            // JsonUtils.objectListToJsonArray.
            jsonObject.put("timeConditions", timeConditions == null ? JSONObject.NULL : JsonUtils.objectListToJsonArray(timeConditions));
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }
        try {
            jsonObject.put("areaConditions", areaConditions == null ? JSONObject.NULL : JsonUtils.objectListToJsonArray(areaConditions));
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        return jsonObject;
    }

    /**
     * 設定されている開始日時を返す.
     * 設定されていない場合、または不正な場合は現在時刻をセットし、返します.
     *
     * @return 設定されている開始日時
     */
    public Date getStartDate(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        Date tmpDate;
        try {
            // A null startDate throws NullPointerException here and takes the same fallback as
            // text that fails to parse.
            tmpDate = dateFormat.parse(startDate);
        }catch(ParseException | NullPointerException e){
            // The fallback is the current time, truncated to whole minutes when it is stored.
            tmpDate = new Date();
            startDate = dateFormat.format(tmpDate);
        }
        return tmpDate;
    }

    /**
     * 登録されている時間帯条件を返す.
     *
     * @return 登録済み条件の一覧(コピー)
     */
    public List<TimeCondition> getTimeConditions() {
        return timeConditions == null ? new ArrayList<TimeCondition>() : new ArrayList<TimeCondition>(timeConditions);
    }

    /**
     * トリガーIDを返す.
     *
     * @return トリガーID
     */
    public String getTriggerId() {
        return this.triggerId;
    }

    /**
     * トリガー種別を返す
     * @return トリガー種別
     */
    public TriggerType getType() {
        return type;
    }


    /**
     * 登録されている条件の削除を行う.
     *
     * @param areaCondition 条件
     */
    public void removeAreaCondition(AreaCondition areaCondition) {
        if(TriggerType.AREA == type || TriggerType.TIMEAREA == type ){
            // List.remove drops the first element equal to the argument; an element that is
            // absent, or a null list, leaves everything unchanged.
            if (areaConditions != null) areaConditions.remove(areaCondition);
        } else {
            // Throws even when nothing would have been removed, which is the same type rule as
            // addAreaCondition.
            throw new IllegalArgumentException("can not remove AreaCondition in type:" + type);
        }
    }

    /**
     * 登録されている条件の削除を行う.
     *
     * @param timeCondition 条件
     */
    public void removeTimeCondition(TimeCondition timeCondition) {
        if(TriggerType.TIME == type || TriggerType.TIMEAREA == type ){
            // The shown TimeCondition does not override equals, so this removes by identity and
            // needs the exact instance that was added.
            if (timeConditions != null) timeConditions.remove(timeCondition);
        } else {
            // A trigger of type AREA cannot remove time conditions.
            throw new IllegalArgumentException("can not remove TimeCondition in type:"+ type);
        }
    }

    /**
     * 開始日時・終了日時のセットを行う.
     * 開始日時が null の場合は現在時刻をセットします。
     * 終了日時が null の場合は開始日時から３日後をセットします。
     * 
     * @param fromDateStr 開始日時
     * @param toDateStr 終了日時
     */
    public void setDateArea(Date fromDateStr,Date toDateStr){
        
        Date nowDate=null;

        // A null start falls through to the current time below.
        if(fromDateStr != null ) {
            nowDate=fromDateStr;
        }

        if(nowDate==null) {
            nowDate = new Date();
        }
        // The default end is three calendar days after the start; Calendar carries the value
        // across month and year ends.
        if(toDateStr == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(nowDate);
            cal.add(Calendar.DATE, 3);
            toDateStr=cal.getTime();
            cal.setTime(toDateStr);
        }

        // The pattern has no seconds, so both stored dates are truncated to the minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        startDate = dateFormat.format(nowDate);
        // No check makes sure that the end comes after the start.
        endDate = dateFormat.format(toDateStr);
        
    }

    /**
     * トリガーIDのセットを行う.
     *
     * @param triggerId トリガーID
     */
    public void setTriggerId(String triggerId){
        this.triggerId = triggerId;
    }

}
