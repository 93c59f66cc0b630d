/*
 * Looks for a stored user ID in usri.txt on mounted external storage, then in the app's own files
 * directory, then in the files directories of packages listed by InstalledApp. It moves on to the
 * next place only when a file is not found. A found ID is saved again through setUserId to both
 * external and internal storage, so later calls find it at the first places tried.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class UserId {
	
	private	MyFileManager	fm	=	new MyFileManager();
	
	/**
	 * 使用者のユーザーIDを取得します。
	 * @param mContext
	 *            アプリケーションのコンテキスト
	 * @return ユーザーID
	 * @throws IOException
	 */
	public String getUserId(Context mContext) throws IOException{
		
		String				usi		=	null;
		boolean				result	=	false;
		InstalledApp app	=	new InstalledApp();
		
		//SDカード内よりユーザーデータを読み取り確認を行う
		if(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() )){
			//ディレクトリが存在しない場合は作成
			File sd =new File( ""+Environment.getExternalStorageDirectory() );
			if(sd.exists() == false ){
				sd.mkdir();
			}
	
			//ファイルパス作成
			String path = Environment.getExternalStorageDirectory().toString()+"/usri.txt" ;
			
			try {
				//ファイル読み込み
				usi	=	fm.readTextFile(path);
				// Once the external file has been read, the internal copy and the copies of other
				// apps are skipped.
				result	= true;	//処理を切り替える
			} catch (FileNotFoundException e) {}
		}
		
		if(result == false){
			//SDカードにファイルがなかった場合
			try {
				//ファイル読み込み
				usi	=	fm.readTextFile(mContext.getFilesDir()+"/usri.txt");
				result	=	true;	//処理を切り替える
			} catch (FileNotFoundException e) {
				List list = app.getInstalledPackList(mContext);
				
				if(list!=null){
					String path;
					Iterator it	=	list.iterator();
					
					while(it.hasNext()){
						try {
							
							//他アプリのファイルパス作成
							path = mContext.getFilesDir().toString();
							// Builds another package's files path by putting that package name in
							// place of this app's name in our own files path. For example,
							// /data/data/a.b/files becomes /data/data/c.d/files for package c.d.
							path = path.replace(mContext.getPackageName(), (String) it.next());
							
							//ファイル読み込み
							usi	= fm.readTextFile(path+"/usri.txt");
							
						} catch (FileNotFoundException e1) {
						}
						
						if(usi!=null){
							break;
						}
					}
				}
			}
		}
		
		if(usi!=null){
			//ユーザーIDが見つかった場合
			setUserId(usi,mContext);
		}
		
		return usi;
	}
	
	/**
	 * ユーザIDを設定します。
	 * @param mUserId
	 *            ユーザーID
	 * @param mContext
	 *            Context(マネージメントコンテキスト)
	 * @throws IOException
	 */
	public void setUserId(String mUserId,Context mContext) throws IOException{
		
		if(mUserId==null || mUserId.length()<=0){
			return;
		}
		
		//ユーザーデータを記録する
		try {
			// Any failure writing to external storage is swallowed, so the internal copy below is
			// still written.
			fm.writeExternalFile("","usri.txt",mUserId);
		} catch (Exception e) {
		
		}
		fm.writeInternalFile(mContext, "usri.txt",mUserId,Context.MODE_PRIVATE);
	}
}
