/*
 * Gathers identifying values for request parameters: Google account names, app version name and
 * code, model, locale, SDK level, and a user id. The user id is read from a file on external
 * storage, then the internal files directory, then taken from EQSSdk as a last resort.
 */
package jp.syvomex.eq.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import jp.syvomex.androidsdkold.EQSSdk;

public class UserData {
	/**
	 * 利用可能なAccount一覧を取得する
	 * @return <b>正常時はAutenticatorによって取得する：</b>成功時AccountのArray/失敗時アカウントのArray(空要素を含む)
	 * @return <b>異常時：</b>null
	 */
	public Account[] getAccounts(Context context)
	{
		if(context == null) return null;
		try
		{
			// A SecurityException, such as a missing account permission, yields null instead of
			// propagating.
			return AccountManager.get(context).getAccountsByType("com.google");
		}
		catch(SecurityException e)
		{
			return null;
		}
	}

	/**
	 * URLパラメータ用文字列を取得する
	 * @param context Context
	 * @return <b>正常時：</b>「g=(account.name)&g=(account.name)&...」
	 * @return <b>異常時：</b>「g=」
	 */
	public String getAccountParam(Context context)
	{
		Account[] accounts = getAccounts(context);
		// With no accounts the result is the bare "g=", never null. Two accounts a@x and b@y give
		// "g=a%40x&g=b%40y".
		String g = "g=";

		if(accounts != null && accounts.length > 0)
		{
			g = "";
			int length = accounts.length;
			for(int i=0; i<length; i++)
			{
				if(i>0) g += "&";
				try {
					g += "g=" + URLEncoder.encode(accounts[i].name, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
			}
		}

		return g;
	}

	/**
	 * アプリのバージョンネームとバージョンコードを返す
	 * @return <b>正常時：</b>アプリバージョンネーム&バージョンコードのString配列
	 * @return <b>異常時：</b>null
	 */
	public String[] getAppVersion(Context context)
	{
		if(context == null) return null;

		// The array always has two slots. On NameNotFoundException both stay null, and SendSocket
		// then skips oav and iav.
		String[] versions = new String[2];
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			versions[0] = info.versionName;
			versions[1] = String.valueOf(info.versionCode);
		}
		catch (PackageManager.NameNotFoundException e) {}
		return versions;
	}

	/** モデル名を取得する */
	public String getModel() throws Exception {	
		return android.os.Build.MODEL;
	}

	/** アプリの言語設定を取得する */
	public String getLang() throws Exception
	{	
		return Locale.getDefault().toString();
	}

	/** ファームウェアバージョンを取得する */
	public String getFarmWareVersion() throws Exception
	{	
		return android.os.Build.VERSION.SDK;
	}

	/** EQ session idを取得する */
	public String getUserId(Activity a) throws Exception
	{
		if(a == null) return getUserId((Context)null);
		else return getUserId(a.getApplicationContext());
	}

	/** EQ session idを取得する */
	public String getUserId(Context context) throws Exception
	{
		String id = null;
		String path = null;
		ReadFile read = new ReadFile();
		
		// External storage is tried first. Only FileNotFoundException leads to the internal files
		// copy; other exceptions from read propagate to the caller.
		path = Environment.getExternalStorageDirectory().toString()+"/usri.txt";
		try
		{
			id = read.read(path);
		}
		catch (FileNotFoundException e)
		{
			if(context!=null){
				path = context.getFilesDir() + "/usri.txt";
				try {
					id = read.read(path);
				} catch (FileNotFoundException e1) {}
			}
		}
	    
	    return id;
	}
	
	/**
	 * EQ session idがnull時、EQSSdkから取得したsession idを返す
	 * @param context Context
	 * @return eq session id
	 */
	public String getUserIdIfNotFromServer(Context context)
	{
		String id = null;
		
		try {
			id = getUserId(context);
			// Any exception from either lookup is swallowed, so the caller gets null instead of an
			// error.
			if(id == null) id = new EQSSdk(context, context.getPackageName()).getSessionId(context);
		} catch (Exception e) {}
		
		return id;
	}
}
