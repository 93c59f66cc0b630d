/*
 * Collects the app's fixed strings: store links, host names, endpoint URLs made from those hosts,
 * local folder paths, country codes and broadcast action names. It also has three helpers that
 * build URLs at run time. policyUrl picks a policy JSON file on the asset domain from the default
 * locale. getLiveMovieUrl builds a live HLS playlist URL and passes it through route. route reads
 * the eq.server system property on each call and, when it is set, rewrites URLs on .example hosts
 * to a path under that server.
 */
package jp.syvomex.eq.tool;

import java.util.Locale;

import jp.syvomex.eq.util.ConvertInteger;

public class ServerUrl {

	/** マーケット **/
	public static final String STORE_URL = "market://details?id=jp.syvomex.eq";
	/**
	 * Points to the same package id as STORE_URL, but as a web page a browser can open.
	 */
	public static final String STORE_URL_WEB = "https://play.google.com/store/apps/details?id=jp.syvomex.eq";

	//ドメイン
	public static final String MOVIE_SERVER_DOMAIN = "movie.video-service.example";
	/**
	 * Ends with a slash, so callers can append a path directly.
	 */
	public static final String MOVIE_SERVER_HOST = "https://"+ MOVIE_SERVER_DOMAIN + "/";

	public static final String LIVE_ICON = "https://img.video-service.example/";

	public static final String GET_LINK_BANNER = "https://assets.video-service.example/eq-images/actionbanner/";
	public static final String GET_EXCHANGE_SERVICE_LOGO = "https://media.video-service.example/eq-images/exchange/";
	public static final String GET_SPECIAL_LOGO = "https://media.video-service.example/eq-images/special/";
	public static final String GET_SPONSOR_LOGO = "https://media.video-service.example/eq-images/sponsor/";
	
	public static final String MEDIA_SERVER_DOMAIN = "media.video-service.example";
	public static final String STREAM_SERVER_DOMAIN = "stream.video-service.example";

	public static final String EQ_S3_DOMAIN = "assets.video-service.example";
	public static final String MEDIA_SERVER_HOST = "https://"+ MEDIA_SERVER_DOMAIN + "/";
	public static final String MEDIA_SERVER_HOST_SSL = "https://"+ MEDIA_SERVER_DOMAIN + "/";
	public static final String STREAM_SERVER_HOST = "https://"+ STREAM_SERVER_DOMAIN + "/";

	public static final String GET_NEWS =  "https://news.video-service.example/api2/";
	public static final String GET_NEWS_NOTIF =  "https://news.video-service.example/api-n/";

	public static final String MAIN_SERVER_HOST = "https://www.video-service.example/";

	// relative to the app's files directory
	public static final String FOLDER = "/.AndroidFiles";
	/**
	 * Repeats the FOLDER literal rather than building on it, so changing FOLDER does not move this
	 * subfolder.
	 */
	public static final String MOVIE_FOLDER = "/.AndroidFiles/mo";

	public static final String MOVIES = MAIN_SERVER_HOST + "movie/movieList";
	public static final String MOVIE_SELECT = MAIN_SERVER_HOST + "movie/movieSelect";
			
	/**
	 * Both share the movie/auth/regist path and differ only in the p query value, 1 versus 2.
	 */
	public static final String REGIST_CHECK = MAIN_SERVER_HOST + "movie/auth/regist?p=1";
	public static final String REGIST = MAIN_SERVER_HOST + "movie/auth/regist?p=2";
	
	public static final String LOGIN = MAIN_SERVER_HOST + "movie/auth/login";
	public static final String SOCIAL_LOGIN = MAIN_SERVER_HOST + "movie/auth/socialLogin";
	public static final String LOGOUT = MAIN_SERVER_HOST + "movie/auth/logout";

