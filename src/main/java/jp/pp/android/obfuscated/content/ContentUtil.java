/*
 * Turns a server response into stored ad contents, and resets stored contents when triggers fire.
 * parseAndSaveContentList splits the response with ContentParser and builds one AdContent per
 * entry through XmlContentFinder.findContent. It drops ignored entries, entries rejected by
 * isContentFiltered, and push entries that lack a client parameter. It then compares each
 * remaining entry with the stored status and sorts it into one of three groups: new,
 * re-registered, or extraction-date-only. All saves happen after the loop, so every comparison
 * sees the store as it was before this batch. processTriggers works on its own: it reads the
 * time-condition campaigns for the fired trigger ids, resets the extracted contents, and
 * unregisters those conditions from the ContextEngine.
 */
package jp.pp.android.obfuscated.content;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.settings.ProfileStore;
import jp.pp.android.obfuscated.util.ConditionBuilder;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.obfuscated.util.NetworkUtil;
import jp.pp.android.obfuscated.xml.ContentEntry;
import jp.pp.android.obfuscated.xml.ContentParser;
import jp.pp.android.obfuscated.xml.XmlContentFinder;
import jp.pp.android.push.ContentCondition;
import jp.pp.android.push.NotifiedContentsStore;
import jp.pp.android.tccm.logging.Log;

/**
 * コンテンツ情報を処理するユーティリティ
 */
public class ContentUtil {

    /**
     * ContentKeyからContentを復元
     * @param updatedContentIds 抽出日時のみ更新したコンテンツIDが追加される
     * @return 無ければnull
     */
    public static List<AdContent> parseAndSaveContentList(Context ctx, byte[] response, String pdaId, String clientId, String baseUrl, NetworkUtil.ProbeResult probeResult, List<String> updatedContentIds) {
        // A null context or response returns null, as a failed split does, while a response split
        // into zero entries returns an empty list.
        if (ctx == null || response == null)
            return null;

        InputStream in = new ByteArrayInputStream(response);
        // A null from splitAds is passed on as null, and an empty split returns early without
        // touching the store or probeResult.
        List<ContentEntry> entries = new ContentParser(in, baseUrl).splitAds();
        if (entries == null) {
            return null;
        }
        else if (entries.size() == 0) {
            return new ArrayList<AdContent>();
        }

        // retryCount receives the number of split entries, counted before any of them are dropped
        // by the checks below.
        if (probeResult != null) {
            probeResult.retryCount = entries.size();
        }
        
        // 既読、フィルタチェック
        ArrayList<AdContent> newContentList = new ArrayList<AdContent>();    // 新規コンテンツ
        // Holds contents already stored whose version differs; they are saved with the second
        // argument of saveContent set to true, whereas new contents get false.
        ArrayList<AdContent> existContentList = new ArrayList<AdContent>();  // 重複コンテンツ

        // Holds ids of stored contents whose version is unchanged; only their extraction date is
        // rewritten, and the content itself is not saved again.
        ArrayList<String> updatelistArray = new ArrayList<String>();  // 日時情報を更新するコンテンツ
        
        // パースされたコンテンツの保存
        final String extractionDate = DateUtil.nowDateTimeSeconds();
        // Each entry's stored status is looked up by contentKey and pdaId before its XML is
        // parsed. Because saving waits until after the loop, duplicates within one response are
        // all compared with the older stored state.
        for (ContentEntry en : entries) {
            AdContent oldcontent = ContentStatusManager.getContentStatus(ctx, en.contentKey, pdaId);
            // clientId is passed in the appId position of findContent. findContent returns null
            // when the entry XML yields no content.
            AdContent content = XmlContentFinder.findContent(en.contentXml, pdaId, clientId, baseUrl, extractionDate);
            Log.d("newContent:" + (content == null ? null : content.filter));

            if (content == null) {
                continue;
            }
            if (content.isIgnored()) {
                continue;
            }
            if (isContentFiltered(ctx, content.filter, baseUrl)) {
                Log.d("Content " + content.contentId + " is filtered");
                continue;
            }
            // Contents with pushSetting 2 need a non-empty client parameter; without one they are
            // dropped entirely, so they are neither saved nor date-updated.
            if (content.pushSetting == 2
                    && (content.clientParameter == null || content.clientParameter.equals(""))) {
                Log.d("Can't upload a Content because client_parameter is null or \"\".");
                continue;
            }

            if (oldcontent == null) {
                newContentList.add(content);
                continue;
            }

            // Defaults to re-registration. Only when both client content ids contain a slash and
            // the text after the first slash matches is the content treated as unchanged. For
            // example, "x/3" against "y/3" gives a date-only update, "x/3" against "x/4"
            // re-registers, and a null id or an id without a slash also re-registers.
            boolean isMigrationedContents = true;
            String oldClientContentId = oldcontent.clientContentId;
            String newClientContentId = content.clientContentId;
            Log.d("oldClientContentId:" + oldClientContentId
                    + " newClientContentId:" + newClientContentId
                    + " contentOverlap.triggerScore:" + oldcontent.triggerScore);
            if (oldClientContentId != null && newClientContentId != null) {
                int old_slash = oldClientContentId.indexOf("/");
                int new_slash = newClientContentId.indexOf("/");
                if (old_slash != -1 && new_slash != -1) {
                    String oldVersion = oldClientContentId.substring(old_slash + 1);
                    String newVersion = newClientContentId.substring(new_slash + 1);
                    Log.d("ContentUtil#parseAndsaveContentList oldVersion:" + oldVersion
                            + " newVersion:" + newVersion);
                    if (oldVersion.equals(newVersion)) {
                        isMigrationedContents = false;
                    }
                }
            }

            if (isMigrationedContents) {
                // 旧コンテンツを更新（再登録）
                Log.d("重複コンテンツ「再登録」:" + oldcontent.contentId);
                // A re-registered content keeps the stored trigger score, and its campaigns keep
                // their state where mergeOverlapFields finds a matching logical content id.
                content.triggerScore = oldcontent.triggerScore;
                mergeOverlapFields(oldcontent.campaigns, content.campaigns);
                existContentList.add(content);
                continue;
            }
            else {
                // 旧コンテンツを更新（存続時間のみ）
                Log.d("重複コンテンツ:コンテンツ抽出時間のみ更新" + oldcontent.contentId);
                updatelistArray.add(content.contentId);
            }
        }

        // New contents are saved first, then re-registered ones; both happen only after every
        // entry has been classified.
        for (AdContent newContent : newContentList) {
            ContentStatusManager.saveContent(ctx, newContent, false);
        }

        for (AdContent existContent : existContentList) {
            ContentStatusManager.saveContent(ctx, existContent, true);
        }

        // コンテンツ有効期限情報のみの更新
        ContentStatusManager.updateExtractionDate(ctx, pdaId, updatelistArray, extractionDate);
        // The caller's list must be non-null. Ids are appended after the store update, so a null
        // list fails only once saving is already done.
        updatedContentIds.addAll(updatelistArray);
        
        // The result lists new contents followed by re-registered ones; date-only updates appear
        // only in updatedContentIds.
        List<AdContent> newContentArray = new ArrayList<AdContent>(newContentList);
        newContentArray.addAll(existContentList);
        return newContentArray;
    }

