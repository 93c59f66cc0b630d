package jp.pp.android.obfuscated.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.pp.android.obfuscated.settings.ProfileStore;
import jp.pp.android.obfuscated.contextengine.AreaCondition2;
import jp.pp.android.obfuscated.contextengine.ConditionGroup;
import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.time.TimeEngine.TimeTrigger;
import jp.pp.android.sdk.entity.AreaCondition;
import jp.pp.android.sdk.entity.AreaConditionKind;
import jp.pp.android.sdk.entity.TimeCondition;
import jp.pp.android.sdk.entity.TimeConditionKind;
import jp.pp.android.sdk.entity.Trigger;
import jp.pp.android.sdk.entity.TriggerType;
import jp.pp.android.tccm.logging.Log;

/**
 * Builds ConditionGroup objects for the context engine from campaigns or SDK triggers.
 */
public final class ConditionBuilder {

	public static int TYPE_CONDITION_TIME = 1;
	public static int TYPE_ACTION_TIME = 2;
	public static int TYPE_CONDITION_AREA = 3;

	/**
	 * Keys join campaign ids with @, e.g. CT_c1@a1@d1 for dataIdCt c1, dataIdAc a1 and dataIdAd
	 * d1.
	 */
	public static String CONDITION_TIME_FORMAT = "CT_%s@%s@%s";

	public static String ACTION_TIME_FORMAT = "AT_%s";

	public static String ACTION_TIME_PAIR_FORMAT = "AT_%s,%s";

	public static String CONDITION_AREA_FORMAT = "CA_%s@%s@%s@%s";

	/**
	 * Returns null for any type other than the three constants.
	 */
	public static String formatConditionKey(int type, AdCampaign ct) {

		String conditionKey = null;

		if (TYPE_CONDITION_TIME == type) {
			conditionKey = String.format(CONDITION_TIME_FORMAT, ct.pcId, ct.contentId,
					ct.innerId);

		} else if (TYPE_ACTION_TIME == type) {
			conditionKey = String.format(ACTION_TIME_FORMAT, ct.actionTimeId);

		} else if (TYPE_CONDITION_AREA == type) {
			conditionKey = String.format(CONDITION_AREA_FORMAT, ct.pcId, ct.contentId,
					ct.innerId, ct.areaId);

		}

		return conditionKey;
	}

	public static String formatActionKey(String dataIdAc, String dataIdCt) {
		return String.format(ACTION_TIME_PAIR_FORMAT, dataIdAc, dataIdCt);
	}