	public static final String MYDATA = MAIN_SERVER_HOST + "movie/mydata";
	/**
	 * Uses the same p=1/p=2 pairing as registration; the chg value separates these mail-change
	 * URLs (chg=1) from the password-change URLs below (chg=2).
	 */
	public static final String CHANGE_MAIL_CHECK = MAIN_SERVER_HOST + "movie/auth/change?p=1&chg=1";
	public static final String CHANGE_MAIL = MAIN_SERVER_HOST + "movie/auth/change?p=2&chg=1";

	public static final String CHANGE_PASSWORD_CHECK = MAIN_SERVER_HOST + "movie/auth/change?p=1&chg=2";
	public static final String CHANGE_PASSWORD = MAIN_SERVER_HOST + "movie/auth/change?p=2&chg=2";

	public static final String RESET_PASSWORD = MAIN_SERVER_HOST + "movie/auth/reset";

	public static final String FEEDBACK = MAIN_SERVER_HOST + "movie/feedback";

	public static final String QUIZ_DATA = MAIN_SERVER_HOST + "movie/quiz/quizData";
	public static final String QUIZ_QUESTION = MAIN_SERVER_HOST + "movie/quiz/quizQuestion";
	public static final String ACTION_POINT = MAIN_SERVER_HOST + "movie/actionPoint";

	public static final String ITEM_LIST = MAIN_SERVER_HOST + "payment/itemList";
	public static final String BUY_POINT = MAIN_SERVER_HOST + "payment/buyPoint";

	public static final String ALERT = MAIN_SERVER_HOST + "movie/alert";

	public static final String POINT_EXCHANGE = MAIN_SERVER_HOST + "movie/point/exchange";

	public static final String SEND_INVITE_CODE = MAIN_SERVER_HOST + "movie/invite/sendCode";


	public static final String DEMOGRAFIC_REGIST = MAIN_SERVER_HOST + "movie/demografic/regist";

	/**
	 * These profile pages are static files on the asset domain, not endpoints on MAIN_SERVER_HOST.
	 */
	public static final String DEMOGRAFIC_TEST =  "https://" + EQ_S3_DOMAIN + "/android/profile/profile_test.html";
	public static final String DEMOGRAFIC = "https://" + EQ_S3_DOMAIN + "/android/profile/profile.html";

	public static final String CLOUD_SEND_TOKEN = MAIN_SERVER_HOST + "cloud/sendToken";

	public static final String LIVE_START_BROAD = MAIN_SERVER_HOST + "live/startBroad";
	public static final String LIVE_END_BROAD = MAIN_SERVER_HOST + "live/endBroad";
	public static final String LIVE_START_VIEW = MAIN_SERVER_HOST + "live/startView";
	public static final String LIVE_END_VIEW = MAIN_SERVER_HOST + "live/endView";
	public static final String LIVE_REGISTER_USER = MAIN_SERVER_HOST + "live/registerUserName";
	public static final String LIVE_TOP_LIST = MAIN_SERVER_HOST + "live/topList";
	public static final String LIVE_FAN = MAIN_SERVER_HOST + "live/fan";
	public static final String LIVE_PRESENT = MAIN_SERVER_HOST + "live/present";
	public static final String LIVE_FANLIST = MAIN_SERVER_HOST + "live/fanList";
	public static final String LIVE_CHECKEND =  MAIN_SERVER_HOST + "live/checkEnd";
	public static final String APP_BOOT = MAIN_SERVER_HOST + "movie/appBoot";
	public static final String CHECK_MOVIE = MAIN_SERVER_HOST + "movie/checkMovie";
	public static final String AUTO_PLAY_CANCEL = MAIN_SERVER_HOST + "movie/autoPlayCancel";



	
	/**
	 * A JSON file on the asset domain, fetched as a static file rather than from an API path.
	 */
	public static final String GET_PLAY_JSON =  "https://" + EQ_S3_DOMAIN + "/eqinfo/play.json";
	public static final String EQ_SEVER_RULE = "https://" + EQ_S3_DOMAIN +"/android/info/";
	public static final String POINT_SERVICES = MAIN_SERVER_HOST + "movie/point/services";
	
