/*
 * Holds one time-window condition: a kind fixed at construction, a list of "start-end" span
 * strings, and a free-form extra parameter. addTimeSpan validates each span by splitting it on "-"
 * and parsing both halves with the format that getSimpleDateFormat picks for the kind. The format
 * is full date-time for NONE and hour:minute for every other kind, and createTimeSpanStr builds
 * strings in the same shape. setDates works only for MONTHLY and setWeekDays only for WEEKLY, and
 * each overwrites spareParam with a comma-joined list. getJsonObject and the JSONObject
 * constructor map the three fields to the keys "kind", "timeSpans" and "spareParam".
 */
package jp.pp.android.sdk.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.pp.android.push2.JsonSerializable;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 時間帯トリガーの条件オブジェクトクラス.
 */
public class TimeCondition implements JsonSerializable {

    //月指定時（TimeConditionKind.MONTHLY）に日付を保持するカンマ区切りテキストフォーマット.
    //ex: 1,3,8

    /**
     * 日時指定時(TimeConditionKind.NONE)フォーマット文字列.
     */
    private static final String ONESHOT_TIME_FORMAT = "yyyy/MM/dd HH:mm";
    /**
     * 日時指定イベントトリガー(TimeConditionKind.DAILYまたはWEEKLYまたはMONTHLY)フォーマット文字列.
     */
    private static final String REPEATLY_FORMAT = "HH:mm";

    /**
     * Assigned only by the constructors and never changed afterwards, so the kind checks in
     * addTimeSpan, setDates and setWeekDays always see the construction-time value.
     */
    private TimeConditionKind kind;
    /**
     * Each entry is the exact text accepted by addTimeSpan or read from JSON; both constructors
     * leave this list non-null.
     */
    private List<String> timeSpans = new ArrayList<String>();
    /**
     * Holds comma-joined day numbers for MONTHLY or weekday codes for WEEKLY; for example
     * setDates(1, 3, 8) stores "1,3,8".
     */
    private String spareParam;

    /**
     * Passed to String.split, which reads it as a regex, but "-" has no special meaning there;
     * neither date format contains "-", so a valid span splits into exactly two parts.
     */
    private final String TIME_SPLITER = "-";

    /**
     * 生成時に必ず種別を指定するコンストラクタ.
     * ※種別をあとから変更することはできません。
     * @param kind 種別.
     */
    public TimeCondition(TimeConditionKind kind) {
        // Rejecting null here means a TimeCondition built this way always has a kind for the
        // format choice and the setter checks.
        if (kind == null) throw new IllegalArgumentException("kind is null." );
        this.kind = kind;
    }