	/**
	 * Returns null when context or ct is null, ct is invalid, a date is missing, the profile
	 * yields no data, the frequency is not recognised, or an area condition lacks areas or radii.
	 * Any group returned holds at least one time condition.
	 */
	public static ConditionGroup createConditionsFromSchedule(Context context,
			int type, AdCampaign ct, boolean isEnable) {

		if (context == null || ct == null) {
			return null;
		}

		if (ct.isInvalid()) {
			return null;
		}

		// EndDate異常なら無視
		Date startTime = ct.getStartDate();
		Date endTime = ct.getEndDate();

		if (startTime == null || endTime == null) {
			return null;
		}

		ProfileTree ctProfile = ProfileTree.parse(context, ct.condition);
		ConditionUtil.ProfileData data = ConditionUtil
				.buildProfileData(ctProfile);

		if (data == null) {
			return null;
		}

		String triggerId = formatConditionKey(type, ct);
		ConditionGroup condition = new ConditionGroup(triggerId, isEnable);
		Date now = new Date();

		// 時間バリューセットがあれば
		// タイム情報を作る
		if (ct.hasTimeCondition()) {
			{
				// 頻度情報
				ArrayList<String> frequency = data.frequency;
				// 各期間
				ArrayList<ArrayList<String>> dateTimes = data.dateTimes;
				// Spans from every DateTime argument are flattened into one list and joined with
				// commas.
				ArrayList<String> dateTimeString = new ArrayList<String>();

				// 3:指定なし 2:毎日 1:毎週 0:毎月
				int timeKind = 3;
				String spareParam = null;

				if (dateTimes != null) {
					for (ArrayList<String> range : dateTimes) {
						if (range == null) {
							continue;
						}
						dateTimeString.addAll(range);
					}
				}

				// daily needs no extra value, while weekly and monthly need exactly one, kept as
				// spareParam. Anything else drops the whole campaign, including weekly without a
				// value.
				if (frequency == null || frequency.size() == 0) {
					timeKind = 3;

				} else if ("daily".equals(frequency.get(0))) {
					timeKind = 2;

				} else if ("weekly".equals(frequency.get(0))
						&& frequency.size() == 2) {
					timeKind = 1;
					spareParam = frequency.get(1);

				} else if ("monthly".equals(frequency.get(0))
						&& frequency.size() == 2) {
					timeKind = 0;
					spareParam = frequency.get(1);

				} else {
					return null;
				}

				TimeTrigger timeTrigger = new TimeTrigger();
				timeTrigger.type = timeKind;
				timeTrigger.spareParam = spareParam;
				timeTrigger.timeSpans = TextUtils.join(",", dateTimeString);

				SimpleDateFormat format = new SimpleDateFormat(
						DateUtil.DATEFORMAT_DATETIME_NOSECONDS, Locale.ENGLISH);
				timeTrigger.catchStartDatetime = format.format(startTime);
				timeTrigger.catchEndDatetime = format.format(endTime);

				condition.addTimeCondition(timeTrigger);

			}

		}

		// タイムコンディションはかならずつくる
		if (condition.getTimeConditions().isEmpty()) {
			// Reached when the campaign has no time condition, so the campaign period becomes a
			// kind 3 trigger.
			String expression = TimeCondition.createTimeSpanStr(
					TimeConditionKind.NONE, startTime, endTime);

			ArrayList<String> dateTimeString = new ArrayList<String>();
			dateTimeString.add(expression);

			TimeTrigger timeTrigger = new TimeTrigger();
			timeTrigger.type = 3;
			timeTrigger.spareParam = null;
			// The list has only one entry, so the separator has no effect.
			timeTrigger.timeSpans = TextUtils.join("", dateTimeString);

			SimpleDateFormat format = new SimpleDateFormat(
					DateUtil.DATEFORMAT_DATETIME_NOSECONDS, Locale.ENGLISH);
			timeTrigger.catchStartDatetime = format.format(startTime);
			timeTrigger.catchEndDatetime = format.format(endTime);

			condition.addTimeCondition(timeTrigger);

		}

		ArrayList<Pair<Double, Double>> listLatlon = new ArrayList<Pair<Double, Double>>();

		if (data.latLons != null && data.latLons.size() != 0) {

			for (ArrayList<String> latlonArray : data.latLons) {
				for (String latlon : latlonArray) {

					// Each entry must be exactly lat,lon. Other shapes are skipped without failing
					// the campaign.
					String[] value = latlon.split(",");
					if (value.length != 2) {
						continue;
					}

					Double dlatitude = null;
					Double dlongitude = null;

					try {
						dlatitude = Double.valueOf(value[0]);
						dlongitude = Double.valueOf(value[1]);
					} catch (NumberFormatException e) {
						// Do notthing;
					}

					// If only the latitude parses, the longitude stays null and the entry is
					// skipped.
					if (dlatitude == null || dlongitude == null) {
						continue;
					}

					listLatlon.add(new Pair<Double, Double>(dlatitude,
							dlongitude));
				}
			}

		}

		// All parsed points go into a single list-type area condition.
		if (listLatlon.size() > 0) {
			AreaCondition2 anAreaCondition = new AreaCondition2(
					AreaCondition2.TYPE_LIST);
			anAreaCondition.setPairs(listLatlon);
			condition.addCondition(anAreaCondition);
		}

		if (ct.hasAreaCondition()) {
			ArrayList<ArrayList<String>> areas = data.areas;
			if (areas == null || areas.size() == 0) {
				return null;
			}

			// Only the first area list and the first radius are used.
			ArrayList<String> areaList = areas.get(0);

			if (areaList == null || areaList.size() == 0) {
				return null;
			}

			String areaSequence = "";

			// Joined with commas, so home and poi become home,poi. This string is passed to
			// addPoiConditions as its triggerId.
			for (String area : areaList) {
				if (!areaSequence.equals("")) {
					areaSequence += ",";
				}
				areaSequence += area;
			}

			Log.d("AREAS:" + areaSequence);
			ArrayList<ArrayList<String>> radii = data.radii;

			if (radii == null || radii.size() == 0) {
				return null;
			}

			ArrayList<String> radiusList = radii.get(0);

			if (radiusList == null || radiusList.size() == 0) {
				return null;
			}

			// A non-numeric radius throws NumberFormatException out of this method.
			addPoiConditions(context, condition, areaSequence,
					Integer.parseInt(radiusList.get(0)));
		}
		return condition;
	}

