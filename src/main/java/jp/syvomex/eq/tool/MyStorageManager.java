/*
 * Reads the block size and block counts of the external storage root through StatFs, and keeps the
 * totals and free space in kilobytes as public fields that the constructor fills.
 */
package jp.syvomex.eq.tool;

import android.os.Environment;
import android.os.StatFs;

public class MyStorageManager {
	
	public long totalBlock   = 0;
	public long totalSize    = 0;
	public long bytePerBlock = 0;
	public long availableBlock = 0;
	public long availableSize  = 0;
	
	StatFs statFs;
	
	private String path;

	public MyStorageManager(){
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		inicialize();
	}
	
	/**
	 * Call again to refresh the figures. Example: 4096-byte blocks times 1000 blocks, divided by
	 * 1024, gives 4000 KB.
	 */
	public void inicialize(){
		statFs = new StatFs(path);
		
		// ブロックサイズ
		bytePerBlock = statFs.getBlockSize();
		// 総ブロック数
		totalBlock = statFs.getBlockCount();
		// 総サイズ(KB)
		totalSize = bytePerBlock * totalBlock / 1024;
		
		// 空きブロック数
		availableBlock = statFs.getAvailableBlocks();
		// 空きサイズ(KB)
		availableSize = bytePerBlock * availableBlock / 1024;
	}
	
	public long getTotalSizeK(){
		return totalSize;
	}
	
	public long getAvailableSize(){
		return availableSize;
	}
}
