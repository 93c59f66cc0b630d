package jp.syvomex.eq.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * メイン画面
 */
public class CMActivity extends Activity {

	/** Base hour of the morning, noon, evening and night news slots (UpdateReceiver adds the chosen slot). */
	public static final int[] NEWS_MIN = {6, 11, 16, 20};

	// 視聴者情報 (live)
	private long userId2 = -1;
	private String nickName;
	private String exUid;
	private String iconPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public long getUserId_2() { return userId2; }
	public String getNickName() { return nickName; }
	public String getExUid() { return exUid; }
	public String getIconPath() { return iconPath; }

	public void showMenu() {}
	public void setCurrent(int page) {}
	public void playOneCm(String movieId) {}
	public void exchangeClick(int serviceId) {}

	public void showExchange() {}
	public void hideExchange() {}
	public void showHistory() {}
	public void hideHistory() {}
	public void showCoinHistory() {}
	public void hideCoinHistory() {}
	public void showCoinExchange() {}
	public void hideCoinExchange() {}
	public void showFanList() {}
	public void hideFanList() {}
	public void showInvite() {}
	public void hideInvite() {}
	public void showSetting() {}
	public void hideSetting() {}
	public void showHelp() {}
	public void hideHelp() {}

	public void login(int showPattern) {}
	public void loginNoFinish(int showPattern, int active) {}
	public void logout() {}
}