    /**
     * インスタンス生成時にJSONからインスタンス内容を設定するためのコンストラクタ.
     * (JSON文字列からパースした後に呼ばれる想定).
     * @param jsonObj 設定元のJSONオブジェクト.
     */
    public TimeCondition(JSONObject jsonObj){
        try {
            // isNull is true both for a missing key and for an explicit JSON null, and either case
            // falls through to the NONE default below.
            if(jsonObj.isNull("kind"))kind= null;
            else kind = TimeConditionKind.valueOf(jsonObj.getString("kind"));
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }
        // Defaulting to NONE keeps kind non-null even when the key is absent or a JSONException
        // was logged above.
        if(kind==null) kind = TimeConditionKind.NONE;
        try {
            if(jsonObj.isNull("timeSpans"))timeSpans= null;
            else timeSpans = JsonUtils.toStringList(jsonObj.getJSONArray("timeSpans"));
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }
        // An absent or unreadable "timeSpans" becomes an empty list, so addTimeSpan and
        // getTimeSpans never work on null.
        if(timeSpans==null) timeSpans = new ArrayList<String>();
        try {
            if(jsonObj.isNull("spareParam"))spareParam= null;
            else spareParam = jsonObj.getString("spareParam");
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

    }

    /**
     * 開始時刻と終了時刻とTimeConditionKindから、時間帯文字列を生成する。
     * @param kind 日時指定方法
     * @param startDate 開始時刻
     * @param endDate 終了時刻
     * @return 日時指定時間帯文字列　例：(日時指定の場合)2013/05/15 17:30-2013/05/15 18:10　(毎日または毎週の場合) 12:15-13:15
     */
    public static String createTimeSpanStr(TimeConditionKind kind, Date startDate, Date endDate){
        String rtnStr=null;
        // If either date is null, no string is built and null is returned.
        if((startDate!=null)&&(endDate!=null)){
            SimpleDateFormat dateFormat = getSimpleDateFormat(kind);
            // For example, with DAILY, start 12:15 and end 13:15 the result is "12:15-13:15"; with
            // NONE both halves also carry year/month/day.
            rtnStr = dateFormat.format(startDate) + "-" + dateFormat.format(endDate);
        }
        return rtnStr;

    }

    public static SimpleDateFormat getSimpleDateFormat(TimeConditionKind kind ){
        // A null kind fails this equals check and therefore gets the hour:minute format.
        if(TimeConditionKind.NONE.equals(kind))
            return  new SimpleDateFormat(ONESHOT_TIME_FORMAT, Locale.ENGLISH) ;
        else return new SimpleDateFormat(REPEATLY_FORMAT, Locale.ENGLISH);
    }

    /**
     * 時間帯を追加する.
     *
     * @param timeArea 時間帯 ex: 種別が TimeConditionKind.NONE の場合
     *                 2014/01/12 10:00-2014/01/12 12:00
     *                 種別がその他の場合
     *                 13:15-14:00
     *                 (上記以外が指定された場合はExceptionが発生します)
     * @throws IllegalArgumentException 不正なフォーマットの場合.
     */
    public void addTimeSpan(String timeArea ){

        if( timeArea == null ) throw new IllegalArgumentException("parameter timeArea is null." );
        // For example, "13:15-14:00" splits into "13:15" and "14:00"; any extra or missing "-"
        // changes the part count and is rejected just below.
        String[] times= timeArea.split(TIME_SPLITER);
        if(times.length!=2) throw new IllegalArgumentException("parameter timeArea's format is not correct." );

        boolean isParse;
        try{

            SimpleDateFormat dateFormat = getSimpleDateFormat(getKind());
            // Only checks that each half parses; the resulting dates are discarded and nothing
            // compares start with end.
            dateFormat.parse(times[0]);
            dateFormat.parse(times[1]);
            isParse = true;
        }catch(ParseException e ){
            isParse = false;
        }

        if( ! isParse){
            throw new IllegalArgumentException("parameter timeArea's format is not correct." );
        }

        // The original text is stored unchanged rather than being reformatted from the parsed
        // dates.
        timeSpans.add(timeArea);
    }
    
    /**
     * 設定された内容をJSONオブジェクトに変換して返す.
     * @return JSONオブジェクト.
     */
    @Override
    public JSONObject getJsonObject() {
        // JSONオブジェクト作成
        JSONObject jsonObject = new JSONObject();
        try {
            // Written with name() so that the valueOf call in the JSON constructor can read it
            // back.
            jsonObject.put("kind", kind == null ? JSONObject.NULL : kind.name());
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }
        try {
            // The span list is written as a JSON array of strings, the same shape that
            // JsonUtils.toStringList reads in the JSON constructor.
            jsonObject.put("timeSpans", JsonUtils.stringListToJsonArray(timeSpans));
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }
        try {
            jsonObject.put("spareParam", spareParam == null ? JSONObject.NULL : spareParam);
        } catch (JSONException e) {
            //SDKデバッグログ
            Log.e("SDK" + e.toString());
        }

        return jsonObject;
    }

    /**
     * 種別を返す.
     * @return 種別
     */
    public TimeConditionKind getKind() {
        return kind;
    }

    /**
     * 予備項目の値を返す.
     * @return 予備項目の値
     */
    public String getSpareParam(){
        return spareParam;
    }

    /**
     * 時間帯の一覧を返す.
     * @return 時間帯一覧.
     */
    public ArrayList<String> getTimeSpans(){
        // Returns a copy, so changes made by the caller do not reach this object; new spans must
        // go through addTimeSpan to be validated.
        return new ArrayList<String>(timeSpans);
    }

    /**
     * 日指定(TimeConditionKind.MONTHLY の場合)を設定する.
     * @param dates 日を示す整数の一覧.
     * @throws IllegalArgumentException 種別が TimeConditionKind.MONTHLY ではない場合に発生.
     */
    public void setDates(List<Integer> dates) {
        // The kind check comes first, so spareParam is left untouched when the kind is wrong.
        if (!TimeConditionKind.MONTHLY.equals(kind)) {
            throw new IllegalArgumentException("Can not set dates when kind is not "
                    + "TimeConditionKind.MONTHLY.");
        }

        StringBuilder builder = new StringBuilder();
        // Each Integer is unboxed and appended as given, with no range check on the day value.
        for (int date : dates) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(date);
        }
        
        // Replaces any earlier value instead of appending to it; an empty list stores "".
        spareParam = builder.toString();
    }
    
    /**
     * 日指定(TimeConditionKind.MONTHLY の場合)を設定する.
     * @param dates 日を示す整数の配列.
     * @throws IllegalArgumentException 種別が TimeConditionKind.MONTHLY ではない場合に発生.
     */
    public void setDates(int ... dates) {
        // Same rule as the List overload: only MONTHLY may set dates.
        if (!TimeConditionKind.MONTHLY.equals(kind)) {
            throw new IllegalArgumentException("Can not set dates when kind is not "
                    + "TimeConditionKind.MONTHLY.");
        }
        
        StringBuilder builder = new StringBuilder();
        for (int date : dates) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(date);
        }
        
        // For example, setDates(5) stores "5"; calling it with no arguments stores "".
        spareParam = builder.toString();
    }

    /**
     * 曜日指定(TimeConditionKind.WEEKLY の場合)を設定する.
     * @param weekDays 曜日の一覧.
     * @throws IllegalArgumentException 種別が TimeConditionKind.WEEKLY ではない場合に発生.
     */
    public void setWeekDays(List<WeekDay> weekDays) {
        // Only WEEKLY may set weekdays; the exception leaves spareParam unchanged.
        if (!TimeConditionKind.WEEKLY.equals(kind)) {
            throw new IllegalArgumentException("Can not set weekday when kind is not "
                    + "TimeConditionKind.WEEKLY.");
        }
        
        StringBuilder builder = new StringBuilder();
        for (WeekDay weekDay : weekDays) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            // Each weekday contributes its getCode() text, separated by commas.
            builder.append(weekDay.getCode());
        }
        
        spareParam = builder.toString();
    }

    /**
     * 曜日指定(TimeConditionKind.WEEKLY の場合)を設定する.
     * @param weekDays 曜日の配列.
     * @throws IllegalArgumentException 種別が TimeConditionKind.WEEKLY ではない場合に発生.
     */
    public void setWeekDays(WeekDay ... weekDays) {
        // Same rule as the List overload: only WEEKLY may set weekdays.
        if (!TimeConditionKind.WEEKLY.equals(kind)) {
            throw new IllegalArgumentException("Can not set weekday when kind is not "
                    + "TimeConditionKind.WEEKLY.");
        }

        StringBuilder builder = new StringBuilder();
        for (WeekDay weekDay : weekDays) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(weekDay.getCode());
        }
        
        // Replaces any earlier spareParam, including a value that came from JSON.
        spareParam = builder.toString();
    }
}
