/*
 * Writes a string to an app-private file or to a file under a directory on external storage, and
 * reads the first line of a text file. Each method opens its own stream and closes it in a finally
 * block, so the stream is released even when a write throws. IOExceptions from opening or writing
 * propagate to the caller.
 */
package jp.syvomex.androidsdkold;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.syvomex.androidsdk.ExternalStorage;

public class MyFileManager {

	/********************************************************
	* 内部：内部ストレージへの書き込み
	*********************************************************/
	protected void writeInternalFile(Context _context, String fileName, String strings, int _mode) throws IOException {

		// Null context, name or text, or an empty name, returns without writing. _mode goes to
		// openFileOutput unchanged, e.g. Context.MODE_PRIVATE.
		if(_context == null || fileName == null || fileName.length() == 0 || strings == null || fileName.length() == 0){
			return;
		}
		
		FileOutputStream fos = null;

		try {
			fos = _context.openFileOutput(fileName, _mode);
			// getBytes uses the platform default charset, while readTextFile decodes as UTF-8.
			fos.write(strings.getBytes());

		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}
	
	
	
	
	
	/********************************************************
	* 内部：外部ストレージへの書き込み
	*********************************************************/
	protected boolean writeExternalFile(String DirectoryName, String fileName, String strings) throws IOException {

		boolean bool = false;
		FileOutputStream fileOutputStream = null;
		
		// Invalid arguments return false without touching storage.
		if(DirectoryName == null || fileName == null || fileName.length() == 0 || strings == null || fileName.length() == 0){
			return bool;
		}		
		
		ExternalStorage m = new ExternalStorage();
		
		// Writes only when the volume reports fully mounted; a read-only or missing volume returns
		// false.
		boolean exStat = m.getAvailStat();

		if (exStat) {

			try {

				// DirectoryName is appended directly to the storage root, so it needs a leading
				// slash, e.g. "/logs" gives root + "/logs".
				File myDir = new File( Environment.getExternalStorageDirectory() + DirectoryName );
				if( myDir.exists() == false ) {
					// mkdir creates one level only; if it fails, opening the stream below throws.
					myDir.mkdir();	// ディレクトリがなければ作成
				}
				
				// 書き込み先ファイル
				final File file = new File(Environment.getExternalStorageDirectory().toString() + DirectoryName + "/" + fileName);

				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(strings.getBytes());
				
				// Set only after the write returns; a throw skips it and propagates once the
				// stream is closed.
				bool = true;	// 書き込み成功

			} finally {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}

		}
		
		return bool;

	}
	
	
	
	
	
	/********************************************************
	* 内部：テキストファイルの読み込み
	*********************************************************/
    protected String readTextFile(String filePath) throws IOException {
    	
	     FileInputStream is = null;
	     InputStreamReader inputStreamReader = null;
	     BufferedReader bufferedReader = null;
		 String string = null;
		 
		 try {
			 
			is = new FileInputStream(filePath);
			 
			inputStreamReader = new InputStreamReader(is, "UTF-8");
			bufferedReader = new BufferedReader(inputStreamReader);
			
			// Only the first line is returned, without its terminator; an empty file gives null.
			string = bufferedReader.readLine();

	     }finally {
	    	 // Closing the buffered reader also closes the streams it wraps, so the later closes
	    	 // have nothing left to release.
	    	 if(bufferedReader != null) bufferedReader.close();
	    	 if(inputStreamReader != null) inputStreamReader.close();
	    	 if(is != null) is.close();
         }

	     return string;
	     
    }

    

    
	
}
