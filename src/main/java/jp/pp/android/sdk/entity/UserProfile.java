/*
 * Reads a user's profile out of a ProfileNode tree by fixed path strings and turns the values into
 * plain results: gender and age strings, a custom-profile rate map, and UserLocation objects.
 * getUserLocation finds the node for each requested location type and hands it to
 * getUserLocationFromPPProfileCore, which fills a UserLocation from paths below that node, the
 * current location using short paths and address nodes using paths under "/Area". For the POISOON
 * type, home, work-school and POI nodes are first filtered by getPoisoon to those whose stay days
 * and hours fall within the next five hours. With a null node the getters return null, an empty
 * string or an empty collection instead of reading it.
 */
package jp.pp.android.sdk.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.sdk.entity.UserLocation.UserLocationType;

/**
 * ユーザプロファイルを表す。
 */
public class UserProfile {

    /** 住所: 大エリアコード */
    private static final String AREA_LARGE_AREA_PPATH = "/Area/AreaCodeA";
    /** 住所: LatLon（緯度経度） */
    private static final String AREA_LATLLON_PPATH = "/Area/LatLon";
    /** 住所: 中エリアコード */
    private static final String AREA_MIDDLE_AREA_PPATH = "/Area/AreaCodeB";
    /** 住所: 小エリアコード */
    private static final String AREA_SMALL_AREA_PPATH = "/Area/AreaCodeC";
    /** 現在地: 現在地 */
    private static final String CURRENT_LOCATION_PPATH = "/Context/RealTime/CurLocation";
    /** 滞在日時: 曜日 */
    private static final String DAYS_OF_WEEK_PPATH = "/DaysOfWeek";
    /** 住所: 自宅 */
    private static final String HOME_PPATH = "/Profile/Home";
    /** 滞在日時: 時間帯 */
    private static final String HOURS_OF_DAY_PPATH = "/HoursOfDay";
    /** 現在地: 大エリアコード */
    private static final String LARGE_AREA_PPATH = "/AreaCodeA";
    /** 現在地: 緯度経度 */
    private static final String LATLON_PPATH = "/LatLon";
    /** 現在地: 中エリアコード */
    private static final String MIDDLE_AREA_PPATH = "/AreaCodeB";
    /** 住所: POI */
    private static final String POI_PPATH = "/Profile/POIS/POI";
    /** 性年代: 女性年代 */
    private static final String PROFILE_FEMALE_AGE = "/Profile/GenAge/FemaleAgeTen";
    /** 性別 */
    private static final String PROFILE_GENDER_PPATH = "/Profile/Gender";
    /** 性年代: 男性年代 */
    private static final String PROFILE_MALE_AGE = "/Profile/GenAge/MaleAgeTen";
    /** 現在地: 小エリアコード */
    private static final String SMALL_AREA_PPATH = "/AreaCodeC";
    /** 滞在日時: 滞在回数 */
    private static final String VISIT_COUNT_PPATH = "/VisitCount";
    /** 住所: 勤務先・学校 */
    private static final String WORKSCHOOL_PPATH = "/Profile/WorkSchool";

    /**
     * UserProfileコンストラクタ.
     */
    public UserProfile(ProfileNode node) {
        // The node may be null; each getter checks for it before reading.
        this.data = node;
    }

