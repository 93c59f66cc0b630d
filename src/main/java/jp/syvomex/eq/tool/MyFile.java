/*
 * Moves byte data between app-private files, the external storage root and network sources for an
 * Android app. External paths are built as the storage root followed by dir and then the file
 * name, so dir needs a leading slash. outputFile and inputFile try external storage first and fall
 * back to a private file of the same name. Images are fetched by URL, cached as PNG and decoded
 * into Bitmaps. Server files come through MySocket, with optional AES decryption of the received
 * stream (strKey1) and AES encryption on disk (strKey2), either whole or resumed with an HTTP
 * Range request. Each AES key is made by passing the key string's bytes through ByteMixer.mix, and
 * small settings are kept as single-byte private files or an encrypted key/value text file.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.util.MySocket;

/**
 * ファイル処理等の関数
 */
public class MyFile {
	/**
	 * These are instance constants rather than static ones, so reading them needs a MyFile object.
	 */
	public final String FILE_TV = "tv";

	// FREE版銀行、電子マネーファイル名
	public final String FILE_UFJ = "ufj.gif";
	public final String FILE_SMBC = "smbc.gif";
	public final String FILE_MIZUHO = "mizuho.gif";
	public final String FILE_YUUCHO = "yuucho.gif";
	public final String FILE_EDY = "edy.gif";
	public final String FILE_ITUNES = "itunes.png";

