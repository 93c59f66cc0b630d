/*
 * Reads only the first line of a text file, given by path, in a chosen charset that defaults to
 * UTF-8.
 */
package jp.syvomex.eq.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadFile {

	/**
	 * テキストファイルの1行目を取得
	 * @param roleName
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public String read(String roleName)throws IOException, FileNotFoundException{

		return read(roleName,"UTF-8");
	}

	/**
	 * テキストファイルの1行目を取得
	 * @param roleName
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public String read(String roleName,String code)throws IOException, FileNotFoundException{
		String url=null;

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		// The streams are closed in reverse order of opening even when reading throws; a missing
		// file reaches the caller as FileNotFoundException.
		try {
			//ファイルの取得
	        fis = new FileInputStream(roleName);
	        isr = new InputStreamReader(fis, code);
	        br = new BufferedReader(isr);
	        //1行目を取得
			url=br.readLine();

	    }finally{
	        //ファイルcloseを忘れずに
	        if(br!=null){br.close();}
	        if(isr!=null){isr.close();}
	        if(fis!=null){fis.close();}
	    }
	    // This is null when the file is empty, as readLine returns at end of stream.
	    return url;
	}

}
