/*
 * Builds batched key requests for a list of ConfigDataManager entries, sends each batch through
 * ConfigDownloader, then checks, unpacks and applies the files left on disk. startSync is the only
 * public entry point. It first applies any leftover temp files. It then fills configList with a
 * default entry, plus two more when a plugin is registered. resolveConfigs then derives a key for
 * each entry and the base request parameters. sendPendingConfigs and sendUnsentConfigs share
 * requestBuffer, baseParams and maxRequestLength through appendKeyParam and sendBatch.
 * cleanOldFiles, downloadConfigFiles and processStoredFiles then act on the downloaded files in
 * that order.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.pp.android.obfuscated.database.TccmStatusDao;
import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.tccm.logging.Log;

/**
 * Qps/Skd 設定ファイル更新取得クラス<br>
 * 各ConfigDataManagerのリストのうち、ProfileIDを取得できたものの設定ファイルをダウンロードおよび展開を行う。<br>
 *
 */
public final class ConfigSyncer {

    /**
     * Request being built; each send loop resets it to baseParams before appending key parameters,
     * and sendBatch reads it as the full request.
     */
    private StringBuilder requestBuffer = null;

    private final ProfilePlugin plugin;

    /**
     * Filled only in startSync and handed to every ConfigDownloader, so all batches work on the
     * same entries.
     */
    private ArrayList<ConfigDataManager> configList = null;

    /**
     * Base query string read from the stored remote config in resolveConfigs; if it stays empty,
     * startSync returns before resetting the cache or sending anything.
     */
    private String baseParams = null;

    /**
     * Length limit checked by appendKeyParam; when the stored value is null it is 0, and then no
     * key fits, because every length exceeds 0 - 7.
     */
    private int maxRequestLength = 0;

    /**
     * コンストラクタ.<br>
     * <br>
     */
    public ConfigSyncer(final ProfilePlugin plugin) {
        // The plugin supplies the context and file names; the list starts empty.
        this.plugin = plugin;
        this.configList = new ArrayList<ConfigDataManager>();
    }

    /**
     * 設定情報を送信します。
     *
     * @param numDownloaded 設定情報の数
     */
    private void sendBatch(int numDownloaded) {
        // Asks for twice as many items as keys sent, e.g. 3 keys in the batch append "&ps=6".
        String maxItems = String.valueOf(numDownloaded * 2);
        requestBuffer.append("&ps=" + maxItems);
        Log.d("Remote:" + requestBuffer.toString());

        // 設定情報を取得します。
        ConfigDownloader downloader = new ConfigDownloader(configList);
        Context context = plugin.context;
        // Each batch gets a fresh downloader over the shared configList, given the complete
        // request text and the plugin context.
        downloader.download(requestBuffer.toString(), context);
    }

    /**
     * Reads the version text stored in a downloaded zip and keeps the file only when its name
     * starts with that version. On a mismatch or a missing version, the first entry whose config
     * name prefixes the file name loses its profile id, which makes downloadConfigFiles skip it,
     * and the file is deleted.
     */
    private void checkConfigFile(File cacheFile) {
        String versionXml = FileCache.readZipEntryText(cacheFile);
        String fileName = cacheFile.getName();

        VersionXmlParser versionXmlParser = new VersionXmlParser(versionXml);
        String zipVersion = versionXmlParser.parseVersion();

        if (!TextUtils.isEmpty(zipVersion)) {
            // For example, version "cfg-x-00010" keeps a file named "cfg-x-00010.zip".
            if (fileName.startsWith(zipVersion)) {
                Log.d("Remote:" + fileName + " ： チェック正常終了");
            } else {
                Log.d("Remote:" + fileName + " ： " + "XMLファイル内のバージョンと受信したバージョンが不一致");
                for (ConfigDataManager configData : configList) {
                    if (fileName.startsWith(configData.getConfigName())) {
                        // 旧ファイルのため捨てる
                        configData.setProfileId(null);
                        break;
                    }
                }
                cacheFile.delete();
            }
        } else {
            Log.d(fileName + " ： " + "XMLファイル内にコンフィグバージョンが存在しない");
            for (ConfigDataManager configData : configList) {
                if (fileName.startsWith(configData.getConfigName())) {
                    // 不正ファイルのため捨てる
                    configData.setProfileId(null);
                    break;
                }
            }
            cacheFile.delete();
        }
    }

    /**
     * Appends one key as "&k=<package or sandbox name>-<key>" unless the current length plus the
     * key length exceeds maxRequestLength minus 7. A false result makes the caller end the current
     * batch. Example: with limit 100 and 80 characters buffered, a 15-character key is refused (95
     * > 93).
     */
    private boolean appendKeyParam(String key) {
        if (requestBuffer.length() + key.length() > maxRequestLength - 7) {
            return false;
        }
        requestBuffer.append("&k=" + ConditionUtil.getPackageNameOrSandbox(plugin.context) + "-" + key);
        return true;
    }

