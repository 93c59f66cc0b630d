/*
 * Reads the session text from a fixed file in the app's files directory, returning null on read
 * failure, and reports that file's last-modified time.
 */
package jp.syvomex.eq.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Session {
	private final String filePath = "/data/data/jp.syvomex.eq/files/session.txt";
	
	public String get()
	{
		try {
			return new ReadFile().read(filePath);
		} catch (IOException e) {
			return null;
		}
	}
	
	public long getLastModifiedTime()
	{
		try {
			return new File(filePath).lastModified();
		} catch (Exception e) {
			Log.e("EQneo", e.toString());
			// File.lastModified gives 0 for a missing file, so -1 only marks an exception.
			return -1L;
		}
	}
}