	public static ConditionGroup buildFromTrigger(Trigger trigger,
			String conditionKey, boolean isEnable) {

		// Returns null only when the trigger has no id. The id is copied onto each time trigger,
		// while the group itself is keyed by conditionKey.
		String triggerId = trigger.getTriggerId();
		if (triggerId == null) {
			return null;
		}
		ConditionGroup condition = new ConditionGroup(conditionKey, false);

		List<TimeCondition> timeConditions = trigger.getTimeConditions();
		Date now = new Date();

		for (TimeCondition timeCondition : timeConditions) {

			TimeConditionKind kind = timeCondition.getKind();
			int timeKind = 3;
			// Kinds not listed fall to default and map to 0, the code createConditionsFromSchedule
			// uses for monthly.
			switch (kind) {
			default:
				timeKind = 0;
				break;
			case NONE:
				timeKind = 3;
				break;
			case DAYLY:
				timeKind = 2;
				break;
			case WEEKLY:
				timeKind = 1;
				break;
			}

			TimeTrigger timeTrigger = new TimeTrigger();
			SimpleDateFormat format = new SimpleDateFormat(
					DateUtil.DATEFORMAT_DATETIME_NOSECONDS, Locale.ENGLISH);
			timeTrigger.catchStartDatetime = format.format(trigger.getStartDate());
			timeTrigger.catchEndDatetime = format.format(trigger.getEndDate());

			timeTrigger.contextTriggerId = triggerId;
			timeTrigger.type = timeKind;
			timeTrigger.spareParam = timeCondition.getSpareParam();
			timeTrigger.timeSpans = TextUtils.join(",", timeCondition.getTimeSpans());

			condition.addTimeCondition(timeTrigger);
		}

		TriggerType triggerType = trigger.getType();

		// エリアトリガーにはタイムコンディションをつくる
		if (TriggerType.AREA.equals(triggerType)) {
			// Area triggers get a kind 3 condition spanning the whole trigger period, in addition
			// to any listed time conditions.
			String expression = TimeCondition.createTimeSpanStr(
					TimeConditionKind.NONE, trigger.getStartDate(),
					trigger.getEndDate());

			ArrayList<String> dateTimeString = new ArrayList<String>();
			dateTimeString.add(expression);

			TimeTrigger timeTrigger = new TimeTrigger();
			timeTrigger.type = 3;
			timeTrigger.spareParam = null;
			timeTrigger.timeSpans = TextUtils.join("", dateTimeString);

			SimpleDateFormat format = new SimpleDateFormat(
					DateUtil.DATEFORMAT_DATETIME_NOSECONDS, Locale.ENGLISH);
			timeTrigger.catchStartDatetime = format.format(trigger.getStartDate());
			timeTrigger.catchEndDatetime = format.format(trigger.getEndDate());

			condition.addTimeCondition(timeTrigger);

		}

		List<AreaCondition> areaConditions = trigger.getAreaConditions();

		for (AreaCondition areaCondition : areaConditions) {

			AreaConditionKind kind = areaCondition.getKind();
			int areaKind = AreaCondition2.TYPE_LIST;
			// Only CIRCLE maps to a circle; every other kind becomes a list.
			switch (kind) {
			case CIRCLE:
				areaKind = AreaCondition2.TYPE_CIRCLE;
				break;
			default:
				areaKind = AreaCondition2.TYPE_LIST;
				break;

			}

			AreaCondition2 anAreaCondition = new AreaCondition2(areaKind,
					areaCondition.getData());

			condition.addCondition(anAreaCondition);

		}

		return condition;
	}

	public final static void buildAllConditions(Context context, List<AdCampaign> tactics) {
		if (tactics == null) {
			return;
		}

		ArrayList<ConditionGroup> list = new ArrayList<ConditionGroup>();
		for (AdCampaign ct : tactics) {
			// Campaigns with typeId 1 are not scheduled here.
			if (1 == ct.triggerType) {
				continue;
			}

			// Enabled only when rate is within 0.001 of 1, so 0.9995 is enabled and 0.998 is not.
			boolean isEnable = (Math.abs(1 - ct.rate) < 0.001) ? true : false;

			ConditionGroup conditions = createConditionsFromSchedule(context,
					TYPE_CONDITION_TIME, ct, isEnable);

			if (conditions != null) {
				list.add(conditions);
			}
		}

		ContextEngineManager manager = ContextEngineManager.getInstance(context);
		// Registered even when the list is empty, i.e. when no campaign produced a group.
		manager.registerContextTriggers(list);
	}

	public static final class PoiPoint {
		public double latitude;
		public double longitude;
		public int visitCount;
	}