    /**
     * Sets on each entry the file name that the send loops use as its request key. Type 1 takes
     * its key, baseParams and maxRequestLength from elements 0, 1 and 2 of the stored remote
     * config, in that order. Type 2 reads the cached file at its path and uses the version inside
     * it. Other types keep the name they already have.
     */
    private void resolveConfigs() {
        for (ConfigDataManager configData : configList) {
            switch (configData.getConfigType()) {
            case 1: {
                @SuppressWarnings("unchecked")
                ArrayList<Object> params = TccmStatusDao.getRemoteConfig(plugin.context);

                String defaultKey = (String)params.get(0);
                baseParams = (String)params.get(1);
                Integer maxLength = (Integer)params.get(2);
                if (maxLength != null) {
                    maxRequestLength = maxLength;
                } else {
                    maxRequestLength = 0;
                }
                configData.setFileName(defaultKey);
                break;
            }
            case 2: {
                String path = configData.getFilePath();

                Context context = plugin.context;
                String readFileText = FileCache.readCachedText(path, context);

                String fileName;
                if (!TextUtils.isEmpty(readFileText)) {
                    VersionXmlParser versionXmlParser = new VersionXmlParser(readFileText);
                    // A non-empty version becomes the key itself; only cached text without a
                    // version falls back to the suffixed config name.
                    String version = versionXmlParser.parseVersion();
                    if (TextUtils.isEmpty(version)) {
                        fileName = configData.getConfigName() + "-10000"; /*リトライ用ファイル名**/
                    } else {
                        fileName = version;
                    }
                } else {
                    fileName = configData.getConfigName() + "-00000"; /*未取得ファイルの初回時ファイル名**/
                }
                configData.setFileName(fileName);
                break;
            }
            }
        }
    }

    private void sendPendingConfigs() {
        // Expects every entry to be at level 0 on entry. The loop ends when each one has been
        // moved to level 1 here, or when a pass fits no key. Each pass sends one batch. A key
        // that does not fit ends the pass, and the next batch starts with the remaining entries.
        int doneCount = 0;
        while (doneCount != configList.size()) {
            // Every batch restarts from baseParams, so each request carries the base query plus
            // only its own keys.
            requestBuffer = new StringBuilder(baseParams);
            int pendingCount = 0;

            for (ConfigDataManager configData : configList) {
                if (configData.getLevel() != 0) {
                    continue;
                }

                String fileName = configData.getFileName();
                if (!appendKeyParam(fileName)) {
                    break;
                }

                configData.setLevel(1);
                doneCount++;
                pendingCount++;
            }
            if (pendingCount <= 0) {
                return;
            }
            // Example: three level-0 entries with room for two keys. The first pass sends two keys
            // with ps=4, and the second pass sends the last key with ps=2.
            sendBatch(pendingCount);
        }
    }

    /**
     * Sends the follow-up keys held as data versions, which ConfigXmlHandler sets from NextKeyword
     * text. Each key sent is cleared and its entry set to level 1. The loop ends when a pass finds
     * no pending key or none fits. If a batch's download sets new data versions, the next pass
     * sends them.
     */
    private void sendUnsentConfigs() {
        while (true) {
            requestBuffer = new StringBuilder(baseParams);
            int pendingCount = 0;

            for (ConfigDataManager configData : configList) {
                String fileName = configData.getDataVersion();
                if (fileName == null) {
                    continue;
                }

                if (!appendKeyParam(fileName)) {
                    break;
                }

                configData.setLevel(1);
                configData.setDataVersion(null);
                pendingCount++;
            }

            if (pendingCount <= 0) {
                return;
            }

            sendBatch(pendingCount);
        }
    }

    /**
     * Lists the download dir and runs checkConfigFile on each file whose name does not start with
     * either fixed prefix; files with those prefixes are left alone.
     */
    private void cleanOldFiles() {
        Context context = plugin.context;
        String dlDir = ProfilePaths.getDownloadDir(context);
        File[] fileList = new File(dlDir).listFiles();
        for (File file : fileList) {
            String name = file.getName();
            if (name.startsWith("cfg-qps-android-jp-") ||
                    name.startsWith("cfg-skd-android-jp-")) {
                continue;
            }

            // バージョンを検証し、不一致のファイルは削除する
            checkConfigFile(file);
        }
    }

