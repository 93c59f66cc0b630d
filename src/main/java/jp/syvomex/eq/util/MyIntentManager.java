/*
 * Launches things outside the app. bootBrowser opens a URL with an ACTION_VIEW intent.
 * createShortcut sends the launcher INSTALL_SHORTCUT broadcast for a home-screen shortcut that
 * starts CMActivity, using the app name and icon from resources. When a home app's package is
 * found, the broadcast is sent only to that package.
 */
package jp.syvomex.eq.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import java.util.List;

import jp.syvomex.eq.R;

public class MyIntentManager {

	public void bootBrowser(String targetUrl, Context con) {
		Intent intent;
		Uri uri = Uri.parse(targetUrl);
		intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed because con may not be an Activity, and Android refuses to start an
		// activity from a non-Activity context without it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}

	public void createShortcut(Context con, Resources res) {
		PackageManager pm = con.getPackageManager();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		// When several launchers are installed, the first one returned is only a fallback.
		List<ResolveInfo> homeActivities = pm.queryIntentActivities(homeIntent, 0);
		String homePackageName = null;
		if (homeActivities != null && !homeActivities.isEmpty()) {
			// ランチャーが1つだけ見つかるとは限りません。状況に応じて、正しいものを選択してください。
			ResolveInfo homeActivity = homeActivities.get(0);
			homePackageName = homeActivity.activityInfo.packageName;
		}
		ResolveInfo defaultHomeInfo = pm.resolveActivity(homeIntent, 0);
		// When no default home app is set, Android resolves to its chooser in the android package;
		// only a real default overrides the first launcher found.
		if (!defaultHomeInfo.activityInfo.packageName.equals("android")) {
			// 選択されたホームアプリケーションを明示的に示す
			homePackageName = defaultHomeInfo.activityInfo.packageName;
		}

		// 新しく作るショートカットが起動するIntentを生成
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Names the target by package and class strings, so renaming or moving CMActivity requires
		// changing these literals.
		intent.setClassName("jp.syvomex.eq", "jp.syvomex.eq.activity.CMActivity");

		// ショートカット追加Intentの生成
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 新しく作るショートカットが起動するIntentを追加
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// ショートカットの名前
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, res.getString(R.string.app_name));
		// ショートカットアイコン
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
				con,R.drawable.icon));
		// With no package found, the broadcast goes to any receiver registered for the action.
		if (homePackageName != null) {
			// 明示的にIntentが届くパッケージを指定
			addIntent.setPackage(homePackageName);
		}
		// ショートカットを作成
		con.sendBroadcast(addIntent);
	}

}
