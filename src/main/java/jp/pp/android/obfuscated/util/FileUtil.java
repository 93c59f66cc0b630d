package jp.pp.android.obfuscated.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.pp.android.tccm.logging.Log;

public final class FileUtil {

    public static byte[] readFileBytes(Context context, String fileNameWithoutFilesDir) {
        if (context == null || fileNameWithoutFilesDir == null) {
            return null;
        }
        FileInputStream input = null;
        ByteArrayOutputStream out = null;
        byte[] byteArray;
        try {
            byteArray = new byte[1024];
            int len;
            String fileName = context.getFilesDir() + "/" + fileNameWithoutFilesDir;
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }
            input = new FileInputStream(fileName);
            out = new ByteArrayOutputStream();
            while ((len = input.read(byteArray)) != -1) {
                out.write(byteArray, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.e("FileManageUtil:readByteArrayDecript:Exception", e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Log.e("FileManageUtil readByteArrayDecript:input.close()", e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("FileManageUtil readByteArrayDecript:out.close()", e);
                }
            }
        }

    }

    public static boolean writeFile(
            Context context,
            String strFileName,
            byte[] byteData) {

        if (context == null) {
            return false;
        }
        if (strFileName == null) {
            return false;
        }
        if (byteData == null) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        try {
            final String fullFileName = context.getFilesDir() + "/" + strFileName;
            File file = new File(fullFileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteData);
            fileOutputStream.flush();
            return true;
        }
        catch (final Exception exception) {
            Log.e("" + exception);
            return false;
        }
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (final IOException ignored) {
                }
            }
        }
    }

    public static byte[] readAsset(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            // 引数が不正な場合
            return null;
        }
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            for (;;) {
                int restSize = is.read(temp);
                if (restSize == -1) {
                    break;
                }
                bos.write(temp, 0, restSize);

            }
            return bos.toByteArray();
        } catch (IOException e) {
            Log.e(
                "BundleUtil",
                "can not get data from aseets file : ",
                null,
                e,
                context
            );
            return null;
        }
    }
}