    /**
     * Handles each entry that holds a profile id. Type 4 entries go to extractDb and type 3
     * entries to extractQps, and nothing more is done for them. Other types are unzipped to their
     * file path, and the file at that path under the temp dir is read fully and written back
     * through writeFileBytes. Errors are logged per entry and the loop continues.
     */
    private void downloadConfigFiles() {
        for (ConfigDataManager configData : configList) {
            String profileId = configData.getProfileId();
            if (TextUtils.isEmpty(profileId)) {
                continue;
            }

            boolean pluggable;
            if (configData.getConfigType() == 3
                    || configData.getConfigType() == 4) {
                if (configData.getConfigType() == 4){
                    FileCache.extractDb(profileId, plugin.context);
                } else {
                    FileCache.extractQps(profileId, plugin.context);
                }
                pluggable = false;
            } else {
                FileCache.unzipTo(profileId, configData.getFilePath(), plugin.context);
                pluggable = true;
            }

            if (!pluggable) {
                continue;
            }

            String path = configData.getFilePath();
            Context context = plugin.context;
            String targetPath = ProfilePaths.getTempDir(context) + path;

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(targetPath);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int read;
                while ((read = fileInputStream.read(buf)) != -1) {
                    baos.write(buf, 0, read);
                }

                byte[] photoBytes = baos.toByteArray();

                if (photoBytes != null) {
                    FileCache.writeFileBytes(photoBytes, targetPath, context);
                }
            } catch (Exception e) {
                Log.e("Remote", e);
            } finally {
                // Closed in finally so a failed read or write still releases the stream.
                try {
                    if (fileInputStream != null){
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    Log.e("Remote", e);
                }
            }
        }
    }

    /**
     * Routes every cached file by its path. Paths containing "qps/" are exported, else paths
     * containing "db/" are imported, and all others are rewritten; the qps check wins when both
     * appear. reloadConfig runs once after the loop, even when there are no files.
     */
    private void processStoredFiles() {
        for (String filePath : FileCache.listCachedFiles(plugin.context)) {
            boolean qpsRoute = filePath.indexOf("qps/") >= 0;
            boolean dbRoute = filePath.indexOf("db/") >= 0;

            if (qpsRoute) {
                Context context = plugin.context;
                FileCache.exportFile(filePath, context);
            } else {
                if (dbRoute) {
                    Context context = plugin.context;
                    FileCache.importCachedFile(filePath, context);
                } else {
                    Context context = plugin.context;
                    FileCache.rewriteFile(filePath, context);
                }
            }
        }
        plugin.reloadConfig();
    }

    /**
     * 設定ファイルの取得を行います。<br>
     * <p>
     * 設定ファイル解析結果からProfileIDを取得できたデータのみ、設定ファイルの取得を行う。<br>
     */
    public void startSync() {
        Context context = plugin.context;
        String configZipPath = ProfilePaths.getTempDir(context);
        // If the temp dir already exists, its files are applied and the config reloaded before any
        // new request is made.
        boolean tempFilesExist = new File(configZipPath).exists();
        if (tempFilesExist) {
            processStoredFiles();
        }

        ConfigDataManager defaultEntry = new ConfigDataManager();
        defaultEntry.useDefaultConfig(plugin.context);
        configList.add(defaultEntry);

        PluginRegistry registry = PluginRegistry.getRegistry(plugin.context);
        // The second and third entries are added only when the plugin named by
        // PluginBase.profileName is registered; otherwise only the default entry is synced.
        if (registry.isPluginRegistered(PluginBase.profileName)) {
            ConfigDataManager qpsEntry = new ConfigDataManager();
            qpsEntry.useQpsConfig(plugin.context, plugin.getQpsFileName());
            configList.add(qpsEntry);

            ConfigDataManager dbEntry = new ConfigDataManager();
            dbEntry.useSkdConfig(plugin.context, plugin.getSkdFileName());
            configList.add(dbEntry);
        }

        Log.d("cnfDataList:" + configList);

        if (configList != null && configList.size() != 0)
        {
            resolveConfigs();

            if (TextUtils.isEmpty(baseParams)) {
                return;
            }

            // The cache is reset only once baseParams is known, so an empty remote config leaves
            // earlier files in place.
            FileCache.resetCacheDir(plugin.context);

            // Order matters: first the keys from resolveConfigs, then follow-up keys set during
            // those batches, then version checks, then unpacking.
            sendPendingConfigs();
            sendUnsentConfigs();
            cleanOldFiles();

            // Read once, so downloading and processing either both run or both are skipped.
            boolean hasZipFiles = FileCache.hasPendingFiles(plugin.context);
            if (hasZipFiles) {
                downloadConfigFiles();
            }

            if (hasZipFiles) {
                processStoredFiles();
            }
        }
    }
}
