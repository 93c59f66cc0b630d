/*
 * Reads a file under the plugin directory as bytes inside a RetryableTask, decrypting them with
 * SecureProfileStore when isAllowedPath accepts the path, the same test writeFileBytes applies
 * before encrypting. FileCache.readFileAsString builds it with the same string for name and path,
 * calls runWithRetry and casts the result to byte[]; null means the file was missing or reading
 * failed.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.pp.android.obfuscated.util.SecureProfileStore;
import jp.pp.android.tccm.logging.Log;

final class FileReadTask extends RetryableTask {

	/**
	 * Appended to the plugin dir with nothing inserted between them.
	 */
	final String path;
	final Context context;

	FileReadTask(String name, Context context, String path) {
		super(name);
		this.context = context;
		this.path = path;
	}

	@Override
	public Object execute() throws Exception {

		byte[] buffer = new byte[1024];
		int byteSize = 0;
		byte[] result = null;
		FileInputStream input = null;
		ByteArrayOutputStream out = null;
		try {

			String filePath = ProfilePaths.getPluginDir(context) + path;

			File file = new File(filePath);
			// A missing path or a directory yields null without opening any stream.
			if (!file.exists() || !file.isFile()) {
				return null;
			}

			// 読み込みストリームを作成
			input = new FileInputStream(filePath);
			out = new ByteArrayOutputStream();

			while ((byteSize = input.read(buffer)) != -1) {
				out.write(buffer, 0, byteSize);
			}

			// The check uses the relative path, not the full file path, matching writeFileBytes,
			// which also checks the relative name.
			if (SecureProfileStore.isAllowedPath(path)) {
				result = SecureProfileStore.decrypt(out.toByteArray());
			} else {
				result = out.toByteArray();
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, leaving result null.
			Log.e("例外：" + e);
			Log.e(
					"FileManageUtil:" + "readByteArrayDecript:"
							+ "Exception", e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}

			} catch (Exception e) {
				Log.e("例外：" + e);
				Log.e("FileManageUtil" + "readByteArrayDecript:"
						+ "input.close()", e);
				// A failure to close discards bytes already read, so the caller sees null.
				result = null;
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.e("例外：" + e);
				Log.e("FileManageUtil" + "readByteArrayDecript:"
						+ "out.close()", e);
				result = null;
			}
		}

		return result;

	}

}