    /**
     * 重複コンテンツ再登録時のマージ処理
     * @param oldcampaignList 旧コンテンツのキャンペーン
     * @param newcampaignList 新コンテンツのキャンペーン
     */
    private static void mergeOverlapFields(List<AdCampaign> oldcampaignList, List<AdCampaign> newcampaignList) {
        // If either campaign list is null, nothing is merged.
        if (oldcampaignList == null || newcampaignList == null)
            return;

        // Each new campaign that has a logical content id takes status, checkStatus, triggerTime
        // and enableFlag from every old campaign with an equal id, so when several old campaigns
        // match, the last one in the list wins.
        for (AdCampaign ncp : newcampaignList) {
            if (!ncp.hasLogicalContentId()) { continue; } // 論理コンテンツIDがあれば継承対象
            for (AdCampaign ocp : oldcampaignList) {
                if (ncp.logicalContentId.equals(ocp.logicalContentId)) {
                    Log.d("コンテンツをマージ");
                    ncp.status = ocp.status;
                    ncp.checkStatus = ocp.checkStatus;
                    ncp.triggerTime = ocp.triggerTime;
                    ncp.enableFlag = ocp.enableFlag;
                }
            }
        }
    }

    /**
     * コンテンツがfilterされるかを返す
     * 
     * @param filterXml Content.filter に保存されたXML
     * @return filterされる場合true
     */
    private static boolean isContentFiltered(Context ctx, String filterXml, String appId) {
        Log.d("ContentUtil#isContentFilted");
        ProfileStore.getProfile(ctx);
        // An empty or null filter never filters a content.
        if (TextUtils.isEmpty(filterXml)) {
            return false;
        }

        // コンテンツのフィルタからPast Action情報を取得
        ProfileTree cfProfile = ProfileTree.parse(ctx, filterXml);
        HashMap<String, Set<String>> cfPastActionHash = null;
        // A filter that cannot be parsed into a profile rejects the content and is logged as an
        // error.
        if (cfProfile == null) {
            Log.d("cfProfile is null");
            Log.e(ContentUtil.class.getName(), "can not create profile from content.filter.", null, null, ctx);
            return true;
        }
        else {
            // プロファイル情報を取得
            // 端末プロファイル情報がなければpaが不成立なので除外
            if (ProfileStore.getProfile(ctx) == null) {
                return true;
            }
        }

        ProfileNode pastActionNode = null;
        // Profileから規定のPast action情報を取得
        ProfileNode root = cfProfile.getRoot();
        if (root != null) {
            // Only the axes under /PastAction are examined. With no root or no such node the hash
            // stays null, and the content passes.
            pastActionNode = root.getNode("/PastAction");
            if (pastActionNode != null) {
                cfPastActionHash = new HashMap<String, Set<String>>();
                for (ProfileNode pn : pastActionNode.getAxisNodes()) {
                    // The argument values of each axis become a set keyed by the axis id; axes
                    // without values are skipped.
                    ArrayList<String> paArgList = pastActionNode.getArgumentValues("/" + pn.getId());

                    if (paArgList == null) {
                        continue;
                    }
                    Set<String> paArgSet = new HashSet<String>(paArgList);
                    cfPastActionHash.put(pn.getId(), paArgSet);
                }
            }
        }
        Log.d("cfPastActionHash:" + cfPastActionHash);
        if (cfPastActionHash != null) {
            ArrayList<jp.pp.android.push.ContentCondition> nconditions = new ArrayList<jp.pp.android.push.ContentCondition>();
            for (Map.Entry<String, Set<String>> pastAction : cfPastActionHash.entrySet()) {
                String key = pastAction.getKey();
                Set<String> set = pastAction.getValue();
                if (set == null || set.size() == 0) {
                    continue;
                }
                // Only one element of the set is read, and because HashSet order is unspecified,
                // which one is read is not fixed when there are several. The value must hold
                // exactly three comma-separated fields: "1,0,2" gives disp 1, click 0 and action
                // 2, while "1,2" is skipped.
                String[] counts = set.toArray(new String[set.size()]);
                String count = counts[0];
                String[] tmp = count.split(",");
                if (tmp == null || tmp.length != 3) {
                    continue;
                }
                jp.pp.android.push.ContentCondition nnc = new jp.pp.android.push.ContentCondition();
                // The condition id is the appId argument (the caller passes baseUrl) concatenated
                // directly with the axis id.
                nnc.contentId = appId + key;
                int disp = 0;
                int click = 0;
                int action = 0;
                // A field that is not numeric stays 0 instead of rejecting the condition.
                try {
                    disp = Integer.parseInt(tmp[0]);
                } catch (NumberFormatException e) {
                }
                try {
                    click = Integer.parseInt(tmp[1]);
                } catch (NumberFormatException e) {
                }
                try {
                    action = Integer.parseInt(tmp[2]);
                } catch (NumberFormatException e) {
                }
                nnc.dispCount = disp;
                nnc.clickCount = click;
                nnc.actionCount = action;
                Log.d("pa contentId:" + nnc.contentId + " disp:" + disp + " click:" + click + " action:" + action);
                nconditions.add(nnc);
            }
            // The content is filtered out when NotifiedContentsStore reports the conditions as not
            // met. An empty condition list is still passed to this check.
            if (!NotifiedContentsStore.hasNotified(ctx, nconditions)) {
                Log.d("isContentFilted by pastaction.");
                return true;
            }
        }
        return false;
    }

