package jp.syvomex.eq.util;

/**
 * アプリがプリファレンスに保持するパラメータのリスト
 *
 *	前：表示オンリー
 *	特：再生、ブックマーク
 *	全：受信、表示、再生、ブックマーク
 *
 * 全　MAIL_ADDRESS						:メールメールアドレス(認証用)
 * 特　WAIT_FOR_RESPONSE				:レスポンス待ち状態
 * 特　DOWNLOADING						:ダウンロード中
 * 特　GET_MOVIE_RETRY					:動画取得リトライ回数
 * 全　BOOTED_BROWSER					:ブックマークから起動したか否か(ブックマークからの起動項目)
 * 特　MOVIE_PLAY_DATE					:動画ループ再生の場合同一の値が再生された場合は再生しない
 * 特　MOVIE_PLAY_TIME					:最後に動画が再生された日時
 * 特　TUTORIAL							:チュートリアルでの動画選択ハードコーディング
 * 特　BONUS_NAVI	 					:ボーナスナビ機能ON/OFF
 * 前　EVENING_NEWS	 					:夕方のニュース機能ON/OFF
 * 前　MORNING_NEWS	 					:朝刊のニュース機能ON/OFF
 * 前　CM_FINISH_TIME					:次のCM開始時刻(画面OFFでCMにも無関係となる時間帯)
 * 前　CM_RESTART_TIME					:CMの再開時刻
 * 前　NO_CM_RECEIVE_TIME						:CM受信しない時間帯
 * 前　SEND_CLOUD_TIME					:クラウドに送信功したか否か
 * 前　WIDGET_TIMER						:ウィジェットタイマーのデータ
 * 前　HELP_NEW							:ヘルプ画面の新着フラグの状態
 * 特　NAVI_TIMES						:ナビを使った回数
 */
public class PreferenceKey{
//////共通
	public static final String	MAIL_ADDRESS					="MAIL_ADDRESS";
	/**
	 * The string values are the stored key names. Changing one orphans the data already saved
	 * under the old name.
	 */
	public static final String	WAIT_FOR_RESPONSE				="WAIT_FOR_RESPONSE";
	public static final String	DOWNLOADING						="DOWNLOADING";
	public static final String	GET_MOVIE_RETRY					="GET_MOVIE_RETRY";
	public static final String	BOOTED_BROWSER					="BOOTED_BROWSER";
	public static final String	MOVIE_PLAY_DATE					="MOVIE_PLAY_DATE";
	public static final String	MOVIE_PLAY_TIME					="MOVIE_PLAY_TIME";
	/**
	 * GOOGLE_TOKEN, FACEBOOK_TOKEN and FB_TOKEN are three separate stored entries.
	 */
	public static final String	GOOGLE_TOKEN					="GOOGLE_TOKEN";
	public static final String	FACEBOOK_TOKEN					="FACEBOOK_TOKEN";
	public static final String	WIDGET_TIMER					="WIDGET_TIMER";

//////前面
	public static final String	CM_RESTART_TIME					="CM_RESTART_TIME";
	public static final String	NO_CM_RECEIVE_TIME				="NO_CM_RECEIVE_TIME";
	public static final String	CM_FINISH_TIME					="CM_FINISH_TIME";
	public static final String	SEND_CLOUD_TIME					="SEND_CLOUD_TIME";
	/**
	 * Stored under "REWARD_NEW", not "HELP_NEW"; the value must stay as-is to read existing data.
	 */
	public static final String	HELP_NEW						="REWARD_NEW";

//////特殊
	public static final String	TUTORIAL						="TUTORIAL";
	public static final String	BONUS_NAVI						="BONUS_NAVI";
	public static final String	EVENING_NEWS					="EVENING_NEWS";
	public static final String	MORNING_NEWS					="MORNING_NEWS";
	public static final String	NIGHT_NEWS						="NIGHT_NEWS";
	public static final String	NOON_NEWS						="NOON_NEWS";
    public static final String  NAVI_TIMES                      ="NAVI_TIMES";
    /**
     * These two values are mixed case, unlike the others, and must be kept exactly as spelled.
     */
    public static final String  WIDGET_SET                      ="WidgetSet";
    public static final String  WIDGET_MINI_SET                 ="WidgetMiniSet";
    public static final String  INSTALL_REF                     ="INSTALL_REF";
    public static final String  NEW_CM                          ="NEW_CM";
	public static final String	AUTO_PLAY_SET					="AUTO_PLAY_SET";
	public static final String	LOGOUTED					="LOGOUTED";
	public static final String	FIRST_PLAY					="FIRST_PLAY";
	public static final String	NOTICE_REGIST					="NOTICE_REGIST";
    public static final String  AGREEMENT                       ="AGREEMENT";//ここに表示可能な利用規約のバージョンを保持する 0か利用規約バージョンIDが入る
	public static final String	STORAGE_INFO					="STORAGE_INFO";
	public static final String	EVALUATE_TIMES					="EVALUATE_TIMES";
    public static final String  NOW_MONTH                       ="NOW_MONTH";//現在のポイント機に記録されている月
	public static final String	FB_TOKEN						="FB_TOKEN";
	public static final String	SCREEN_ON_RECEIVE_SUCCESS		="SCREEN_ON_RECEIVE_SUCCESS";
	public static final String	POINTS							="POINTS";
	public static final String	COINS							="COINS";

}
