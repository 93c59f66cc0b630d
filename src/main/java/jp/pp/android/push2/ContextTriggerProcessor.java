/*
 * Handles context-engine callbacks for condition groups that were entered (inFlag true) or left
 * (false). Trigger ids are first sorted into content, user-action and area lists. Then, if the
 * preset allows, catch flags and trigger scores are updated and user actions are replied per
 * sender key. Next, stored content rows that match each content trigger are loaded, logged and
 * sent per pcId group. On entry only, the area triggers are finally checked against the current
 * time. The lists and maps built in the parsing pass are the only state the later steps share.
 */
package jp.pp.android.push2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.pp.android.obfuscated.contextengine.ConditionGroup;
import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.dao.ContextCatchingStatusDao;
import jp.pp.android.obfuscated.database.ContentStatusManager;
import jp.pp.android.obfuscated.database.ContextCatchingStatusUtil;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.obfuscated.database.DatabaseHelper;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.obfuscated.util.MessageReplier;
import jp.pp.android.tccm.logging.Log;
import jp.pp.android.tccm.logging.LogHelper;

/**
 * Dispatches trigger changes by id prefix: "CT_" is pc@content@inner, "AT_" is key,uaid, and
 * "CA_" is pc@content@inner@area. Ids with the wrong number of parts, or any other prefix, are
 * ignored.
 */
public final class ContextTriggerProcessor implements ContextEngineManager.Listener {

    private final Context context;

    public ContextTriggerProcessor(Context context) {
        this.context = context;
    }