	/********************************
	 * アプリ内のファイル出力
	 ********************************/
	/**
	 * アプリ内のファイル出力
	 * 
	 * @param context
	 * @param name
	 * @param data
	 * @param mode
	 */
	public void outputInternalFile(Context context, String name, byte[] data,
			int mode) throws IOException, FileNotFoundException {

		// Writes data as the whole content of a private app file through Context.openFileOutput.
		// mode is passed through: 0, as used elsewhere here, replaces the file, and
		// Context.MODE_APPEND adds to it. Open and write failures reach the caller, and the
		// finally block still closes the stream.
		FileOutputStream fos = null;

		try {

			fos = context.openFileOutput(name, mode);

			fos.write(data);

		} finally {

			// fos stays null when openFileOutput throws, so close is only attempted on a stream
			// that was actually opened.
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * アプリ内のファイル読込
	 * 
	 * @param context
	 * @param name
	 */
	public byte[] inputInternalFile(Context context, String name)
			throws IOException {

		// Reads a whole private app file into memory in 1 KB chunks. A missing file is swallowed
		// and yields null instead of an exception, while other I/O errors propagate. An existing
		// empty file yields a zero-length array, which inputFile treats the same as null.
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		byte resultByte[] = null;

		try {

			fis = context.openFileInput(name);
			bos = new ByteArrayOutputStream();

			// データの読み込み
			int in;
			byte[] buf = new byte[1024];

			// read returns the number of bytes it filled, or -1 at the end, so only that count is
			// copied. Example: a 2500-byte file is copied as 1024, 1024 and then 452 bytes.
			while ((in = fis.read(buf)) != -1) {
				bos.write(buf, 0, in);
			}

			// 出力結果をバイト配列に保存
			resultByte = bos.toByteArray();

		} catch (FileNotFoundException e) {
		} finally {

			if (fis != null) {
				fis.close();
			}

			if (bos != null) {
				bos.close();
			}
		}

		return resultByte;
	}

	/******************************************
	 * 外部ストレージ関係の処理
	 ******************************************/
	/**
	 * 外部ストレージDIR作成
	 */
	public void outputExternalDirectory(String dir) {

		// Creates one directory level under the external storage root, and only when media is
		// mounted read/write. mkdir does not create missing parents, which is why outputFileUnique
		// creates "/.AndroidFiles" before a dir beneath it. The mkdir result is not checked.
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {

			// 存在チェック
			File fileFolder = new File(Environment.getExternalStorageDirectory() + dir);

			if (!fileFolder.exists()) {
				fileFolder.mkdir();
			}
		}
	}

	/**
	 * 外部ストレージ出力
	 * 
	 * @param dir
	 * @param name
	 * @param data
	 * @return 保存成功
	 */
	public boolean outputExternalFile(String dir, String name, byte[] data) {

		// Writes data to root + dir + "/" + name, replacing any existing content. It returns true
		// only when the write completed. Unmounted storage (null path), a missing directory or an
		// I/O error all give false, and outputFile uses that false to fall back to private
		// storage.
		boolean result = false;

		String filePath = getExternalFilePath(dir, name);
		FileOutputStream fos = null;

		if (filePath != null) {

			try {
				// 新規ファイルを作成
				File file = new File(filePath);
				fos = new FileOutputStream(file);

				fos.write(data);

				result = true;

			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return result;
	}

	/**
	 * 外部ストレージのファイルパス取得
	 * 
	 * @param dir
	 * @param name
	 * @return 外部ストレージが使えなければnull
	 */
	public String getExternalFilePath(String dir, String name) {

		// dir is joined directly after the root, so it needs a leading slash: dir "/eqswidget" and
		// name "a.png" give <root>/eqswidget/a.png. The result is null whenever the state is not
		// MEDIA_MOUNTED, and that includes read-only media.
		String status = Environment.getExternalStorageState();
		String path = null; // パス

		if (Environment.MEDIA_MOUNTED.equals(status)) {

			// 書き込み権限あり
			path = Environment.getExternalStorageDirectory().toString()
					+ dir + "/" + name;
		}

		return path;
	}

	/**
	 * 外部ストレージ読込(デフォルト)
	 * 
	 * @param dir
	 * @param name
	 */
	public byte[] inputExternalFile(String dir, String name) {

		// A null key makes the three-argument overload read the file as plain bytes.
		return this.inputExternalFile(dir, name, null);
	}

	/**
	 * 外部ストレージ読込
	 * 
	 * @param dir
	 * @param name
	 * @param key
	 */
	public byte[] inputExternalFile(String dir, String name, String key)
			{

		// Reads root + dir + "/" + name whole, decrypting it with AES when key is non-empty; a
		// null or "" key reads raw bytes. Unlike getExternalFilePath, it does not check the
		// storage state first, so on unmounted media the open simply fails. Every failure returns
		// null: a missing file does so silently, and I/O errors are logged.
		FileInputStream fis = null;
		CipherInputStream cis = null;
		ByteArrayOutputStream bos = null;
		byte resultByte[] = null;

		String filePath = Environment.getExternalStorageDirectory().toString()
				+ dir + "/" + name;

		try {

			// ストリーム生成
			fis = new FileInputStream(filePath);

			bos = new ByteArrayOutputStream();

			// データの読み込み
			int in;
			byte[] buf = new byte[1024];

			// The key bytes (platform default charset) go through ByteMixer.mix to form the AES
			// key. The "AES" transformation uses the provider's default mode and padding, which
			// must match the ones used when the data was encrypted, such as by cipher2 in
			// outputFileUnique.
			if (key != null) {

				if (key.length() > 0) {

					SecretKeySpec sks = new SecretKeySpec(ByteMixer.mix(key.getBytes()), "AES");

					Cipher cipher = Cipher.getInstance("AES");
					cipher.init(Cipher.DECRYPT_MODE, sks);

					cis = new CipherInputStream(fis, cipher);
				}
			}

			// データの読み込み
			if (cis != null) {

				while ((in = cis.read(buf)) != -1) {
					bos.write(buf, 0, in);
				}

			} else {

				while ((in = fis.read(buf)) != -1) {
					bos.write(buf, 0, in);
				}
			}

			// ファイルから読み込んだデータをbyte配列に保存
			resultByte = bos.toByteArray();

		} catch (UnsupportedEncodingException e) {
			Log.e("EQneo", "outputFileUnique1: " + e.toString());
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Log.e("EQneo", "outputFileUnique3: " + e.toString());
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} finally {

			if (fis != null) {

				try {
					fis.close();
				} catch (IOException e) {
				}
			}

			if (bos != null) {

				try {
					bos.close();
				} catch (IOException e) {
				}
			}

			if (cis != null) {

				try {
					cis.close();
				} catch (IOException e) {
				}
			}
		}

		return resultByte;
	}

	/********************************
	 * 外部ストレージとアプリ内のファイル出力
	 ********************************/
	/**
	 * 外部ストレージに保存。できなければアプリ内
	 * 
	 * @param context
	 * @param dir
	 * @param name
	 * @param data
	 * @param mode
	 */
	public void outputFile(Context context, String dir, String name,
			byte[] data, int mode) throws IOException, FileNotFoundException {

		// External storage is tried first. Only when outputExternalFile returns false does the
		// data go to a private file of the same name, and dir is ignored there. Exceptions can
		// come only from that private write.
		if (!outputExternalFile(dir, name, data)) {
			outputInternalFile(context, name, data, mode);
		}
	}

	/**
	 * 外部ストレージから取得。できなければアプリ内から
	 * 
	 * @param context
	 * @param dir
	 * @param name
	 * @return
	 * @throws FileNotFoundException
	 */
	public byte[] inputFile(Context context, String dir, String name)
			throws IOException, FileNotFoundException {

		// Mirrors outputFile: the external copy is read first, and a null or empty result falls
		// back to the private file of the same name. The result can still be null when neither
		// copy exists.
		byte[] resultByte = inputExternalFile(dir, name);

		if (resultByte == null || resultByte.length == 0) {
			resultByte = inputInternalFile(context, name);
		}

		return resultByte;
	}

	/**
	 * ファイルから画像オブジェクト作成
	 * 
	 * @param context
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public Bitmap getImageBitMap(Context context, String dir, String fileName) {

		// Loads bytes through inputFile and decodes them. The result is null when no copy exists
		// or the bytes are not a decodable image, since decodeByteArray returns null then. Other
		// I/O errors from the private read are swallowed.
		Bitmap bitmap = null;

		try {

			byte[] resultByte = this.inputFile(context, dir, fileName);

			if (resultByte != null) {
				bitmap = BitmapFactory.decodeByteArray(resultByte, 0,
						resultByte.length);
			}

		} catch (FileNotFoundException e) {
			Log.e("EQneo", e.toString());
		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * サーバーから画像オブジェクト作成
	 * 
	 * @param str
	 * @return
	 */
	public Bitmap getImageBitMapFromS(String str) {

		// Opens str as a URL and decodes the response body straight into a Bitmap. A null str, a
		// malformed URL (MalformedURLException is an IOException) or a network error gives null.
		// The network call blocks, and Android throws NetworkOnMainThreadException if it runs on
		// the main thread.
		Bitmap bitmap = null;
		InputStream is = null;

		try {
			if (str != null) {

				try {

					URL url = new URL(str);
					is = url.openStream();
					bitmap = BitmapFactory.decodeStream(is);

				} catch (IOException e) {
					Log.e("EQneo", "[getImageBitMapFromS]" + e.toString());
				}
			}
		} finally {

			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {

			}
		}

		return bitmap;
	}

	/**
	 * 画像オブジェクトをアプリ内に保存(PNG)
	 * 
	 * @param fileName
	 * @param bitmap
	 * @throws IOException
	 */
	public void setImageBitMap(Context context, String fileName, Bitmap bitmap)
			throws IOException {

		// バイナリデータ生成用
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Encodes the bitmap as lossless PNG (the quality value 100 does not affect PNG) and
		// stores it under "/eqswidget" through outputFile. That directory is not created here, so
		// if it is missing the external write fails and the private fallback with mode 0 is used.
		// A null bitmap throws NullPointerException before anything is written.
		try {

			// PNGフォーマットに圧縮する
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			// ウィジェット用フォルダに保存
			outputFile(context, "/eqswidget", fileName, baos.toByteArray(), 0);

		} finally {

			baos.close();
		}
	}

	/**
	 * サーバーからアプリ内に画像ファイル作成
	 * 
	 * @param str
	 * @param fileName
	 * @return
	 */
	public File getImageFileFromS(Context context, String str, String fileName) {

		// Downloads str into fileName inside getFilesDir(), overwriting any existing file, and
		// returns that File. Bytes are copied one at a time through unbuffered streams. On an I/O
		// error the partial file is deleted and null is returned.
		File file = null;
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;

		try {
			if (str != null) {

				try {

					URL url = new URL(str);
					inputStream = url.openStream();

					file = new File(context.getFilesDir(), fileName);
					fileOutputStream = new FileOutputStream(file, false);

					int ch;

					while ((ch = inputStream.read()) != -1) {
						fileOutputStream.write(ch);
					}

				} catch (IOException e) {
					Log.e("EQneo", "[getImageFileFromS]" + e.toString());

					// file is assigned only after openStream succeeded, so a failure while opening
					// the URL leaves nothing to delete.
					if (file != null) {
						file.delete();
						file = null;
					}
				}
			}
		} finally {

			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}

			} catch (IOException e) {

			}
		}

		return file;
	}

	/**
	 * アプリ内の画像オブジェクトを取得。なければサーバーから取得
	 * 
	 * @param dir
	 * @param fileName
	 * @param str
	 * @return
	 */
	public Bitmap getImageBitMap(Context context, String dir, String fileName,
			String str) throws IOException {

		// Cache first: a stored copy, external and then private, is returned when present.
		// Otherwise the image is downloaded from str and saved through setImageBitMap, which
		// always uses "/eqswidget" and not dir. The cached copy is therefore found again only when
		// dir is "/eqswidget" or the copy went to private storage.
		Bitmap bitmap = this.getImageBitMap(context, dir, fileName);

		if (bitmap == null) {

			bitmap = getImageBitMapFromS(str);

			if (bitmap != null) {
				setImageBitMap(context, fileName, bitmap);
			}
		}

		return bitmap;
	}

	/**
	 * 外部ストレージのフォルダ内のファイル削除(フォルダは残る）
	 * 
	 */
	public boolean deleteAllInFolder(String dir) {

		// Deletes each entry of root + dir but keeps the folder. The result reflects only the last
		// entry: with three files where the second fails and the third succeeds, it returns true,
		// and an empty folder returns false. File.delete fails on non-empty subdirectories. A
		// missing folder makes list() return null, and the resulting NullPointerException is
		// caught, giving false.
		boolean result = false;
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {

			try {

				String path = Environment.getExternalStorageDirectory()
						.toString() + dir;

				File fd = new File(path);

				for (String fileName : fd.list()) {
					result = deleteFile(fd, fileName);
				}

			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 外部ストレージから削除
	 * 
	 */
	public boolean delete(String dir, String fileName) {

		// Deletes the single file root + dir + "/" + fileName when storage is mounted. It returns
		// false otherwise, or when the deletion fails.
		boolean result = false;
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {

			try {

				String path = Environment.getExternalStorageDirectory()
						.toString() + dir;

				File fd = new File(path);
				result = deleteFile(fd, fileName);

			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 外部ストレージからファイル削除
	 */
	public boolean deleteFile(File path, String fileName) {

		// File.delete reports failure by returning false rather than throwing. The catch only
		// covers runtime errors such as the NullPointerException that new File throws for a null
		// fileName.
		boolean result = false;

		try {

			File file = new File(path, fileName);

			result = file.delete();

		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 外部ストレージから、フォルダ内のファイル削除
	 * 
	 * @param dir
	 */
	public void deleteAllFilesInDir(String dir) {
		// Has the same effect as deleteAllInFolder, but checks that the folder exists and that
		// listFiles() is not null. It reports nothing, and individual delete failures are ignored.
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			try {
				String path = Environment.getExternalStorageDirectory()
						.toString() + dir;

				File fd = new File(path);

				if (fd.exists()) {

					File[] files = fd.listFiles();

					if (files != null) {

						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * サーバーからファイル出力
	 * 
	 * @param fileName
	 * @param dir
	 * @param serverName
	 * @param fileName2
	 * @param portNo
	 * @param memory
	 * @param strKey1
	 * @param strKey2
	 * @throws IOException
	 */
	public Map<String, Object> outputFileUnique(String fileName, String dir,
			String serverName, String fileName2, int portNo, boolean memory,
			String strKey1, String strKey2)
			throws IOException {

		// Passes a null Context; the main overload never reads context.
		return this.outputFileUnique(null, fileName, dir, serverName, fileName2,
				portNo, memory, strKey1, strKey2);
	}

	/**
	 * サーバーからファイル出力
	 *
	 * @param context
	 * @param fileName
	 * @param dir
	 * @param serverName
	 * @param fileName2
	 * @param portNo
	 * @param memory
	 * @param strKey1
	 * @param strKey2
	 * @throws IOException
	 */
	public Map<String, Object> outputFileUnique(Context context,
			String fileName, String dir, String serverName, String fileName2,
			int portNo, boolean memory, String strKey1, String strKey2)
			throws IOException {

		// Returns a map holding "bytes" (the content) and/or "size" (the Content-Length header as
		// a String). It returns null on a failed request, a non-2xx status or any exception. The
		// finally block closes every stream it opened, and exceptions from those closes propagate
		// as IOException.
		Map<String, Object> rvMap = new HashMap<String, Object>();
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		FileOutputStream fos = null;
		CipherInputStream cis = null;
		CipherOutputStream cos = null;
		MySocket mySock = null;

		try {

			if (memory) {

				// In memory mode the local copy is read with strKey2, the key that encrypts it on
				// disk below. A missing file gives null and falls through to the download. An
				// existing empty file returns an empty array here.
				byte[] abByte = this.inputExternalFile(dir, fileName, strKey2);

				if (abByte != null) {

					rvMap.put("bytes", abByte);
					return rvMap;
				}

			} else {

				// An existing local file is never downloaded again when memory is false. A HEAD
				// request only reports the server's Content-Length, which getMovie returns as the
				// size.
				if (fileExists(dir, fileName)) {

					mySock = new MySocket(serverName, portNo);

					// HEAD request
					if (mySock.requestSocket(mySock.getRequestStr("HEAD", fileName2))) {

						// Input
						is = mySock.getInputStream();
						int code = mySock.getResponseCode();

						// Any 2xx status is accepted. Without a Content-Length the map stays
						// empty, which getMovie reads as size 0.
						if (code >= 200 && code < 300) {

							// Response Header
							Map<String, String> MapResHeader = mySock.getResponseHeaderMap();

							if (MapResHeader.containsKey("Content-Length")) {
								rvMap.put("size", MapResHeader.get("Content-Length"));
							}
						} else {

							return null;
						}
					} else {

						return null;
					}

					// Returning from inside the try still runs the finally block, which closes
					// mySock.
					return rvMap;
				}
			}

			// フォルダ作成
			this.outputExternalDirectory("/.AndroidFiles");
			// "/.AndroidFiles" is created first because outputExternalDirectory makes only one
			// level, and dir is expected to lie beneath it, as with "/.AndroidFiles/mo" from
			// getMovie.
			this.outputExternalDirectory(dir);

			String filePath = this.getExternalFilePath(dir, fileName);

			// The download goes ahead when external storage is writable, or when the bytes are
			// needed only in memory. With filePath null and memory true, nothing is written to
			// disk.
			if (filePath != null || memory) {

				Cipher cipher1 = null;
				Cipher cipher2 = null;
				SecretKeySpec sks1 = null;
				SecretKeySpec sks2 = null;

				// strKey1 decrypts what the server sends and strKey2 encrypts what is stored. A
				// null or empty key turns off its side independently, which leads to the separate
				// copy loops below.
				if (strKey1 != null) {

					if (strKey1.length() > 0) {
						sks1 = new SecretKeySpec(ByteMixer.mix(strKey1.getBytes()), "AES");
						cipher1 = Cipher.getInstance("AES");
						cipher1.init(Cipher.DECRYPT_MODE, sks1);
					}
				}

				if (strKey2 != null) {

					if (strKey2.length() > 0) {
						sks2 = new SecretKeySpec(ByteMixer.mix(strKey2.getBytes()), "AES");
						cipher2 = Cipher.getInstance("AES");
						cipher2.init(Cipher.ENCRYPT_MODE, sks2);
					}
				}

				// ストリーム生成
				mySock = new MySocket(serverName, portNo);

				// Get request
				if (mySock.requestSocket(mySock.getRequestStr("GET", fileName2))) {

					// Input
					is = mySock.getInputStream();
					int code = mySock.getResponseCode();

					if (code >= 200 && code < 300) {

						// Response Header
						Map<String, String> MapResHeader = mySock.getResponseHeaderMap();

						if (MapResHeader.containsKey("Content-Length")) {
							rvMap.put("size", MapResHeader.get("Content-Length"));
						}

					} else {

						return null;
					}

				} else {

					return null;
				}

				if (is != null) {

					if (cipher1 != null) {
						cis = new CipherInputStream(is, cipher1);
					}
				}

				if (filePath != null) {

					// The file is opened without append, so a full download always starts it over.
					fos = new FileOutputStream(filePath);

					if (fos != null) {

						if (cipher2 != null) {
							cos = new CipherOutputStream(fos, cipher2);
						}
					}
				}

				if (memory) {

					baos = new ByteArrayOutputStream();
				}

				// データの読み込み
				int in;
				byte[] buf = new byte[1024];

				// Exactly one branch runs, chosen by which streams exist: decrypt then encrypt,
				// decrypt only, encrypt only, plain copy, and last a memory-only copy when no file
				// was opened. In memory mode each branch keeps the plaintext chunk, taken after
				// strKey1 decryption and before strKey2 encryption.
				if (cis != null && cos != null) {

					while ((in = cis.read(buf)) != -1) {
						cos.write(buf, 0, in);

						if (memory) {
							baos.write(buf, 0, in);
						}
					}

					// flush does not write the final padded AES block. That block is written when
					// cos.close() in the finally block runs doFinal, so the stored file is
					// complete only after the close.
					cos.flush();

				} else if (cis != null && fos != null) {

					while ((in = cis.read(buf)) != -1) {
						fos.write(buf, 0, in);

						if (memory) {
							baos.write(buf, 0, in);
						}
					}

					fos.flush();

				} else if (is != null && cos != null) {

					while ((in = is.read(buf)) != -1) {
						cos.write(buf, 0, in);

						if (memory) {
							baos.write(buf, 0, in);
						}
					}

					cos.flush();

				} else if (is != null && fos != null) {

					while ((in = is.read(buf)) != -1) {
						fos.write(buf, 0, in);

						if (memory) {
							baos.write(buf, 0, in);
						}
                    }
                    fos.flush();

                } else if (is != null && baos != null) {

                    // This is the memory-only case. The decrypting stream is read when strKey1 was
                    // given.
                    InputStream src = (cis != null) ? cis : is;

                    while ((in = src.read(buf)) != -1) {
                        baos.write(buf, 0, in);
                    }
                }

                // baos was created above whenever memory is true.
                if (memory) {
                    rvMap.put("bytes", baos.toByteArray());
                }
            } else {

                return null;
            }
        } catch (Exception e) {
            // Every exception, including a cipher setup failure, is logged and turned into null.
            Log.e("EQneo", "outputFileUnique: " + e.toString());
            return null;
        } finally {

            // cos is closed before fos so that its final encrypted block reaches the file while
            // the underlying stream is still open. Closing cos also closes fos, and closing fos
            // again has no effect.
            if (cis != null) {
                cis.close();
            }
            if (cos != null) {
                cos.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (baos != null) {
                baos.close();
            }
            if (mySock != null) {
                mySock.close();
            }
        }

        return rvMap;
    }

    /**
     * サーバーからファイル出力(レンジ指定 メモリ保存未対応)
     *
     * @param context
     * @param fileName
     * @param dir
     * @param serverName
     * @param fileName2
     * @param portNo
     * @param strKey1
     * @param strKey2
     * @throws IOException
     */
    public Map<String, Object> outputFileUniqueRange(Context context,
                                                     String fileName, String dir, String serverName, String fileName2,
                                                     int portNo, String strKey1, String strKey2)
            throws IOException {

        // Resumable variant with no memory mode. If a local file exists and strKey2 is not set, it
        // asks for bytes from the current length onward and appends them. The "size" entry is a
        // Long, not a String as in outputFileUnique. It equals the bytes present before the call
        // plus this response's Content-Length, which is the expected full size.
        Map<String, Object> rvMap = new HashMap<String, Object>();
        InputStream is = null;
        FileOutputStream fos = null;
        CipherInputStream cis = null;
        CipherOutputStream cos = null;
        MySocket mySock = null;

        long beforeBytes = 0;

        try {

            File file = new File(Environment.getExternalStorageDirectory()
                    .toString()
                    + dir, fileName);

            if (file.exists()) {
                // The length is read before any directory is created. Any failure leaves 0, which
                // means a full download.
                beforeBytes = file.length();
            }

        } catch (Exception e) {

        }

        try {

            // フォルダ作成
            this.outputExternalDirectory("/.AndroidFiles");
            this.outputExternalDirectory(dir);

            String filePath = this.getExternalFilePath(dir, fileName);

            if (filePath != null) {

                Cipher cipher1 = null;
                Cipher cipher2 = null;
                SecretKeySpec sks1 = null;
                SecretKeySpec sks2 = null;

                if (strKey1 != null) {

                    if (strKey1.length() > 0) {
                        sks1 = new SecretKeySpec(ByteMixer.mix(strKey1.getBytes()), "AES");
                        cipher1 = Cipher.getInstance("AES");
                        cipher1.init(Cipher.DECRYPT_MODE, sks1);
                    }
                }

                if (strKey2 != null) {

                    if (strKey2.length() > 0) {
                        sks2 = new SecretKeySpec(ByteMixer.mix(strKey2.getBytes()), "AES");
                        cipher2 = Cipher.getInstance("AES");
                        cipher2.init(Cipher.ENCRYPT_MODE, sks2);
                    }
                }

                // ストリーム生成
                mySock = new MySocket(serverName, portNo);

                // Get request
                Map<String, Object> header = new HashMap<String, Object>();

                // 暗号化保存時は途中から追記できないため最初から取得
                if (cipher2 != null) {
                    // With beforeBytes at 0 the file is also opened without append below, so the
                    // old content is replaced.
                    beforeBytes = 0;
                }

                if (beforeBytes > 0) {
                    // Example: a local file of 1,000,000 bytes gives "Range: bytes=1000000-", an
                    // open-ended request for the rest.
                    header.put("Range", "bytes=" + beforeBytes + "-");
                }

                if (mySock.requestSocket(mySock.getRequestStr("GET", fileName2, header, null))) {

                    // Input
                    is = mySock.getInputStream();
                    int code = mySock.getResponseCode();

                    // A server that ignores Range answers 200 with the whole body, which is still
                    // accepted and appended after the existing bytes. An HTTP 416, the usual
                    // answer when the file is already complete, falls outside 2xx and returns
                    // null.
                    if (code >= 200 && code < 300) {

                        // Response Header
                        Map<String, String> MapResHeader = mySock.getResponseHeaderMap();

                        if (MapResHeader.containsKey("Content-Length")) {

                            // Example: beforeBytes 1,000,000 and Content-Length "500000" give a
                            // size of 1,500,000. An empty header value counts as 0, and a
                            // non-numeric one throws NumberFormatException, which is caught below
                            // and returns null.
                            rvMap.put("size", beforeBytes
                                    + (MapResHeader.get("Content-Length").length() > 0 ? Long.parseLong(MapResHeader.get("Content-Length")) : 0));
                        }

                    } else {

                        return null;
                    }

                } else {

                    return null;
                }

                if (is != null) {

                    if (cipher1 != null) {
                        cis = new CipherInputStream(is, cipher1);
                    }
                }

                if (filePath != null) {

                    // Appends only when resuming; otherwise the file is truncated.
                    fos = new FileOutputStream(filePath, beforeBytes > 0);

                    if (fos != null) {

                        if (cipher2 != null) {
                            cos = new CipherOutputStream(fos, cipher2);
                        }
                    }
                }

                // データの読み込み
                int in;
                byte[] buf = new byte[1024];

                // Uses the same four copy modes as outputFileUnique, without the in-memory copy.
                if (cis != null && cos != null) {

                    while ((in = cis.read(buf)) != -1) {
                        cos.write(buf, 0, in);
                    }

                    cos.flush();

                } else if (cis != null && fos != null) {

                    while ((in = cis.read(buf)) != -1) {
                        fos.write(buf, 0, in);

                    }

                    fos.flush();

                } else if (is != null && cos != null) {

                    while ((in = is.read(buf)) != -1) {
                        cos.write(buf, 0, in);

                    }

                    cos.flush();

                } else if (is != null && fos != null) {

                    while ((in = is.read(buf)) != -1) {
                        fos.write(buf, 0, in);
                    }

                    fos.flush();
                }
            } else {

                return null;
            }
        } catch (Exception e) {
            // Errors return null without logging. Data already appended stays on disk, so the next
            // call resumes from it unless strKey2 is set.
            return null;
        } finally {

            if (cis != null) {
                cis.close();
            }
            if (cos != null) {
                cos.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (mySock != null) {
                mySock.close();
            }
        }

        return rvMap;
    }


/**
 * 心拍実装
 *
 * @throws Exception
 */
private void checkPlayerEveryOneSecond(Context context, boolean pei) throws Exception {

    // Throws when the one-byte private file "mmp" reads 1 on a fourth consecutive check. Checks
    // are counted only when over 1000 ms have passed since the last counted one, and any other
    // value resets the count. lastTimeStamp starts at 0, so the first call always checks. Example:
    // with the flag at 1, timeIncr goes 0, 1, 2, 3 and the fourth such check throws.
    if (pei && context != null) {

        currentTimeStamp = System.currentTimeMillis();

        if (currentTimeStamp - lastTimeStamp > 1000) {

            if (this.getOneByte("mmp", context) == 1) {

                if (timeIncr >= 3) {
                    throw new Exception("Player Started, And Getting Movie was stopped.");
                } else {
                    timeIncr++;
                }

            } else {
                timeIncr = 0;
            }

            lastTimeStamp = currentTimeStamp;
        }
    }
}

/**
 * This heartbeat state is read and updated only by checkPlayerEveryOneSecond. It lasts across
 * calls on the same instance, so a new MyFile starts with a fresh count.
 */
long lastTimeStamp = 0;
long currentTimeStamp = 0;
/**
 * Counts consecutive flagged checks. Once it reaches 3, the next flagged check throws.
 */
int timeIncr = 0;

/**
 * Movieダウンロード
 *
 * @param context
 * @param fileName
 * @param dir
 * @param strKey1
 * @param strKey2
 * @throws IOException
 */
@SuppressWarnings("unchecked")
public long getMovie(Context context, String fileName, String dir,
                     String strKey1, String strKey2)
        throws IOException {

    // Returns the server Content-Length for fileName, or 0. It calls outputFileUnique with memory
    // false, a fixed host, port 80 and the fixed directory "/.AndroidFiles/mo". If the file
    // already exists there, only a HEAD request is sent; otherwise the whole file is downloaded.
    // The dir argument is not used.
    long result = 0;

    if (fileName == null) return result;

    Map<String, Object> map = this.outputFileUnique(context, fileName, "/.AndroidFiles" + "/mo",
            "movie.cdn.example", "/" + fileName, 80, false, strKey1, strKey2);

    if (map != null) {

        if (map.containsKey("size")) {
            // outputFileUnique stores the header as a String, so it is cast before parsing. A
            // non-numeric value throws NumberFormatException to the caller.
            result = Long.parseLong((String) map.get("size"));
        }
    }

    return result;
}

/**
 * Starts or resumes the download of fileName into "/.AndroidFiles/mo" through
 * outputFileUniqueRange. It then writes the expected full size into the num_movie row whose
 * movie_id equals fileName. The dir argument is not used.
 */
public void getMovieRange(Context context, String fileName, String dir,
                     String strKey1, String strKey2)
        throws IOException {

    if (fileName == null) return;

    Map<String, Object> map = this.outputFileUniqueRange(context, fileName, "/.AndroidFiles" + "/mo",
            "movie.cdn.example", "/" + fileName, 80, strKey1, strKey2);

    long result = 0;

    if (map != null) {

        if (map.containsKey("size")) {
            // Cast to Long because outputFileUniqueRange stores a Long, unlike the String stored
            // by outputFileUnique.
            result = (Long)map.get("size");
        }
    }

    // This update runs even when the download failed, in which case the stored size becomes 0.
    NumMovieHelper n = new NumMovieHelper(context);
    // SQL文字列リテラル用に ' をエスケープ
    n.execSQL("UPDATE num_movie SET size = " + result + " WHERE movie_id='" + fileName.replace("'", "''") + "'");
}

/**
 * アプリ内の画像を取得。なければサーバーから取得してアプリ内に保存
 *
 * @param context
 * @param fileName
 * @param fileNum 画像のURL
 * @param updateImg
 * @throws IOException
 */
public byte[] getInternalImageBitmapFromDorS(Context context, String fileName, String fileNum, boolean updateImg)
        throws IOException {

    // Returns the bytes of a private image file, downloading and caching it when it is absent. If
    // the file exists and updateImg is false, it returns null without reading it. When the file is
    // absent, fileNum is used as a URL. The image is decoded and re-encoded as PNG, so the stored
    // bytes can differ from what the server sent.
    byte[] byt = null;
    boolean existImg = false;
    ByteArrayOutputStream baos = null;

    try {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) existImg = true;

    } catch (Exception e) {

    }

    if (existImg) {

        if (updateImg) {

            byt = this.inputInternalFile(context, fileName);

            if (byt != null) {

                BitmapFactory.decodeByteArray(byt, 0, byt.length);
            }
        }

    } else {

        Bitmap bitmap = this.getImageBitMapFromS(fileNum);

        if (bitmap != null) {

            baos = new ByteArrayOutputStream();

            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byt = baos.toByteArray();

                // Mode 0 replaces any existing file. A failed write is logged, but the PNG bytes
                // are still returned.
                this.outputInternalFile(context, fileName, byt, 0);

            } catch (Exception e) {
                Log.e("EQneo", "[getInternalImageBitmapFromDorS]" + e.toString());
            } finally {
                baos.close();
            }
        }
    }

    return byt;
}

/**
 * 画面密度に合ったEQ画像のバイト列を取得
 *
 * @param context
 * @param fileName
 * @param updateImg
 * @return
 * @throws IOException
 */
public byte[] getEQImageBytes(Context context, String fileName, boolean updateImg)
        throws IOException {

    // Picks the density folder, then loads "<fileName>.png" from private storage or from that
    // folder on the image server. The local file name has no density part, so an image cached at
    // one density is reused if the density later changes.
    String thumbPath = getPathFromDensity(context);

    byte[] byt = this.getInternalImageBitmapFromDorS(context, fileName + ".png",
            "https://image.cdn.example/eq-images/" + thumbPath + "/" + fileName + ".png", updateImg);

    return byt;
}

/**
 * EQ画像オブジェクト作成
 *
 * @param context
 * @param fileName
 * @param updateImg
 * @return
 */
public Bitmap getEQImage(Context context, String fileName, boolean updateImg)
        throws IOException {

    // The result is null when no bytes are available, including the cached case with updateImg
    // false, or when the bytes do not decode.
    byte[] byt = getEQImageBytes(context, fileName, updateImg);

    Bitmap bitmap = null;

    if (byt != null) {
        bitmap = BitmapFactory.decodeByteArray(byt, 0, byt.length);
    }

    return bitmap;
}

/**
 * EQ画像を別スレッドで取得してImageViewに設定
 *
 * @param iv
 * @param context
 * @param fileFullName
 */
public void getEQImage(final ImageView iv, final Context context, final String fileFullName) {

    // The Handler binds to the calling thread's Looper, so this must be called from a thread that
    // has one, such as the UI thread. Loading and decoding run on a new thread, and setImageBitmap
    // is posted back because views may only be touched on their own thread. updateImg is true, so
    // an existing cached file is read. A null bitmap or an IOException leaves the view unchanged.
    final Handler handler = new Handler();

    new Thread(new Runnable() {
        @Override
        public void run() {

            try {
                final Bitmap bmp = getEQImage(context, fileFullName, true);

                if (bmp != null) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            iv.setImageBitmap(bmp);

                        }
                    });
                }
            } catch (IOException e) {

            }
        }
    }).start();
}

/**
 * パス取得
 *
 * @param context
 * @return
 */
private String getPathFromDensity(Context context) {

    // Maps exact density scales to folder names: 0.75 to "low", 1.0 to "middle", 1.5 to "high" and
    // 2.0 to "xhigh". Any other scale, such as 3.0, falls back to "middle". Exact float comparison
    // works for these four because each value is exactly representable.
    String result = "middle";

    // Densityを定数参照に変換してみる
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    float scale = metrics.density;

    if (scale == 0.75f) { // LDPI
        result = "low";
    } else if (scale == 1f) { // MDPI
        result = "middle";
    } else if (scale == 1.5f) { // HDPI
        result = "high";
    } else if (scale == 2f) { // XHDPI
        result = "xhigh";
    } else {

        result = "middle";
    }

    return result;
}

/**
 * フォルダ内のファイル名リスト作成
 *
 * @param dir
 * @return
 */
public String[] getFileNameInDirectory(String dir) {

    // Returns entry names, not full paths, of root + dir in no guaranteed order. The result is
    // null when storage is not mounted, the folder is missing or listing fails, and an empty array
    // for an empty folder.
    String[] array = null;

    try {

        String status = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(status)) {

            // 存在チェック
            File folder = new File(Environment.getExternalStorageDirectory() + dir);

            if (folder.exists()) {
                array = folder.list();
            }

        }

    } catch (Exception e) {

    }

    return array;
}


/**
 * 指定したファイルが存在するかをチェック
 * @param Dir ファイルのあるDirName
 * @param fileName
 * @return
 */
public boolean fileExists(String Dir, String fileName){
    // True only when both arguments are non-null, storage is mounted and the path exists. A
    // directory of that name also counts, and outputFileUnique relies on this check to choose a
    // HEAD request over a download.
    boolean bRet = false;
    //入力チェック
    if( Dir != null && fileName != null ){
        //外部ストレージ状態を取得する
        String state = Environment.getExternalStorageState();
        if( Environment.MEDIA_MOUNTED.equals(state) ){
            try{
                File file = new File( Environment.getExternalStorageDirectory().toString() + Dir , fileName );
                if (file.exists()){
                    bRet = true;
                }
            }catch(Exception ex ){
            }
        }
    }
    return bRet;
}

    /**
     * 指定したファイルが存在するか、ファイルサイズをチェック
     * @param Dir ファイルのあるDirName
     * @param fileName
     * @param size ファイルサイズの合計
     * @return	-1=エラー、0=ファイルが存在し、指定サイズと等しい、1=ファイルが存在しない。
     * 	2=ファイルが存在し、指定より小さい、3=ファイルが存在し、指定より大きい
     */
    public int checkCmFile(String Dir, String fileName, long size){
        //入力チェック
        if( Dir != null && fileName != null ){
            //外部ストレージ状態を取得する
            String state = Environment.getExternalStorageState();
            // When storage is not mounted, control skips to the final return of -1, the same code
            // that an exception gives.
            if( Environment.MEDIA_MOUNTED.equals(state) ){
                try{
                    File file = new File( Environment.getExternalStorageDirectory().toString() + Dir , fileName );
                    if (file.exists()){

                        // サイズをチェック
                        long getsize = file.length();
                        // Example with size 1000: a 900-byte file returns 2, a 1200-byte file
                        // returns 3 and a 1000-byte file returns 0.
                        if( getsize < size ){
                            // サイズが足りない場合
                            return 2;
                        }
                        if( getsize > size ){
                            // サイズが大きすぎる場合
                            return 3;
                        }

                        // サイズ等しい
                        return 0;
                    }
                }catch(Exception ex ){
                    return -1;
                }
                return 1;
            }
        }
        return -1;
    }

/**
 * 1バイトのデーターを別スレッドで保存
 *
 * @param name
 * @param data
 * @param context
 */
public void setOneByteAsync(final String name, final int data,
                            final Context context) {

    // Fire and forget: the write runs on a new thread and errors are dropped, so an immediate
    // getOneByte may still see the old value.
    new Thread(new Runnable() {
        @Override
        public void run() {

            setOneByte(name, data, context);
        }
    }).start();
}

/**
 * Stores one byte in a private file, replacing it (mode 0). OutputStream.write(int) keeps only the
 * low 8 bits: 1 is stored as 1, 256 as 0 and -1 as 255. Failures are ignored.
 */
public void setOneByte(String name, int data, Context context) {

    FileOutputStream fos = null;

    try {

        fos = context.openFileOutput(name, 0);
        fos.write(data);
        fos.flush();

    } catch (FileNotFoundException e) {

    } catch (IOException e) {

    } finally {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {

            }
        }
    }

}

/**
 * 1バイトのデーター取得
 *
 * @param fileName
 * @return
 */
public int getOneByte(String fileName, Context context) {

    // Returns the stored byte as 0 to 255, or 0 when the file is missing or unreadable, or -1 when
    // the file exists but is empty. So -1 written by setOneByte reads back as 255.
    FileInputStream fis = null;
    int data = 0;

    try {
        fis = context.openFileInput(fileName);
        data = fis.read();

    } catch (FileNotFoundException e) {

    } catch (IOException e) {

    } finally {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {

            }
        }
    }

    return data;
}

/**
 * Serializes map as {key:'value',...} and replaces the private file name with its AES encryption.
 * Each value is written through its toString inside single quotes with no escaping. Keys
 * containing ':' or ',' and values containing "'," cannot be parsed back by getCf. Example: a=1
 * and b=x give "{a:'1',b:'x'}", which getCf returns as two Strings. A null map or key is caught
 * and logged.
 */
public void setCf(Map<String, Object> map, String name, String key, Context context) {

    CipherOutputStream cos = null;
    OutputStream fos = null;

    try {
        SecretKeySpec sks = new SecretKeySpec(ByteMixer.mix(key.getBytes()), "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> entry = it.next();
            sb.append(entry.getKey()).append(":'")
                    .append(entry.getValue()).append("'");
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        sb.append("}");

        fos = context.openFileOutput(name, 0);
        cos = new CipherOutputStream(fos, cipher);

        cos.write(sb.toString().getBytes());
        // The final AES block is written only when cos.close() runs in the finally block, which is
        // why cos is closed before fos.
        cos.flush();

    } catch (NoSuchAlgorithmException e) {
        Log.e("EQ", "NoSuchAlgorithmException: " + e.toString());
    } catch (NoSuchPaddingException e) {
        Log.e("EQ", "NoSuchPaddingException: " + e.toString());
    } catch (InvalidKeyException e) {
        Log.e("EQ", "InvalidKeyException: " + e.toString());
    } catch (FileNotFoundException e) {
        Log.e("EQ", "FileNotFoundException: " + e.toString());
    } catch (IOException e) {
        Log.e("EQ", "IOException: " + e.toString());
    } catch (Exception e) {
        Log.e("EQ", "Exception: " + e.toString());
    } finally {

        try {

            if (cos != null) {

                try {
                    cos.close();
                } catch (IOException e) {

                }
            }
            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        } catch (Exception e) {

        }
    }
}

/**
 * Decrypts the private file name with the same key derivation as setCf and parses the
 * {key:'value',...} text back into a map. Quoted values become Strings without their quotes, and
 * unquoted values go through Long.valueOf. Any failure, including a wrong key or a missing file,
 * is logged and returns the entries parsed so far, or an empty map.
 */
public Map<String, Object> getCf(String name, String key, Context context) {

    Map<String, Object> map = new HashMap<String, Object>();

    FileInputStream fis = null;
    CipherInputStream cis = null;
    ByteArrayOutputStream bos = null;

    try {

        fis = context.openFileInput(name);

        SecretKeySpec sks = new SecretKeySpec(ByteMixer.mix(key.getBytes()), "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);

        cis = new CipherInputStream(fis, cipher);

        // データの読み込み
        int in;
        byte[] buf = new byte[1024];
        bos = new ByteArrayOutputStream();

        while ((in = cis.read(buf)) != -1) {
            bos.write(buf, 0, in);
        }

        bos.flush();

        // Decodes with the platform default charset, the same one setCf used in getBytes.
        String result = new String(bos.toByteArray());

        // Text that does not start with "{" leaves the map empty.
        if (result.indexOf("{") == 0) {

            int counterStart = 1;
            boolean endOfField = false;

            while (true) {

                // For a quoted value, the search for the field-ending comma starts at the value's
                // closing quote, so commas inside the value are skipped. Example: in
                // {a:'x,y',b:'2'} with counterStart 1, keyPos is 2 and the "'," is found at 7. The
                // comma search then gives counterEnd 8, key "a" and val "'x,y'".
                int valueFrom = counterStart;
                int keyPos = result.indexOf(":", counterStart);
                if (keyPos != -1 && result.startsWith("'", keyPos + 1)) {
                    int quoteEnd = result.indexOf("',", keyPos + 2);
                    // The last field has no "'," after it, so the quote just before the closing
                    // brace ends the value.
                    if (quoteEnd == -1) {
                        quoteEnd = result.lastIndexOf("'}");
                    }
                    // The closing quote must come after the opening one. An empty value, as in
                    // {a:''}, gives quoteEnd equal to keyPos + 2, which passes and yields "".
                    if (quoteEnd >= keyPos + 2) {
                        valueFrom = quoteEnd;
                    }
                }

                // With no further comma this is the last field, so it ends at "}" and the loop
                // stops after storing it.
                int counterEnd = result.indexOf(",", valueFrom);
                if (counterEnd == -1) {
                    counterEnd = result.indexOf("}", valueFrom);
                    endOfField = true;
                }
                if (counterEnd == -1) {
                    break;
                }

                int keyEnd = result.indexOf(":", counterStart);
                // A field with no ':' before its end stops parsing and keeps the earlier entries.
                if (keyEnd == -1 || keyEnd > counterEnd) {
                    break;
                }

                String key2 = result.substring(counterStart, keyEnd);
                String val = result.substring(keyEnd + 1, counterEnd);

                if (val.indexOf("'") == 0) {
                    map.put(key2, val.substring(1, val.length() - 1));
                } else {
                    // A non-numeric unquoted value throws NumberFormatException, which the generic
                    // catch logs.
                    map.put(key2, Long.valueOf(val));
                }

                if (endOfField == true) {
                    break;
                }

                // Moves past the comma to the next key.
                counterStart = counterEnd + 1;
            }
        }

    } catch (FileNotFoundException e) {
        Log.e("EQ", "FileNotFoundException: " + e.toString());
    } catch (NoSuchAlgorithmException e) {
        Log.e("EQ", "NoSuchAlgorithmException: " + e.toString());
    } catch (NoSuchPaddingException e) {
        Log.e("EQ", "NoSuchPaddingException: " + e.toString());
    } catch (InvalidKeyException e) {
        Log.e("EQ", "InvalidKeyException: " + e.toString());
    } catch (IOException e) {
        Log.e("EQ", "IOException: " + e.toString());
    } catch (Exception e) {
        Log.e("EQ", "Exception: " + e.toString());
    } finally {

        try {

            if (cis != null) {

                try {
                    cis.close();
                } catch (IOException e) {

                }
            }
            if (fis != null) {

                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
            if (bos != null) {

                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        } catch (Exception e) {

        }
    }

    return map;
}

/**
 * Returns only the first line of the file, decoded as UTF-8 and without its line terminator, or
 * null for an empty file. Open and read errors propagate after the streams are closed.
 */
public String readTextFile(String path)
        throws IOException, FileNotFoundException {

    String data = "";

    FileInputStream is = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;

    try {

        is = new FileInputStream(path);
        isr = new InputStreamReader(is, "UTF-8");
        reader = new BufferedReader(isr);

        data = reader.readLine();

    } finally {

        if (reader != null) {

            reader.close();
        }

        if (isr != null) {

            isr.close();
        }

        if (is != null) {

            is.close();
        }
    }

    return data;
}
}
