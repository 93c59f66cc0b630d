/*
 * Manages profile files on disk: zipped downloads in the download directory are unpacked into a
 * temp directory, then copied or rewritten into the plugin directory, and the temp copies are
 * pruned. Writes through writeFileBytes and reads through FileReadTask both pass the name to
 * SecureProfileStore.isAllowedPath, so a path encrypted on write is decrypted on read. A single
 * marker file at ProfilePaths.getTempFilePath is shared by three methods: openMarkerStream's
 * stream fills it, appendToFile appends its bytes onto a download-directory file, and
 * deleteMarkerFile removes it. Most failures are logged and turned into null, false or no effect.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import jp.pp.android.obfuscated.util.SecureProfileStore;
import jp.pp.android.tccm.logging.Log;

/**
 * ファイルキャッシュクラス
 */
public final class FileCache {

    // zipの最初のエントリを文字列として読み込む
    public static String readZipEntryText(final File file) {
        // Reads only the first zip entry; the loop stops when read returns -1 at the end of that
        // entry, so later entries are never read.
        final byte[] buffer = new byte[1024];
        int byteSize = 0;

        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            zipInputStream.getNextEntry();
            outputStream = new ByteArrayOutputStream();

            while ((byteSize = zipInputStream.read(buffer, 0, 1024)) >= 0) {
                outputStream.write(buffer, 0, byteSize);
            }

            zipInputStream.closeEntry();
            // toString decodes the bytes with the platform default charset.
            return outputStream.toString();

        } catch (Exception e) {
            Log.e("Remote", e);
            // Any failure, including a missing file, yields null after logging.
            return null;

        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }
        }
    }

    public static boolean writeFileBytes(final byte[] contents, final String fileName, final Context context) {
        // The write runs inside RetryableTask.execute, and the Object returned by runWithRetry is
        // cast back to Boolean.
        Boolean isSuccess = (Boolean) new RetryableTask(fileName) {
            @Override
            public Object execute() throws Exception {
                FileOutputStream outputStream = null;
                try {
                    // Null contents, an empty name, or a name ending in "/" are refused with false
                    // before anything is touched.
                    if (contents == null || TextUtils.isEmpty(fileName)) {
                        return false;
                    }
                    if (fileName.endsWith("/")) {
                        return false;
                    }
                    byte[] contentsData = contents;
                    // The same isAllowedPath check guards decryption in FileReadTask, so files
                    // written encrypted here are read back decrypted.
                    if (SecureProfileStore.isAllowedPath(fileName)) {
                        contentsData = SecureProfileStore.encrypt(contents);
                    }

                    File newFile = new File(ProfilePaths.getPluginDir(context) + fileName);

                    File dirFile;
                    // Parent directories are created only when the target is new; an existing file
                    // is overwritten in place by the FileOutputStream below.
                    if (!newFile.exists()) {
                        dirFile = newFile.getParentFile();
                        dirFile.mkdirs();
                    }

                    outputStream = new FileOutputStream(newFile);
                    outputStream.write(contentsData);
                    outputStream.flush();
                    return true;

                } catch (Exception e) {
                    Log.e("例外：" + e);
                    return false;

                } finally {
                    // An exception from close here is not caught and leaves execute as a thrown
                    // exception.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        }.runWithRetry();

        // A null result from runWithRetry counts as failure, just like false.
        if (isSuccess == null || !isSuccess.booleanValue()) {
            return false;
        }

        return true;
    }

    /**
     * Returns null if the marker file can't be opened; otherwise the caller owns the stream and
     * must close it.
     */
    public static FileOutputStream openMarkerStream(final Context context) {
        FileOutputStream fileOutputStream = null;

        File flag_file = new File(ProfilePaths.getTempFilePath(context));

        try {
            fileOutputStream = new FileOutputStream(flag_file);

        } catch (Exception e) {
            Log.e("Remote", e);
        }
        return fileOutputStream;

    }

    public static void unzipTo(final String fileName,
            final String subFldName,
            final Context context) {

        // Source is "<download dir><fileName>.zip" and target "<temp dir><subFldName>"; e.g.
        // fileName "a" with subFldName "x/a" reads "…a.zip" and writes "…x/a".
        String in_fname = ProfilePaths.getDownloadDir(context) + fileName + ".zip";
        String fname = ProfilePaths.getTempDir(context) + subFldName;

        extractZip(in_fname, fname);
    }

    public static void extractDb(final String string, Context context) {
        String in_fname = ProfilePaths.getDownloadDir(context) + string + ".zip";
        // Output goes to "db/<string>" under the temp dir; "db/" is three characters, the same
        // count importCachedFile cuts off.
        String fname = ProfilePaths.getTempDir(context) + "db/" + string;

        extractZip(in_fname, fname);

    }

    public static void extractQps(final String string, Context context) {
        String in_fname = ProfilePaths.getDownloadDir(context) + string + ".zip";
        // Output goes to "qps/<string>" under the temp dir; "qps/" is four characters, the same
        // count exportFile cuts off.
        String fname = ProfilePaths.getTempDir(context) + "qps/" + string;

        extractZip(in_fname, fname);
    }

    public static void deleteMarkerFile(Context context) {
        File profile_file = new File(ProfilePaths.getTempFilePath(context));
        // Only a regular file is deleted; a directory at that path is left alone.
        if (profile_file.exists() && profile_file.isFile()) {
            profile_file.delete();
        }
    }

    public static boolean hasPendingFiles(Context context) {
        File cacheFile = new File(ProfilePaths.getDownloadDir(context));
        ArrayList<String> fileNameList = new ArrayList<String>();

        File[] files = cacheFile.listFiles();
        // listFiles returns null when the download dir is missing or unreadable, which counts as
        // nothing pending.
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.isFile()) {
                fileNameList.add(file.getName());
            }
        }

        // Only regular files count, so subdirectories alone give false; a true result also ensures
        // the temp dir exists.
        if (!fileNameList.isEmpty()) {
            File tempFile = new File(ProfilePaths.getTempDir(context));
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }

            return true;
        }

        return false;
    }

    public static void appendToFile(final String subFldName, Context context) {
        // Bytes flow from the marker file into the download-dir file, which is opened in append
        // mode so its earlier contents are kept.
        final File fileToAppend = new File(ProfilePaths.getDownloadDir(context) + subFldName);
        File tempFile = new File(ProfilePaths.getTempFilePath(context));

        final byte[] buffer = new byte[1024];
        int byteSize = 0;

        FileInputStream inputStm = null;
        FileOutputStream outputStm = null;
        try {
            inputStm = new FileInputStream(tempFile);
            outputStm = new FileOutputStream(fileToAppend, true);

            while ((byteSize = inputStm.read(buffer)) != -1) {
                outputStm.write(buffer, 0, byteSize);
            }
            outputStm.flush();

        } catch (Exception e) {
            Log.e("Remote", e);

        } finally {
            try {
                if (outputStm != null) {
                    outputStm.close();
                }
            } catch (IOException e) {
                Log.e("Remote outputStm exception", e);
            }

            try {
                if (inputStm != null) {
                    inputStm.close();
                }
            } catch (IOException e) {
                Log.e("Remote inputStm exception", e);
            }
        }
    }

    public static String readCachedText(final String remoteName, Context context) {
        // The leading "/" sits between the plugin dir, which FileReadTask prepends, and the name;
        // the result is null when the file is missing or unreadable.
        return readFileAsString("/" + remoteName, context);
    }

    public static void resetCacheDir(Context context) {
        // deleteRecursively prefixes the plugin dir unless the path already starts with it; the
        // download dir is then recreated empty.
        deleteRecursively(ProfilePaths.getDownloadDir(context), context);
        new File(ProfilePaths.getDownloadDir(context)).mkdirs();
    }

    public static ArrayList<String> listCachedFiles(Context context) {
        ArrayList<String> fileList = new ArrayList<String>();
        // Paths come back relative to the temp dir, e.g. "db/abc" for a file at "<temp
        // dir>db/abc".
        collectFiles(ProfilePaths.getTempDir(context), fileList, context);
        return fileList;
    }

    public static void importCachedFile(final String subFldName, Context context) {
        // 展開先パス
        final String sourceFilePath = ProfilePaths.getTempDir(context) + subFldName;

        // Drops the first three characters, so "db/abc" is written to "<plugin dir>abc"; a name
        // shorter than three characters makes substring throw.
        final String fileNameAfterImport = subFldName.substring(3);
        final String desFilePath = ProfilePaths.getPluginDir(context) + fileNameAfterImport;

        // ファイルを対象ディレクトリにコピーする
        if (copyFileChannel(sourceFilePath, desFilePath)) {
            // The temp copy is removed only after a successful copy, so a failed import leaves the
            // source in place.
            deleteCachedFile(subFldName, context);
        }
    }

    public static void exportFile(final String subFldName, Context context) {
        // 展開先パス
        final String sourceFilePath = ProfilePaths.getTempDir(context) + subFldName;

        // Drops the first four characters, e.g. "qps/abc" becomes "abc".
        final String fileNameAfterExport = subFldName.substring(4);
        final String desFilePath = ProfilePaths.getPluginDir(context) + fileNameAfterExport;

        // ファイルを対象ディレクトリにコピーする
        copyFileChannel(sourceFilePath, desFilePath);
        // Unlike importCachedFile, the temp copy is deleted whether or not the copy succeeded.
        deleteCachedFile(subFldName, context);
    }

    public static void rewriteFile(final String fileName, Context context) {
        // The temp-dir path is handed to readFileAsString, which FileReadTask prefixes with the
        // plugin dir; the text is re-encoded with the default charset and written back through
        // writeFileBytes, which may encrypt it depending on isAllowedPath.
        String contentText = readFileAsString(ProfilePaths.getTempDir(context) + fileName, context);
        byte[] clearContents = contentText.getBytes();
        writeFileBytes(clearContents, fileName, context);
        deleteCachedFile(fileName, context);
    }

    private static boolean copyFileChannel(final String sourceFilePath, final String desFilePath) {

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel in = null, out = null;
        boolean isOk = false;

        try {
            inputStream = new FileInputStream(sourceFilePath);
            in = inputStream.getChannel();

            outputStream = new FileOutputStream(desFilePath);
            out = outputStream.getChannel();

            // A single transferTo call copies from position 0 for in.size() bytes.
            in.transferTo(0, in.size(), out);

            // Set only if transferTo returned without an IOException; other exception types are
            // not caught here and propagate.
            isOk = true;

        } catch (IOException e) {
            Log.e("Remote", e);
        } finally {
            try {
                if (in != null) {
                    // Closing each channel also closes the stream it came from.
                    in.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }
        }

        return isOk;
    }

    private static void extractZip(final String in_fname, final String fname) {

        File file;
        FileInputStream fileInput;
        FileOutputStream fileOutput;
        ZipInputStream zipInputStream;
        final byte[] buffer = new byte[1024];
        int byteSize = 0;

        file = null;

        fileOutput = null;
        zipInputStream = null;
        try {
            file = new File(fname);
            // Parent directories of the target are created before the zip is opened, so a nested
            // name like "db/abc" can be written.
            file.getParentFile().mkdirs();

            fileInput = new FileInputStream(in_fname);
            zipInputStream = new ZipInputStream(fileInput);
            // Only the first entry is copied; the loop ends at the end of that entry.
            zipInputStream.getNextEntry();
            fileOutput = new FileOutputStream(file);

            while ((byteSize = zipInputStream.read(buffer, 0, 1024)) >= 0) {
                fileOutput.write(buffer, 0, byteSize);
            }

            zipInputStream.closeEntry();

        } catch (Exception e) {
            Log.e("Remote", e);
            // On failure the parent directory is removed; File.delete removes a directory only
            // when it is empty, so a directory holding other files survives.
            if (file != null && file.getParentFile() != null) {
                file.getParentFile().delete();
            }

        } finally {

            try {
                if (zipInputStream != null) {
                    // Closing the ZipInputStream also closes the wrapped FileInputStream.
                    zipInputStream.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }

            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (IOException e) {
                Log.e("Remote", e);
            }

        }
    }

    private static void collectFiles(String fileName,
            ArrayList<String> fileList, Context context) {
        File file = new File(fileName);
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (File subFile : fileArray) {
                if (subFile.isDirectory()) {
                    collectFiles(subFile.getAbsolutePath(), fileList, context);
                } else if (subFile.isFile()) {
                    // Cuts the temp-dir prefix off the absolute path, which assumes getTempDir
                    // returns the same absolute form that getAbsolutePath yields.
                    fileList.add(subFile.getAbsolutePath().substring(
                            ProfilePaths.getTempDir(context).length()));
                }
            }
        }
    }

    private static String readFileAsString(final String subFldName, Context context) {

        byte[] readByteArrayDecript = (byte[]) new FileReadTask(subFldName, context, subFldName).runWithRetry();

        // ファイル読み込みエラー
        if (readByteArrayDecript == null) {
            return null;
        }

        // Bytes are decoded with the platform default charset.
        return new String(readByteArrayDecript);
    }

    private static void deleteRecursively(final String fileName, Context context) {
        // ファイル名が空である場合、処理を行わない
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        //１．実際のPATHを取得する　
        String dstPropertyPluginPath = ProfilePaths.getPluginDir(context);

        //２．実際のPATHにより削除する　
        String pathStringName = fileName;
        // A path already under the plugin dir is used as is; otherwise it is treated as relative
        // to it. Recursive calls pass absolute child paths and so take the first branch.
        if (!fileName.startsWith(dstPropertyPluginPath)) {
            pathStringName = dstPropertyPluginPath + fileName;
        }

        File folderFile = new File(pathStringName);
        if (folderFile.exists() && folderFile.isDirectory()) {
            File[] files = folderFile.listFiles();

            // Files are deleted first; each subdirectory is emptied by recursion and then deleted,
            // and the folder itself goes last.
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file.getAbsolutePath(), context);
                    file.delete();
                }
            }

            folderFile.delete();
        }
    }

    private static void deleteCachedFile(final String subFldName, Context context) {
        String fname = ProfilePaths.getTempDir(context) + subFldName;
        deleteWithEmptyParents(fname, 5, context);
    }

    private static void deleteWithEmptyParents(final String fileName,
            final int upperCount,
            Context context) {
        // ファイル名が空である場合、処理を行わない
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        String pluginPath = ProfilePaths.getPluginDir(context);

        String pathStringName = fileName;
        // indexOf accepts the plugin dir anywhere in the path, not only as a prefix.
        if (fileName.indexOf(pluginPath) < 0) {
            pathStringName = pluginPath + fileName;
        }

        File file = new File(pathStringName);
        file.delete();

        // 空になった親ディレクトリを最大5階層まで削除する
        for (int i = 0; i < 5; i++) {
            // Each step climbs one level: an empty parent is deleted, and climbing stops at the
            // first non-empty directory or once the path is no longer longer than the plugin dir,
            // so the length check keeps the plugin dir itself. E.g. deleting "<plugin>a/b/c.txt"
            // tries "a/b", then "a", then stops at "<plugin>".
            file = file.getParentFile();
            if (file != null && file.getAbsolutePath().length() > ProfilePaths.getPluginDir(context).length()) {
                if (file.list().length == 0) {
                    file.delete();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }
}