    /**
     * Entry and exit share one path, and inFlag picks the row filter, the log action and the reply
     * method used further down.
     */
    @Override
    public void onTriggersChanged(List<ConditionGroup> triggerIdList, boolean inFlag) {
        Log.d("PPContextTriggerEventProcessor#triggerEvent:triggerIdList" + triggerIdList
                + " inFlag:" + inFlag);

        // campaignsScore keeps every parsed "CT_" trigger in input order for the score update,
        // while campaignsByGroup buckets the same objects by pcId for the per-group matching
        // below.
        final ArrayList<AdCampaign> campaignsScore = new ArrayList<AdCampaign>();
        final HashMap<String, ArrayList<AdCampaign>> campaignsByGroup = new HashMap<String, ArrayList<AdCampaign>>();
        // エリアトリガー用の対応
        final ArrayList<AdCampaign> campaignsArea = new ArrayList<AdCampaign>();

        // ユーザアクションの処理
        final HashMap<String, ArrayList<String>> userActionMap = new HashMap<String, ArrayList<String>>();
        // userActions holds the text after "AT_" for every such id, even one without exactly one
        // comma, while userActionMap only gets well-formed ones: "AT_s1,u1" adds "s1,u1" and maps
        // s1 to [u1], but "AT_s1" adds only "s1".
        final ArrayList<String> userActions = new ArrayList<String>();
        //グループ単位の個別対応チェック(各メッセージの有効性判定用)
        final HashMap<String, ConditionGroup> triggerIdGroups = new HashMap<String, ConditionGroup>();
        for (ConditionGroup group : triggerIdList) {
            String triggerId = group.getTriggerId();
            // e.g. "CT_p1@c1@i1" gives pcId p1, contentId c1 and innerId i1.
            if (triggerId.startsWith("CT_")) {
                // String.split drops trailing empty parts, so "CT_p1@c1@" gives two parts and is
                // skipped, as is any id with an extra "@".
                String[] triggers = triggerId.substring(3).split("@");
                if (triggers.length == 3) {
                    AdCampaign trigger = new AdCampaign();
                    trigger.pcId = (triggers[0]);
                    trigger.contentId = (triggers[1]);
                    trigger.innerId = (triggers[2]);

                    campaignsScore.add(trigger);
                    // If two groups share a contentId, the later one overwrites the earlier here.
                    triggerIdGroups.put(trigger.contentId, group);
                    ArrayList<AdCampaign> pcons = campaignsByGroup
                            .get(trigger.pcId);
                    if (pcons == null) {
                        pcons = new ArrayList<AdCampaign>();
                        campaignsByGroup.put(trigger.pcId, pcons);
                    }
                    pcons.add(trigger);
                }
            } else if (triggerId.startsWith("AT_")) {
                triggerId = triggerId.substring(3);
                userActions.add(triggerId);
                String[] h = triggerId.split(",");
                if (h.length == 2) {
                    String key = h[0];
                    String uaid = h[1];
                    ArrayList<String> uaidList = userActionMap.get(key);
                    if (uaidList == null) {
                        uaidList = new ArrayList<String>();
                        userActionMap.put(key, uaidList);
                    }
                    uaidList.add(uaid);
                }
            } else if (triggerId.startsWith("CA_")) {
                // For example "CA_p1@c1@i1@z1" gives pcId p1, contentId c1, innerId i1 and areaId
                // z1; these triggers are used only on entry.
                String[] triggers = triggerId.substring(3).split("@");
                if (triggers.length == 4) {
                    AdCampaign trigger = new AdCampaign();
                    trigger.pcId = (triggers[0]);
                    trigger.contentId = (triggers[1]);
                    trigger.innerId = (triggers[2]);
                    trigger.areaId = (triggers[3]);
                    campaignsArea.add(trigger);
                }
            }
        }

        final String pcFlag = PrefsStore.getString(this.context, "preset", "push_config");
        // A missing "push_config" value or "1" lets processing continue; any other value ends the
        // call after parsing with nothing written.
        if (pcFlag != null && !"1".equals(pcFlag)) {
            return;
        }

        // Catch flags are keyed by the raw "key,uaid" strings, including those that were left out
        // of userActionMap.
        ContextCatchingStatusUtil.updateCatchFlag(this.context, userActions, inFlag);

        // ユーザアクションの処理
        for (Map.Entry<String, ArrayList<String>> entry : userActionMap
                .entrySet()) {
            String senderId = entry.getKey();

            SendRecordStore.getInstance(this.context).getCategory(senderId);

            ArrayList<String> uaids = entry.getValue();

            MessageReplier.replyUserActions(this.context, uaids,
                    senderId, inFlag);
        }
        // Scores are updated for every parsed content trigger, whether or not a stored row matches
        // it below.
        ContentStatusManager.updateTriggerScore(this.context,
                campaignsScore, inFlag);

        if (campaignsByGroup.size() > 0) {
            for (Map.Entry<String, ArrayList<AdCampaign>> entry : campaignsByGroup
                    .entrySet()) {
                String groupId = entry.getKey();
                ArrayList<AdCampaign> campaigns = entry.getValue();

                SQLiteDatabase db = DatabaseHelper.getInstance(
                        this.context).getReadableDatabase();
                ArrayList<AdCampaign> pcons = new ArrayList<AdCampaign>();
                for (AdCampaign campaign : campaigns) {
                    // Rows are fetched by pcId and contentId, and only those with the same innerId
                    // as the trigger go on.
                    List<AdCampaign> hits = new ContextCatchingStatusDao(db).findByPcAndContent(campaign.pcId, campaign.contentId);
                    for (AdCampaign hit : hits) {
                        if (!hit.innerId
                                .equals(campaign.innerId)) {
                            continue;
                        }

                        Log.d("ContentTrigger same innerId.");
                        // On entry a row qualifies if it has no action flags or its flag text
                        // contains "8"; the test is a substring search, so "3,8" qualifies.
                        if (inFlag) {
                            //フラグチェックして有効かどうかの判断
                            if (!hit.hasActionFlags()
                                    || hit.actionFlags
                                            .indexOf(String
                                                    .valueOf(8)) != -1) {
                                Log.d("ContentTrigger same innerId in.");
                                pcons.add(hit);
                            }
                        } else {
                            // On exit a row needs flag text containing "9" and a "CT_" group for
                            // its contentId that has an active time condition.
                            if (!hit.hasActionFlags()) {
                                continue;
                            }
                            if (hit.actionFlags
                                    .indexOf(String
                                            .valueOf(9)) == -1) {
                                continue;
                            }
                            Log.d("ContentTrigger same innerId out.");
                            // Looked up by the row's contentId among the "CT_" triggers of this
                            // call. Rows with no matching group are skipped.
                            ConditionGroup group = triggerIdGroups
                                    .get(hit.contentId);
                            if (group != null && group.hasActiveTimeCondition()) {
                                pcons.add(hit);
                            }
                        }
                    }
                }

                // メッセージ取得
                ArrayList<AdContent> messages = ContentStatusManager.getContentsByKeys(
                        this.context, pcons);
                // A group with no matching content gets no log entries and no replies.
                if (messages == null || messages.size() == 0) {
                    continue;
                }

                // Each key that SendRecordStore holds for this pcId receives the group's messages.
                Set<String> pcs = SendRecordStore.getInstance(
                        this.context).getKeys(groupId);

                // ログ送信
                String action = (inFlag ? "TRIGGER"
                        : "TRIGGER_OUT");
                // One log call per message per key: 2 messages and 3 keys give 6 calls, all with
                // the same action text.
                for (AdContent msg : messages) {
                    for (String pc : pcs) {
                        LogHelper.logAction(action, msg.contentId, pc, groupId, this.context, null, 0);
                    }
                }

                // Entry replies carry the full content objects, while exit replies carry only the
                // contentId of each message.
                if (inFlag) {
                    for (String pc : pcs) {
                        MessageReplier.replyTriggerIn(this.context,
                                messages, pc);
                    }
                } else {
                    ArrayList<String> pcIds = new ArrayList<String>();
                    for (AdContent message : messages) {
                        pcIds.add(message.contentId);
                    }

                    for (String pc : pcs) {
                        MessageReplier.replyTriggerOut(this.context, pcIds, pc);
                    }
                }
            }
        }

        // ゾーン系処理
        if (inFlag) {
            // 発火時のみ
            Calendar cal = Calendar.getInstance();

            for (AdCampaign targetCampaign : campaignsArea) {
                String patternId = targetCampaign.contentId;
                String zoneId = targetCampaign.areaId;
                String innerId = targetCampaign.innerId;
                String groupId = targetCampaign.pcId;
                // The trigger's contentId is passed as the pattern, its areaId as the zone and its
                // pcId as the group.
                ConditionUtil.isConditionMatched(this.context, groupId, patternId, innerId, zoneId, cal);
            }
        }
    }
}