    /**
     * POIの情報を滞在日時で判定して、これからの5時間の時刻帯に合致するものを返す。
     * 
     * @param ppNodes
     *            POIを表すProfileNodeのリスト
     * @return 滞在曜日・時間帯がこれからの5時間に合致するPOIのリスト
     */
    private static ArrayList<ProfileNode> getPoisoon(List<ProfileNode> ppNodes) {
        // A null list stays null and an empty one gives an empty list; getUserLocation passes a
        // list built right before the call, so it gets a non-null result.
        if (ppNodes == null) {
            return null;
        }
        if (ppNodes.size() == 0) {
            return new ArrayList<ProfileNode>();
        }

        ArrayList<ProfileNode> result = new ArrayList<ProfileNode>();
        HashMap<String, Set<String>> daysOfWeekHours = new HashMap<String, Set<String>>();
        // The locale only sets the calendar's week rules; the time zone is the default one, and
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // Steps forward one hour at a time from now, so the current hour itself is left out.
        // Example: at Saturday 22:30 the map becomes {"7": {"23"}, "1": {"0", "1", "2", "3"}}.
        for (int i = 0; i < 5; i++) {
            c.add(Calendar.HOUR_OF_DAY, 1);
            int day = c.get(Calendar.DAY_OF_WEEK);
            int hours = c.get(Calendar.HOUR_OF_DAY);
            String dayStr = String.valueOf(day);
            String hoursStr = String.valueOf(hours);
            Set<String> s = daysOfWeekHours.get(dayStr);
            if (s == null) {
                s = new HashSet<String>();
                daysOfWeekHours.put(dayStr, s);
            }
            s.add(hoursStr);
        }

        for (ProfileNode ppNode : ppNodes) {
            // 曜日の条件判定
            List<String> matchedDOW = new ArrayList<String>();
            ArrayList<ArrayList<String>> dow = ppNode.getArguments(DAYS_OF_WEEK_PPATH);
            // Nodes without day arguments are skipped; matchedDOW keeps only the listed days that
            // occur within the next five hours.
            if (dow == null || dow.size() == 0) {
                continue;
            }
            for (List<String> dowGroup : dow) {
                for (String dowStr : dowGroup) {
                    if (daysOfWeekHours.containsKey(dowStr)) {
                        matchedDOW.add(dowStr);
                    }
                }
            }
            if (matchedDOW.size() == 0) {
                continue;
            }
            // 時刻帯の条件判定
            ArrayList<ArrayList<String>> hods = ppNode.getArguments(HOURS_OF_DAY_PPATH);
            // Hours are compared as strings with the map's values, so "7" can match but a
            // zero-padded "07" cannot.
            if (hods == null || hods.size() == 0) {
                continue;
            }
            // found breaks all three loops at the first matching day and hour, so each node is
            // added at most once, in input order. Example at Saturday 22:30: days ["1"] with hours
            // ["2"] match, while days ["7"] with hours ["2"] do not, since Saturday only holds 23.
            boolean found = false;
            for (List<String> hoursGroup : hods) {
                for (String hour : hoursGroup) {
                    for (String day : matchedDOW) {
                        if (daysOfWeekHours.get(day).contains(hour)) {
                            result.add(ppNode);
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * PPProfile内のUserLocationを取得
     * 
     * @param type
     *            取得対象の位置情報の種別
     * @param node
     *            データ
     * @return 取得した値
     */
    private static UserLocation getUserLocationFromPPProfileCore(UserLocationType type,
            ProfileNode node) {
        // A missing node yields null, which every caller skips.
        if (node == null) {
            return null;
        }
        UserLocation ul = new UserLocation();
        ul.setType(type);

        // For the current location the values sit directly under its node; for home, work-school
        // and POI nodes they sit under /Area.
        String path = UserLocationType.CUR.equals(type) ? LATLON_PPATH
                : AREA_LATLLON_PPATH;
        ul.setLatLngStr(node.getFirstValue(path));
        path = UserLocationType.CUR.equals(type) ? LARGE_AREA_PPATH
                : AREA_LARGE_AREA_PPATH;
        ul.setLargeAreaCode(node.getFirstValue(path));
        path = UserLocationType.CUR.equals(type) ? MIDDLE_AREA_PPATH
                : AREA_MIDDLE_AREA_PPATH;
        ul.setMiddleAreaCode(node.getFirstValue(path));
        path = UserLocationType.CUR.equals(type) ? SMALL_AREA_PPATH
                : AREA_SMALL_AREA_PPATH;
        ul.setSmallAreaCode(node.getFirstValue(path));

        ArrayList<ArrayList<String>> dowValues =
                node.getArguments(DAYS_OF_WEEK_PPATH);
        List<WeekDay> dows = new ArrayList<WeekDay>();
        if (dowValues != null) {
            for (List<String> dowValue : dowValues) {
                for (String s : dowValue) {
                    try {
                        int v = Integer.parseInt(s);
                        // Days 1..7 index WeekDay.values() as v - 1; values outside that range or
                        // not numeric are dropped, and when DaysOfWeek is absent the array is left
                        // unset rather than set empty.
                        if (v > 0 && v <= 7) {
                            dows.add(WeekDay.values()[v - 1]);
                        }
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
            ul.setDaysOfWeek(dows.toArray(new WeekDay[dows.size()]));
        }

        ArrayList<ArrayList<String>> hodValues =
                node.getArguments(HOURS_OF_DAY_PPATH);
        List<Integer> hods = new ArrayList<Integer>();
        if (hodValues != null) {
            for (List<String> hodValue : hodValues) {
                for (String s : hodValue) {
                    try {
                        int v = Integer.parseInt(s);
                        // Keeps hours 0..23 only; as with days, the array stays unset when the
                        // path is absent.
                        if (v >= 0 && v < 24) {
                            hods.add(v);
                        }
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
            ul.setHoursOfDay(hods.toArray(new Integer[hods.size()]));
        }

        try {
            // Integer.parseInt throws NumberFormatException on null too, so a missing or
            // non-numeric visit count leaves the count unset.
            String visitCount = node.getFirstValue(VISIT_COUNT_PPATH);
            int vc = Integer.parseInt(visitCount);
            ul.setVisitCount(vc);
        } catch (NumberFormatException e) {
            // ignore
        }

        return ul;
    }

    /** データ */
    private final ProfileNode data;

    /**
     * カスタムプロファイルを取得する
     * 
     * @return カスタムプロファイル、存在しない場合は空のマップを返す
     */
    public HashMap<String, HashMap<String, Integer>> getCustomProfile() {
        // buildRateMap is only called with data present; a null from either side becomes an empty
        // map.
        HashMap<String, HashMap<String, Integer>> result = data == null ? null :
                ConditionUtil.buildRateMap(data, "/Profile/CustomProfile");
        return result == null ? new HashMap<String, HashMap<String, Integer>>() : result;
    }

    /**
     * 性年代: 女性年代を取得する
     * 
     * @return 性年代: 女性年代、存在しない場合は、nullを返す
     */
    public final String getProfileFemaleAge() {
        if (data == null) {
            return null;
        }
        // Returned as stored, or null when the path is absent.
        String gender = data.getFirstValue(PROFILE_FEMALE_AGE);
        return gender;
    }

    /**
     * 性別を取得する
     * 
     * @return 性別、存在しない場合は、空文字列を返す
     */
    public final String getProfileGender() {
        if (data == null) {
            return "";
        }
        String gender = data.getFirstValue(PROFILE_GENDER_PPATH);
        // Only "M" and "F" are recognized; any other or missing value becomes "", the same as when
        // there is no data.
        if ("M".equals(gender)) {
            gender = "男性";
        } else if ("F".equals(gender)) {
            gender = "女性";
        } else {
            gender = "";
        }
        return gender;
    }

    /**
     * 性年代: 男性年代を取得する
     * 
     * @return 性年代: 男性年代、存在しない場合は、nullを返す
     */
    public final String getProfileMaleAge() {
        if (data == null) {
            return null;
        }
        String gender = data.getFirstValue(PROFILE_MALE_AGE);
        return gender;
    }

    /**
     * ユーザプロファイル情報の表す位置情報を取得する
     * 
     * @param types
     *            取得対象の位置情報
     * @return 取得位置情報のリスト
     */
    public List<UserLocation> getUserLocation(UserLocationType[] types) {
        // Null types give null, but empty types or missing data give an empty list.
        if (types == null) {
            return null;
        }
        if (types.length == 0) {
            return new ArrayList<UserLocation>();
        }
        if (data == null) {
            return new ArrayList<UserLocation>();
        }

        List<UserLocation> result = new ArrayList<UserLocation>();
        // Results follow the order of types; a type listed twice adds its locations twice, and a
        // type whose node is missing adds nothing.
        for (UserLocationType type : types) {
            UserLocation ul;
            switch (type) {
            case CUR:
                // CUR, HOME and WORKSCHOOL each read one node with getNode, while POIS and POISOON
                // read every node at their paths with getNodes.
                ProfileNode node = data.getNode(CURRENT_LOCATION_PPATH);
                ul = getUserLocationFromPPProfileCore(UserLocationType.CUR, node);
                if (ul != null) {
                    result.add(ul);
                }
                break;
            case HOME:
                ProfileNode home = data.getNode(HOME_PPATH);
                ul = getUserLocationFromPPProfileCore(UserLocationType.HOME, home);
                if (ul != null) {
                    result.add(ul);
                }
                break;
            case WORKSCHOOL:
                ProfileNode workSchool = data.getNode(WORKSCHOOL_PPATH);
                ul = getUserLocationFromPPProfileCore(UserLocationType.WORKSCHOOL, workSchool);
                if (ul != null) {
                    result.add(ul);
                }
                break;
            case POIS:
                ArrayList<ProfileNode> ppNodes = data.getNodes(POI_PPATH);
                if (ppNodes != null) {
                    for (ProfileNode ppNode : ppNodes) {
                        // Each POI node becomes its own UserLocation.
                        ul = getUserLocationFromPPProfileCore(UserLocationType.POIS, ppNode);
                        if (ul != null) {
                            result.add(ul);
                        }
                    }
                }
                break;
            case POISOON:
                // Candidates are gathered in the order home, work-school, POI, and the filtered
                // results keep that order.
                List<ProfileNode> allPOI = new ArrayList<ProfileNode>();
                List<ProfileNode> candidates = data.getNodes(HOME_PPATH);
                if (candidates != null && !candidates.isEmpty()) {
                    allPOI.addAll(candidates);
                }
                candidates = data.getNodes(WORKSCHOOL_PPATH);
                if (candidates != null && !candidates.isEmpty()) {
                    allPOI.addAll(candidates);
                }
                candidates = data.getNodes(POI_PPATH);
                if (candidates != null && !candidates.isEmpty()) {
                    allPOI.addAll(candidates);
                }
                ArrayList<ProfileNode> poisoon = getPoisoon(allPOI);
                for (ProfileNode poi : poisoon) {
                    // Each POI that getPoisoon keeps is typed POISOON, whichever path it came
                    // from.
                    ul = getUserLocationFromPPProfileCore(UserLocationType.POISOON, poi);
                    if (ul != null) {
                        result.add(ul);
                    }
                }
                break;
            }
        }
        return result;
    }

}