	/**
	 * triggerId is the comma-joined area list. Each of home, work and poi found in it as a
	 * substring adds one circle of the given radius.
	 */
	private static void addPoiConditions(Context context, ConditionGroup condition,
			String triggerId, int radius) {
		if (triggerId == null) {
			return;
		}

		ArrayList<ProfileNode> poiList = ProfileStore.getProfile(context)
				.getRoot()
				.getNodes("/Profile/POIS/POI");
		// Without any POI node nothing is added, not even the home or work circle.
		if (poiList == null || poiList.size() <= 0) {
			return;
		}

		String homeLatlon = null;
		String workLatLon = null;

		ProfileNode homeNode = ProfileStore.getProfile(context)
				.getRoot()
				.getNode("/Profile/Home");
		if (homeNode != null) {
			homeLatlon = homeNode.getFirstValue("/Area/LatLon");
			Log.d("HOME LATLON:" + homeLatlon);
		}

		ProfileNode workNode = ProfileStore.getProfile(context)
				.getRoot()
				.getNode("/Profile/WorkSchool");
		if (workNode != null) {
			workLatLon = workNode.getFirstValue("/Area/LatLon");
			Log.d("WORK LATLON:" + workLatLon);
		}

		List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();

		for (ProfileNode node : poiList) {

			int count = 0;
			try
			{
				count = Integer.parseInt(node.getFirstValue("/VisitCount"));
			}
			catch(Exception e)
			{
				Log.e("生活圏INOUT訪問回数取得失敗", e);
				count = 0;
			}

			String areaLatLon = node.getFirstValue("/Area/LatLon");
			// A POI needs a location and more than three visits. A missing or non-numeric
			// VisitCount counts as 0.
			if (areaLatLon == null || count <= 3) {
				Log.d("VISIT_COUNT_MIN");
				Log.d("POIS:" + areaLatLon + ":" + radius + " visit:" + count);
				continue;
			}

			// HOMEは除外

			if (areaLatLon.equals(homeLatlon)
					|| areaLatLon.equals(workLatLon)) {
				Log.d("HOME OR WORK:" + areaLatLon + ":" + radius
						+ " visit:" + count);
				continue;
			}

			String[] value = areaLatLon.split(",");
			if (value.length != 2) {
				Log.d("POIS:" + areaLatLon + ":" + radius + " visit:" + count);
				continue;
			}

			PoiPoint point = new PoiPoint();
			// A non-numeric part throws NumberFormatException out of this method.
			point.latitude = Double.parseDouble(value[0]);
			point.longitude = Double.parseDouble(value[1]);
			point.visitCount = count;

			poiPoints.add(point);

			Log.d("POIS:" + areaLatLon + ":" + radius + " visit:" + count);
		}

		// 訪問回数の多い順
		Collections.sort(poiPoints, new Comparator<PoiPoint>() {

			// Sorts by visitCount descending, so index 0 is the most visited POI. Collections.sort
			// is stable, so ties keep their list order.
			@Override
			public int compare(PoiPoint o1, PoiPoint o2) {

				if (o1.visitCount == o2.visitCount) {
					return 0;
				}

				if (o2.visitCount > o1.visitCount) {
					return 1;
				}

				return -1;

			}

		});

		if (triggerId.indexOf("home") != -1) {

			// Adds nothing when the home location is missing or does not parse.
			addPoiPoint(condition, homeLatlon, radius);
			Log.d("HOME:" + homeLatlon + ":" + radius);
		}

		if (triggerId.indexOf("work") != -1) {
			addPoiPoint(condition, workLatLon, radius);
			Log.d("WORKSCHOOL:" + workLatLon + ":" + radius);
		}

		if (triggerId.indexOf("poi") != -1 && !poiPoints.isEmpty()) {

			// Only the most visited POI becomes a circle.
			PoiPoint point = poiPoints.get(0);

			AreaCondition2 anAreaCondition = new AreaCondition2(
					AreaCondition2.TYPE_CIRCLE);

			anAreaCondition.setCircle(new Pair<Double, Double>(point.latitude,
					point.longitude), radius);
			condition.addCondition(anAreaCondition);

			Log.d("POI:" + point.latitude + "," + point.longitude + ":"
					+ radius);

		}

	}

	/**
	 * Returns false when the group or text is null, the text is not exactly two comma-separated
	 * parts, or either part fails to parse.
	 */
	private static boolean addPoiPoint(ConditionGroup condition,
			String homeLatlon, int radius) {

		if (condition == null || homeLatlon == null) {
			return false;
		}
		String[] value = homeLatlon.split(",");
		if (value.length != 2) {
			return false;
		}

		double latitude;
		double longitude;

		try {
			latitude = Double.parseDouble(value[0]);
			longitude = Double.parseDouble(value[1]);

			AreaCondition2 anAreaCondition = new AreaCondition2(
					AreaCondition2.TYPE_CIRCLE);
			anAreaCondition.setCircle(new Pair<Double, Double>(latitude,
					longitude), radius);

			condition.addCondition(anAreaCondition);

			return true;
		} catch (Exception e) {
			Log.e("生活圏INOUTトリガー作成失敗", e);
		}
		return false;
	}

}
