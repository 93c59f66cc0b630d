/*
 * Reads the platform's external storage state and reduces it to booleans: getAvailStat is true
 * only for a fully mounted volume, and getRWStat returns a readable/writable pair. Both store a
 * fresh state in the shared field before calling isMounted, which reads that field.
 */
package jp.syvomex.androidsdk;

import android.os.Environment;

public class ExternalStorage {

	/**
	 * Null until getAvailStat or getRWStat runs, so isMounted returns false if called before
	 * either.
	 */
	private String state = null;
	
	
	/********************************************************
	* 内部：接続状態の判定
	*********************************************************/
	private boolean isMounted(){
		
		if (Environment.MEDIA_MOUNTED.equals(state)){
			return true;
		}
		
		return false;
		
	}
	
	
	
	/********************************************************
	* 内部：外部ストレージの存在確認
	*********************************************************/
	public boolean getAvailStat() {
		
		state = Environment.getExternalStorageState();
		
		return isMounted();
	}



	
	
	/********************************************************
	* 内部：外部ストレージの読み書き可能確認
	*********************************************************/
	protected boolean[] getRWStat() {
		
		// Index 0 means readable and index 1 writable. A read-only mount gives {true, false}, and
		// every other state gives {false, false}.
		boolean[] rwStat = new boolean[2];
		
		state = Environment.getExternalStorageState();
		
		if (isMounted()) {
			rwStat[0] = true;
			rwStat[1] = true;
		}else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			rwStat[0] = true;
			rwStat[1] = false;
		}else{
			rwStat[0] = false;
			rwStat[1] = false;
		}
		
		return rwStat;
		
	}


}