    /**
     * トリガー処理
     *
     * @param ctx コンテキスト
     * @param pdaId 導入SDKの個別ID
     * @param extTriggerIdList 生起トリガーリスト
     * @return true : 成功
     */
    public static boolean processTriggers(Context ctx, String pdaId,
            ArrayList<String> extTriggerIdList) {
        // A null or empty id list returns false and changes nothing.
        if (extTriggerIdList == null || extTriggerIdList.isEmpty()) {
            return false;
        }

        // 生起トリガーに紐づく時間条件制御対象リスト（生起したうちの時間条件のみのトリガーリスト）
        ArrayList<AdCampaign> targetCampaignList = ContextCatchingStatusUtil
                .getTriggersByIds(ctx, extTriggerIdList, 0);

        // 抽出済みコンテンツinfo更新(ExtractedFlag "0"に戻す)
        if (!ContentStatusManager.deleteContents(ctx, pdaId, extTriggerIdList, 0)) {
            // The trigger campaigns were read before this delete. If the delete fails, false is
            // returned and nothing is unregistered.
            return false;
        }

        // 生起トリガーIDに紐づく、条件単位(キャンペーン単位)の時間条件制御情報の削除
        ArrayList<String> disableKeyList = new ArrayList<String>();
        // A null campaign list is only logged; the call still returns true because the contents
        // were already reset.
        if (targetCampaignList == null) {
            Log.d(ContentUtil.class.getSimpleName(), "", "TriggerEngine is Null ! ", ctx);
        }
        else {
            for (AdCampaign targetCampaign : targetCampaignList) {
                // 生起トリガー単位のContextengine登録識別キー
                String key = ConditionBuilder.formatConditionKey(
                        ConditionBuilder.TYPE_CONDITION_TIME, targetCampaign);
                // Campaigns for which no time-condition key can be formatted are left registered.
                if (key == null) {
                    continue;
                }
                disableKeyList.add(key);
            }

            // ContextEngineから生起トリガーの登録解除
            ContextEngineManager.getInstance(ctx).unregisterContextTriggers(disableKeyList);
        }

        return true;
    }

}
