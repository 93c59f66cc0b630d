package jp.pp.android.obfuscated.task;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.content.ContentUtil;
import jp.pp.android.obfuscated.database.CdmRequestWriter;
import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.settings.DeviceIdentity;
import jp.pp.android.obfuscated.util.ConditionBuilder;
import jp.pp.android.obfuscated.util.NetworkUtil;

/**
 * A push (GCM code 200) naming content ids: fetches their content XML from the SDK back end,
 * stores the new contents and registers their campaigns' conditions.
 */
public class PushMessageTask extends Task {

    private static final long serialVersionUID = 1L;

    private final String[] contentIds;

    public PushMessageTask(String[] contentIds) {
        this.contentIds = contentIds;
    }

    @Override
    public int execute(Context context) {
        if (contentIds == null || contentIds.length == 0) {
            return RESULT_OK;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", TextUtils.join(",", contentIds));
        params.put("uuid", DeviceIdentity.getInstance(context).getUuid());
        long start = System.currentTimeMillis();
        byte[] xml = Backend.post(context, "content", params);
        if (xml == null) {
            return RESULT_ERROR;
        }
        NetworkUtil.ProbeResult probe = new NetworkUtil.ProbeResult();
        // Content ids are stored with the "cx_" prefix that trigger messages (GCM code 201) use.
        List<AdContent> contents = ContentUtil.parseAndSaveContentList(context, xml, "pink",
                context.getPackageName(), "cx_", probe, new ArrayList<String>());
        if (contents == null) {
            return RESULT_ERROR;
        }
        List<AdCampaign> campaigns = new ArrayList<AdCampaign>();
        for (AdContent content : contents) {
            campaigns.addAll(content.campaigns);
        }
        ConditionBuilder.buildAllConditions(context, campaigns);
        CdmRequestWriter.saveRequest(context, params.get("ids"), contents.size(), 200,
                System.currentTimeMillis() - start, new Date(), Arrays.asList(contentIds));
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return "push.message." + TextUtils.join(",", contentIds);
    }
}
