/*
 * SAX handler that turns a response document into zip files and updates on the shared
 * ConfigDataManager list. Each contentLine element is classified by its key attribute. ConfigData
 * text is stripped of whitespace, Base64-decoded in 80-character slices and written to a marker
 * file; Version and NextKeyword text are buffered. When the enclosing content element ends, the
 * Version text is matched by prefix against entry config names. finishZip then stores the marker
 * file as <version>.zip, and the entry gets its profile id and next key. startElement must open
 * the stream before characters writes to it, and endElement closes it.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.pp.android.tccm.logging.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Config xml 解析クラス<br>
 * <p>
 * Version/ConfigData/NextKeywordの情報の取得を行う。<br>
 */
public final class ConfigXmlHandler extends DefaultHandler {

    private static final int CONFIG_TYPE_NONE = 0;
    private static final int CONFIG_TYPE_CONFIG_DATA = 1;
    private static final int CONFIG_TYPE_VERSION = 2;
    private static final int CONFIG_TYPE_QPS = 3;

    /**
     * Base64 text not yet written: the tail left after each 80-character slice, finished off in
     * endElement.
     */
    private StringBuilder contentBuffer = null;
    private StringBuilder versionBuffer = null;
    private StringBuilder nextKeywordBuffer = null;

    /**
     * Which text the parser is inside; set in startElement from the contentLine key and reset to
     * NONE when that contentLine ends.
     */
    private int configType = CONFIG_TYPE_NONE;
    private ArrayList<ConfigDataManager> configList = null;
    /**
     * Marker file stream for the current ConfigData element; null outside one or after a decode
     * error.
     */
    private FileOutputStream outputStream = null;
    /**
     * Set when writing ConfigData fails within the current content element.
     */
    private boolean writeFailed = false;
    private Context context;


    /**
     * Keeps the caller's list itself, so profile ids, data versions and levels set during parsing
     * are visible to the caller.
     */
    public ConfigXmlHandler(ArrayList<ConfigDataManager> configList, Context context) {
        this.configList = configList;
        this.context = context;
    }

    /**
     * Empty input writes nothing. A write error is logged and marks the content as failed; a
     * decode error closes the stream and is rethrown.
     */
    private void writeDecodedChunk(final String encodedData)
    {
        if (!TextUtils.isEmpty(encodedData)) {
            byte[] chunk;
            try {
                chunk = Base64.decode(encodedData.getBytes(), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception closeError) {
                    Log.e("Remote", closeError);
                }
                outputStream = null;
                throw e;
            }
            try {
                if (outputStream != null) {
                    // A null stream drops the chunk without marking a failure.
                    outputStream.write(chunk);
                }
            } catch (Exception e) {
                writeFailed = true;
                Log.e("Remote", e);
            }
        }
    }

    /**
     * Passes <profileId>.zip to FileCache.appendToFile, then deletes the marker file.
     */
    private void finishZip(String profileId)
    {
        FileCache.appendToFile(profileId + ".zip", context);

        FileCache.deleteMarkerFile(context);
    }