	public static final String GET_WEATHER = "https://news.video-service.example/api-weather/weather/";
	public static final String GET_WEATHER_ICON = "https://news.video-service.example/api-weather/icon/";
	
	public static final String GET_CITY_LIST =  MAIN_SERVER_HOST + "movie/weather/getWeatherCityList";
	public static final String SET_WEATHER_CITY =  MAIN_SERVER_HOST + "movie/weather/setWeatherCity";
	public static final String UPDATE_EQUSER_WEATHERINFO = MAIN_SERVER_HOST + "movie/weather/updateWeatherSetting";
	
	public static final String SPECIAL_LIST = MAIN_SERVER_HOST + "movie/special/specialList";
	public static final String SPECIAL_HISTORY = MAIN_SERVER_HOST + "movie/special/specialHistory";
	
	public static final String CM_TEL = MAIN_SERVER_HOST + "movie/cmTel";
	public static final String CM_SOCIAL = MAIN_SERVER_HOST + "movie/cmSocial";

	public static final String CM_DATA = MAIN_SERVER_HOST + "movie/cmData";
  public static final String POINTHISTORY = MAIN_SERVER_HOST + "movie/pointHistory";
  public static final String COIN_EXCHANGE = MAIN_SERVER_HOST + "coin/coinExchange";
  public static final String COIN_HISTORY = MAIN_SERVER_HOST + "coin/coinHistory";

	public static final String CM_REDIRECT = MAIN_SERVER_HOST + "movie/cmRedirect";
	public static final String CM_URL = MAIN_SERVER_HOST + "movie/cmUrl";
	public static final String CM_THUMB = "https://" + EQ_S3_DOMAIN + "/cm_thumbnail/";
	public static final String CM_LOOK_HISTORY = MAIN_SERVER_HOST + "movie/cmLookHistory";
	
	public static final String REWARD_SERVICES = MAIN_SERVER_HOST + "movie/reward/services";
	public static final String REWARD_CHECK = MAIN_SERVER_HOST + "movie/reward/pbCheck";
	public static final String NOWPOINTS = MAIN_SERVER_HOST + "movie/nowPoints";
	public static final String USER_CONFIG = MAIN_SERVER_HOST + "movie/userConfig";
	
	public static final String POINT_SERVICE_ENTITY =  MAIN_SERVER_HOST + "movie/point/serviceEntity";//決定
	/**
	 * This URL and the next share one path and differ only in the l query value, 2 versus 1.
	 */
	public static final String POINT_SERVICES_CHOICES =  MAIN_SERVER_HOST + "movie/point/choices?l=2";//リストデータ
	public static final String POINT_SERVICES_TOP_LETTERS =  MAIN_SERVER_HOST + "movie/point/choices?l=1";//頭文字リスト	
	
	public static final String TW_THUMB = "https://" + EQ_S3_DOMAIN + "/twitter/";

	public static final String CHECKIN_IMG =  "https://" + EQ_S3_DOMAIN + "/GMOCheckin/img/tutorial_1.png";
	public static final String GMOCHECKIN_COMMON_JS = "https://assets.video-service.example/ios/app2/gci/common_html.js";
	
	public static final String TUTORIAL = "http://s.video-service.example/tutorial/";


	


	/**
	 * Numeric country codes that match the ISO 3166-1 numeric values for the alpha-3 names used
	 * here.
	 */
	public static final int COUNTRY_CODE_JPN = 392;
	public static final int COUNTRY_CODE_CHN = 156;
	public static final int COUNTRY_CODE_TWN = 158;
	public static final int COUNTRY_CODE_VNM = 704;

	public static final String GENERATE_URL = "https://www.video-service.example/generateImageUrl";

