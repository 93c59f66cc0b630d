/*
 * Reads the first line of a UTF-8 file and writes string bytes to external storage or to
 * app-private storage. Streams are closed in finally blocks, so a failed read or write still
 * releases the file.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyFileManager {


    /**
     * Returns only the first line, or null for an empty file; the reader chain is closed outermost
     * first.
     */
    protected String readTextFile(String fileName) throws IOException {
        FileInputStream in = null;
        InputStreamReader inReader = null;
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            in = new FileInputStream(fileName);
            inReader = new InputStreamReader(in, "UTF-8");
            bufferedReader = new BufferedReader(inReader);
            line = bufferedReader.readLine();
        } finally {
            if (bufferedReader != null)
                bufferedReader.close();
            if (inReader != null)
                inReader.close();
            if (in != null)
                in.close();
        }

        return line;
    }

    /**
     * Returns false for missing arguments or unavailable external storage, and true only after the
     * bytes are written. folderName is appended straight to the storage root, so it needs a
     * leading "/": "/app" yields "<root>/app/<fileName>", and "" the root itself.
     */
    protected boolean writeExternalFile(String folderName, String fileName, String valueName)
            throws IOException {

        if (folderName == null || fileName == null
                || fileName.length() == 0 || valueName == null || fileName.length() == 0) {
            return false;
        }
        else {

            FileOutputStream fos = null;
            boolean isStored = false;
            ExternalStorage es = new ExternalStorage();

            if (es.getAvailStat()) {

                try {
                    File dir = new File(Environment.getExternalStorageDirectory() + folderName);

                    if (!dir.exists()) {
                        // mkdir makes only the last folder level and its result is not checked, so
                        // a missing parent surfaces as an exception when the stream opens.
                        dir.mkdir();
                    }

                    String filePath = Environment.getExternalStorageDirectory().toString()
                            + folderName + "/" + fileName;
                    File file = new File(filePath);
                    fos = new FileOutputStream(file);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    fos.write(valueName.getBytes());
                    isStored = true;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }

            return isStored;

        }

    }

    /**
     * mode goes straight to openFileOutput, so Context.MODE_PRIVATE replaces the file. Missing
     * arguments return without writing and without any signal.
     */
    protected void writeInternalFile(Context context, String fileName, String valueName, int mode)
            throws IOException {

        if (context == null || fileName == null || fileName.length() == 0 || valueName == null
                || fileName.length() == 0) {
            return;
        }
        else {
            FileOutputStream fos = null;

            try {

                fos = context.openFileOutput(fileName, mode);
                fos.write(valueName.getBytes());


            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }

    }

}
