package jp.pp.android.obfuscated.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.dao.ContextCatchingStatusDao;
import jp.pp.android.obfuscated.database.DatabaseHelper;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.profile.ParamInfo;
import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.push.NotifiedContentsStore;
import jp.pp.android.tccm.logging.Log;
import jp.pp.android.tccm.logging.LogHelper;

/**
 * コンテキストトリガー関連のUtilクラス
 */
public final class ConditionUtil {

	/**
	 * Argument lists read from a context profile. frequency is null when the profile has no
	 * parameters at the DateTime path.
	 */
	public static final class ProfileData {
		// 頻度情報 "weekly","2"
		public ArrayList<String> frequency;
		// 時刻
		public ArrayList<ArrayList<String>> dateTimes;
		// 座標
		public ArrayList<ArrayList<String>> latLons;
		// URL
		public ArrayList<ArrayList<String>> urls;
		// 単語
		public ArrayList<ArrayList<String>> regexes;
		// アプリ名
		public ArrayList<ArrayList<String>> appNames;
		// エリア
		public ArrayList<ArrayList<String>> areas;
		// 範囲
		public ArrayList<ArrayList<String>> radii;
	}

	/**
	 * 指定されたオブジェクトをシリアライズしてデシリアライズすることによって新しいインスタンスを生成します。
	 * 
	 * @param obj
	 *            生成したいオブジェクト
	 * @return 指定されたオブジェクトのディープコピー
	 */
	public static <T> T deepCopy(T obj) {
		// The object and everything it references must be Serializable. Any failure is logged and
		// yields null instead of throwing.
		try {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			new ObjectOutputStream(byteArrayOutputStream).writeObject(obj);
			final ObjectInputStream objectInputStream = new ObjectInputStream(
					new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
			return (T) objectInputStream.readObject();
		} catch (Exception e) {
			Log.e(obj + "オブジェクトのシリアライズに失敗しました：", e);
			return null;
		}
	}

	/**
	 * Sandbox builds get the suffix, so app.pkg becomes app.pkg.sandbox.
	 */
	public static String getPackageNameOrSandbox(Context context) {
		String pkgName = context.getPackageName();
		if (AppMetaFlags.isSandbox(context)) {
			pkgName += ".sandbox";
		}
		return pkgName;
	}

	/**
	 * プロファイルノードからレートをビルドする。<br>
	 */
	public static HashMap<String, HashMap<String, Integer>> buildRateMap(
			ProfileNode profile, String nodeId) {
		// The result is keyed by child id of the node at nodeId, then by grandchild id, with the
		// integer under /Rate as the value. Returns null when nodeId is absent. Entries without a
		// numeric rate are skipped, so a child with none gets no inner map.
		ProfileNode rateNode = profile.getNode(nodeId);
		if (rateNode == null) {
			return null;
		}
		HashMap<String, HashMap<String, Integer>> rateMap = new HashMap<String, HashMap<String, Integer>>();
		for (ProfileNode node : rateNode.getProfiles()) {

			for (ProfileNode profileNodeRate : node.getProfiles()) {
				String rateString = profileNodeRate.getFirstValue("/Rate");
				Integer rate = null;

				if (rateString != null) {
					try {
						rate = Integer.valueOf(rateString);
					} catch (NumberFormatException e) {
						// Do nothing;
					}
				}

				if (rate != null) {
					HashMap<String, Integer> map = rateMap.get(node.getId());
					if (map == null) {
						map = new HashMap<String, Integer>();
						rateMap.put(node.getId(), map);
					}
					map.put(profileNodeRate.getId(), rate);
				}
			}
		}
		return rateMap;
	}

	/**
	 * Null when the profile or its root is missing; otherwise each field holds the arguments under
	 * its context path.
	 */
	public static ProfileData buildProfileData(final ProfileTree profile) {
		if (profile == null) {
			return null;
		}

		final ProfileNode profileRoot = profile.getRoot();
		if (profileRoot == null) {
			return null;
		}

		ProfileData data = new ProfileData();

		final ParamInfo params = profile
				.getParams("/Context/RealTime/CurTime/DateTime");
		// The outer parameters of the DateTime node, such as weekly and 2.
		data.frequency = params != null ? params.getOuterParams() : null;

		data.dateTimes = profileRoot
				.getArguments("/Context/RealTime/CurTime/DateTime");
		data.latLons = profileRoot
				.getArguments("/Context/RealTime/CurLocation/LatLon");
		data.urls = profileRoot.getArguments("/Context/History/Web/Url");
		data.regexes = profileRoot.getArguments("/Context/History/Web/Regex");
		data.appNames = profileRoot.getArguments("/Context/History/App/Name");
		data.areas = profileRoot.getArguments("/Context/RealTime/Excursion/Area");
		data.radii = profileRoot.getArguments("/Context/RealTime/Excursion/Radius");
		return data;
	}

	/**
	 * コンテキストトリガーの出現回数を増やし、広告IDが一致する設定があればアクション回数を増やし、<br>
	 * その結果を送信する。<br>
	 * 
	 * @param dataIdCt コンテキストトリガーのデータID
	 * @param dataIdAc アクショントリガーのデータID
	 * @param dataIdAd 広告のデータID
	 * @return いずれかの処理に失敗した場合は{@code false}
	 */
	public static boolean isConditionMatched(final Context context,
			final String dataIdCt, final String dataIdAc, final String dataIdAd,
			final String urlEncode, final Calendar calCt) {

		// Order matters. The catch count is stored before the action count and before the result
		// is sent. A failing step stops the later ones but does not undo the earlier ones.
		if (!ContextCatchingStatusUtil.incrementCatchCount(context, dataIdCt,
				dataIdAc, dataIdAd, calCt)) {
			return false;
		}

		// 広告IDが一致するものが存在する場合のみアクション回数を増やす
		final DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		final ContextCatchingStatusDao statusDao = new ContextCatchingStatusDao(
				dbHelper.getReadableDatabase());
		boolean hasMatch = false;
		for (AdCampaign ct : statusDao.findByPcAndContent(dataIdCt, dataIdAc)) {
			if (ct.innerId.equals(dataIdAd)) {
				hasMatch = true;
				break;
			}
		}
		// Without a matching ad the action count is left unchanged, but the result is still sent.
		if (hasMatch && !NotifiedContentsStore.incrementActionCount(context, dataIdAc)) {
			return false;
		}

		if (!LogHelper.sendActionResult(context, dataIdAc, urlEncode, dataIdCt, dataIdAd)) {
			return false;
		}

		return true;
	}

}