	/**
	 * Reads the default locale on each call, so the file follows locale changes without a restart.
	 * Examples: en_US gives policy_en.json, zh_TW gives policy_tw.json, zh_CN gives
	 * policy_cn.json, vi gives policy_vi.json, and ja or any other language gives policy.json.
	 */
	public static String policyUrl(){
    	String url = "https://" + EQ_S3_DOMAIN + "/eqinfo/";

    	String lang = Locale.getDefault().getLanguage();
    	String filename;
    	// Uses startsWith, so any language code beginning with these letters matches, whatever its
    	// country.
    	if(lang.startsWith("en")) filename = "policy_en.json";
    	else if(lang.startsWith("zh") && "TW".equals(Locale.getDefault().getCountry())) filename = "policy_tw.json";
    	else if(lang.startsWith("zh")) filename = "policy_cn.json";
    	else if(lang.startsWith("vi")) filename = "policy_vi.json";
    	else filename = "policy.json";

    	return url + filename;
	}

	/** living **/
	public static final String ACTION_PLAY_FIRST_CM = "PLAY_FIRST_CM";
	/**
	 * Action names are plain strings, so the sender and every receiver must use the exact same
	 * value; most carry an EQ_ prefix, but not all.
	 */
	public static final String ACTION_WAIT_CM_DOWNLOAD = "WAIT_CM_DOWNLOAD";
	public static final String ACTION_LIVE_USER_INFO = "ACTION_LIVE_USER_INFO";

	public static final String ACTION_DOWNLOAD_STATUS_CHANGE = "EQ_DOWNLOAD_STATUS_CHANGE";
	public static final String ACTION_BONUS_DOWNLOAD_FINISH = "EQ_BONUS_DOWNLOAD_FINISH";
	public static final String ACTION_SPECIAL_DOWNLOAD_FINISH = "EQ_SPECIAL_DOWNLOAD_FINISH";
	public static final String ACTION_COMMERCIAL_DOWNLOAD_FINISH = "EQ_COMMERCIAL_DOWNLOAD_FINISH";
	public static final String ACTION_ISTALLED = "EQ_ISTALLED";
	public static final String ACTION_UPDATE_POINT = "EQ_UPDATE_POINT";
	public static final String ACTION_GET_MOVIE = "EQ_GET_MOVIE";

	/**
	 * The id is narrowed to int and passed to ConvertInteger.convert36, and that result becomes
	 * the path segment. is_streaming picks streaming.m3u8 over index.m3u8. The finished URL goes
	 * through route, so the eq.server setting applies to it.
	 */
	public static String getLiveMovieUrl(long live_id, boolean is_streaming) {
		String s3url = "https://live.video-service.example/";
		return route(s3url + ConvertInteger.convert36((int) live_id) + "/" + (is_streaming ? "streaming" : "index") + ".m3u8");
	}
	
	/** The setting that points the app's hosts at a replacement server, e.g. http://127.0.0.1:18080. */
	public static final String SERVER_SETTING = "eq.server";

	/**
	 * Where a request for url goes: with the setting given, a URL on one of the app's hosts
	 * (under .example) goes to that server as SERVER/HOST/PATH; otherwise url as it is.
	 */
	public static String route(String url) {
		// Read on each call, so the setting can be set or cleared while the app runs. A null
		// setting or a null url returns url unchanged.
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || url == null) {
			return url;
		}
		// Only hosts ending in .example are rewritten; URLs with no host or on any other host pass
		// through unchanged.
		android.net.Uri u = android.net.Uri.parse(url);
		String host = u.getHost();
		if (host == null || !host.endsWith(".example")) {
			return url;
		}
		String rest = url.substring(url.indexOf(host) + host.length());
		// An explicit port is dropped. For example, rest :8443/x skips the colon and the four port
		// digits and becomes /x.
		if (u.getPort() != -1) {
			rest = rest.substring(rest.indexOf(':') + 1 + String.valueOf(u.getPort()).length());
		}
		return server + "/" + host + (rest.startsWith("/") ? rest : "/" + rest);
	}
}