    /**
     * (非 Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
        super.characters(ch, start, length);
        String buff;
        // SAX may split one element's text across several calls, so each case appends to its
        // buffer.
        switch (configType) {
        case CONFIG_TYPE_CONFIG_DATA:
            buff = new String(ch, start, length);
            // Whitespace is removed so line breaks inside the Base64 body do not shift the slice
            // boundaries.
            buff = buff.replaceAll("[\t \r\n]", "");
            contentBuffer.append(buff);

            String check = contentBuffer.toString().trim();
            // 80 is a multiple of 4, so each slice decodes on Base64 group boundaries. Example:
            // 100 buffered characters write the first 80 and keep 20 for the next call or for
            // endElement.
            if(check.length() > 80) {
                String write = check.substring(0, 80);
                String next = check.substring(80);
                writeDecodedChunk(write);

                contentBuffer = new StringBuilder(next);
            }
            break;
        case CONFIG_TYPE_QPS:
            buff = new String(ch, start, length);
            nextKeywordBuffer.append(buff);
            break;
        case CONFIG_TYPE_VERSION:
            buff = new String(ch, start, length);
            versionBuffer.append(buff);
            break;
        }
    }

    /**
     * (非 Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // 終了時の要素名からどの要素までを追っているかを判断する。
        if (localName.equals("content")) {
            // The Version text is the profile id. An entry matches when its config name is a
            // prefix, e.g. "cfg-a" matches "cfg-a-00012", and the first match in list order wins.
            String profileId = versionBuffer.toString().trim();

            ConfigDataManager matchConfig = null;

            for (ConfigDataManager configData : configList) {
                if (profileId.length() >= configData.getConfigName().length() &&
                        profileId.substring(0,configData.getConfigName().length()).equals(configData.getConfigName())) {
                    matchConfig = configData;
                    break;
                }
            }

            // With no match or a failed write, this content is dropped: no zip is stored and the
            // entry is unchanged.
            if (matchConfig == null || writeFailed) {
                return;
            }

            // Ids are compared as strings. If the entry already has an id, a greater new id
            // replaces it and the old zip is deleted, a smaller one is dropped, and an equal one
            // is stored again.
            if (matchConfig.getProfileId() != null && profileId.compareTo(matchConfig.getProfileId()) > 0) {
                // 既に一つ profile zip を受信済みなので貰ったデータの方が新しい場合はConfigに設定して現在のzipは削除する。
                String extName = matchConfig.getProfileId() + ".zip";
                Context context = this.context;
                String zipPath = ProfilePaths.getDownloadDir(context) + extName;
                File delFile = new File(zipPath);
                delFile.delete();
            } else if (matchConfig.getProfileId() != null && profileId.compareTo(matchConfig.getProfileId()) != 0) {
                // 既に一つ profile zip を受信済みなので貰ったデータの方が新しくない場合破棄する。
                return;
            }

            finishZip(profileId);
            matchConfig.setProfileId(profileId);

            // NextKeyword text starting with "cfg" becomes the entry's pending key for the next
            // send pass; otherwise the entry has no pending key and is set to level 2.
            if (!TextUtils.isEmpty(nextKeywordBuffer) && nextKeywordBuffer.toString().trim().startsWith("cfg")) {
                matchConfig.setDataVersion(nextKeywordBuffer.toString().trim());
            } else {
                matchConfig.setDataVersion(null);
                matchConfig.setLevel(2);
            }
            // Cleared so a content element without NextKeyword does not reuse the previous one;
            // TextUtils.isEmpty treats null as empty.
            nextKeywordBuffer = null;
        } else if (localName.equals("contentLine")) {
            switch (configType) {
            case CONFIG_TYPE_CONFIG_DATA:
                // Decodes and writes whatever text is left, then flushes and closes. If a decode
                // error already nulled the stream, the write throws and the content is marked
                // failed.
                FileOutputStream fileOutputStream = this.outputStream;
                try {
                    byte[] chunk = Base64.decode(contentBuffer.toString().getBytes(), Base64.DEFAULT);
                    fileOutputStream.write(chunk);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    writeFailed = true;
                    Log.e("Remote", e);
                }
                finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        Log.e("Remote", e);
                    }
                }
                this.outputStream = null;
                break;
            case CONFIG_TYPE_QPS:
                break;
            case CONFIG_TYPE_VERSION:
                break;
            }
            // 読み込み終了後、状態を初期値に戻しておく。
            configType = CONFIG_TYPE_NONE;
        }
    }

    /**
     * (非 Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(final String uri, final String localName, final String name, final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // 開始時の要素名からどの要素までを追っているかを判断する。
        if (localName.equals("content")) {
            // Each content element deletes any stale marker file and clears the failure flag, so a
            // failure in one content does not block the next.
            FileCache.deleteMarkerFile(context);
            writeFailed = false;
            return;
        } else if (localName.equals("contentLine")) {

            // Other key values leave configType at NONE, so their text is ignored.
            if (attributes.getValue("key").equals("ConfigData")) {
                configType = CONFIG_TYPE_CONFIG_DATA;
                contentBuffer = new StringBuilder();

                Context context = this.context;
                outputStream = FileCache.openMarkerStream(context);
            } else if (attributes.getValue("key").equals("Version")) {
                // endElement for content reads versionBuffer, so a Version contentLine must come
                // before each content element ends.
                versionBuffer = new StringBuilder();
                configType = CONFIG_TYPE_VERSION;
            } else if (attributes.getValue("key").equals("NextKeyword")) {
                nextKeywordBuffer = new StringBuilder();
                configType = CONFIG_TYPE_QPS;
            }
        }
    }
}
