/*
 * Parses ad XML, taken as a stream or a string through ByteSource, with XmlPullParser in three
 * separate walks. parseContents tracks nesting with boolean flags and builds one AdContent per
 * closing ad tag, also looking up profile and filter values by path in the raw content.
 * parseCampaigns fills the shared pendingCampaign field by field, and flushCampaign copies it into
 * campaigns at the end of each action, trigger or campaign_action block. splitAds rewrites each ad
 * element under ads as its own escaped XML string, keyed by the prefixed id. pendingCampaign,
 * campaigns and actionBlocks are instance state, so repeated parseCampaigns calls on one instance
 * add to the same list.
 */
package jp.pp.android.obfuscated.xml;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.pp.android.obfuscated.model.AdCampaign;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.util.ConditionUtil;
import jp.pp.android.tccm.logging.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All parsing methods read from the content held by ByteSource, so each one re-parses the whole
 * document from the start rather than continuing another method's position.
 */
public final class ContentParser extends ByteSource {

    /**
     * Holds the first attribute of the most recent image element so that a later href can be
     * routed to displayUrl1 to displayUrl6; an id other than Image1 through Image6 leaves the href
     * unused.
     */
    private String imageId;
    /**
     * Receives the deep copies made by flushCampaign and is returned as-is by parseCampaigns;
     * nothing here ever clears it.
     */
    private final List<AdCampaign> campaigns = new ArrayList<AdCampaign>();
    /**
     * Prepended by plain string concatenation to ad ids, campaign ids and content keys; a null
     * prefix would therefore yield ids starting with the text null.
     */
    private final String idPrefix;
    /**
     * baseUrl and baseDir are set only by the string constructor; with the stream constructor both
     * stay null in every AdContent and AdCampaign produced.
     */
    private String baseUrl;
    private String baseDir;
    /**
     * One mutable buffer reused for every block; only kind is reset after a flush, so innerId,
     * dates, maxCatch, postAction, condition and ppathList carry over from an earlier block unless
     * the next block overwrites them.
     */
    private final AdCampaign pendingCampaign = new AdCampaign();
    /**
     * Raw text of every block of the current kind (action, trigger or campaign_action) under
     * content_model, rebuilt when such a block starts and scanned by flushCampaign for the
     * matching inner_id.
     */
    private final List<String> actionBlocks = new ArrayList<String>();

    /**
     * Stream form, used when only campaign or split parsing is needed; baseUrl and baseDir stay
     * null.
     */
    public ContentParser(final InputStream contentStream, final String idPrefix) {
        super(contentStream);
        this.idPrefix = idPrefix;
    }

    /**
     * String form, which also supplies the base URL and directory copied into parsed results.
     */
    public ContentParser(final String contentXml, final String baseUrl, final String baseDir, final String idPrefix) {
        super(contentXml);
        this.baseUrl = baseUrl;
        this.baseDir = baseDir;
        this.idPrefix = idPrefix;
    }

    /**
     * Called at each closing action, trigger or campaign_action tag; axisKinds is the list owned
     * by parseCampaigns, and tagName selects the profile path inside the stored block text.
     */
    private void flushCampaign(final List<Integer> axisKinds, final boolean isAction, final String tagName) {
        // inner_idが一致するブロックからプロファイルを取り出す
        if (actionBlocks.isEmpty()) {
            // With no blocks collected, the condition is cleared and ProfilePathParser below
            // receives null.
            pendingCampaign.condition = null;
        } else {
            // Every block whose text contains innerId as a substring is checked, so when several
            // match, the last one with a non-empty profile wins; if none matches, condition keeps
            // the value left by an earlier block.
            for (final String action : actionBlocks) {
                if (pendingCampaign.innerId != null && action.contains(pendingCampaign.innerId)) {
                    // For tagName trigger the path is trigger/condition/profile, looked up within
                    // that single block's text.
                    final String profile = XmlContentFinder.extractXmlValue(action, tagName + "/" + "condition" + "/" + "profile");
                    if (!TextUtils.isEmpty(profile)) {
                        pendingCampaign.condition = profile;
                    }
                }
            }
        }
        // The parsed paths are joined with newlines; when the parser returns null, ppathList is
        // not touched and keeps any earlier value.
        final String[] contentPaths = new ProfilePathParser(pendingCampaign.condition).parseProfilePaths();
        if (contentPaths != null) {
            pendingCampaign.ppathList = TextUtils.join("\n", contentPaths);
        }

        // アクションは1、トリガーは0
        pendingCampaign.processingType = isAction ? 1 : 0;
        // activeState mirrors processingType: 1 for action and campaign_action, 0 for trigger.
        pendingCampaign.activeState = isAction ? 1 : 0;
        // 収集した<axis_kind>の値を昇順のカンマ区切り文字列として保存
        if (!axisKinds.isEmpty()) {
            // Sorting is numeric, so collected values 10, 2, 3 become the string 2,3,10, with a
            // trailing comma always present.
            Collections.sort(axisKinds);

            String flattenKinds = "";
            for (final Integer axisKind : axisKinds) {
                flattenKinds = flattenKinds + axisKind.toString() + ",";
            }

            pendingCampaign.kind = flattenKinds;
            // Cleared so the next block starts collecting axis kinds from an empty list; when the
            // list is already empty, kind stays null from the reset below.
            axisKinds.clear();
        }
        if (!TextUtils.isEmpty(pendingCampaign.kind)) {
            Arrays.sort(pendingCampaign.kind.split(","));
        }

        // 累積させる
        final AdCampaign copy = ConditionUtil.deepCopy(pendingCampaign);
        if (copy != null) {
            campaigns.add(copy);
        }
        // Only kind is reset, so a following block without axis_kind is stored with a null kind
        // instead of inheriting this one.
        pendingCampaign.kind = null;
    }

    /**
     * Turns the $LF$ marker into a newline, e.g. A$LF$B becomes A, newline, B; null input returns
     * null.
     */
    private static String restoreLineBreaks(final String _in) {
        String out = null;
        if (_in != null) {
            out = _in.replace("$LF$", "\n");
        }
        return out;
    }

    /**
     * Builds ad/creative/content/contentLine/pp_content/content_model as a new builder each call,
     * so callers can append their own suffix without affecting one another.
     */
    private static StringBuilder basePath() {
        return new StringBuilder().append("ad").append("/").append("creative").append("/").append("content").append("/").append("contentLine")
                                  .append("/").append("pp_content").append("/").append("content_model");
    }

    /**
     * xmlコンテンツを解析し、adブロックごとの結果をAdContentオブジェクトに格納して返す
     *
     * @param adXml 結果に保持する広告xml
     */
    final List<AdContent> parseContents(final String adXml) {

        // One entry is added per closing ad tag; on a parse error the entries gathered so far are
        // returned.
        final List<AdContent> ads = new ArrayList<AdContent>();
        // A single AdContent is reused for all ads and copied at each closing ad tag; its fields
        // are never cleared, so a later ad missing a field keeps the previous ad's value.
        final AdContent content = new AdContent();
        content.baseUrl = baseUrl;
        content.baseDir = baseDir;
        // adXml is only stored in the result; the XML actually parsed comes from openContentStream
        // below.
        content.contentXml = adXml;

        final XmlPullParser parser = Xml.newPullParser();

        try {

            parser.setInput(openContentStream(), "UTF-8");
            int eventType = parser.getEventType();

            // それぞれの階層開始タグが確認できているかフラグ
            boolean bAd = false;
            // The flags record which section the parser is in, because names like creative appear
            // both as the outer section and as a nested block with a different meaning.
            boolean bImages = false;
            boolean bImage = false;
            // bCreative marks the outer creative element; a second creative start inside it sets
            // bAction instead.
            boolean bCreative = false;
            // 内側の<creative>ブロック内か
            boolean bAction = false;
            // click_action, essential and ad_info are only recognised inside the outer creative
            // and outside the inner one, because the bAction branch is tested first.
            boolean bClickAction = false;
            boolean bEssential = false;
            boolean bAdInfo = false;

            String imageUrl;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        final String eventName = parser.getName();

                        // The id is the first attribute of the ad element, whatever its name.
                        if (eventName.equalsIgnoreCase("ad")) {
                            bAd = true;

                            // 広告IDに識別用プレフィクスを付与
                            content.contentId = idPrefix + parser.getAttributeValue(0);
                        } else if (bAd == true) {
                            // Tested before the images and creative branches, so a clickUrl at any
                            // depth inside ad is taken, and a later one overwrites an earlier one.
                            if (eventName.equalsIgnoreCase("clickUrl")) {
                                content.destinationUrl = parser.nextText();
                            } else if (eventName.equalsIgnoreCase("images")) {
                                bImages = true;
                            } else if (bImages == true) {
                                if (eventName.equalsIgnoreCase("image")) {
                                    // The image id is the element's first attribute; it stays in
                                    // the field until the next image element replaces it.
                                    imageId = parser.getAttributeValue(0);
                                    bImage = true;
                                } else if (bImage && eventName.equalsIgnoreCase("href")) {
                                    imageUrl = parser.nextText();
                                    // Maps Image1 to Image6 to the six display URL slots; any
                                    // other id is ignored.
                                    if ("Image1".equals(imageId)) {
                                        content.displayUrl1 = imageUrl;
                                    } else if ("Image2".equals(imageId)) {
                                        content.displayUrl2 = imageUrl;
                                    } else if ("Image3".equals(imageId)) {
                                        content.displayUrl3 = imageUrl;
                                    } else if ("Image4".equals(imageId)) {
                                        content.displayUrl4 = imageUrl;
                                    } else if ("Image5".equals(imageId)) {
                                        content.displayUrl5 = imageUrl;
                                    } else if ("Image6".equals(imageId)) {
                                        content.displayUrl6 = imageUrl;
                                    }
                                }
                            } else if (!bCreative && eventName.equalsIgnoreCase("creative")) {
                                bCreative = true;
                            } else if (bCreative == true) {
                                if (eventName.equalsIgnoreCase("creative")) {
                                    bAction = true;
                                } else if (bAction == true) {
                                    if (eventName.equalsIgnoreCase("text1")) {
                                        // Text fields and the title have the $LF$ marker restored,
                                        // while tag, URLs and ids are stored as read.
                                        content.displayText1 = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("text2")) {
                                        content.displayText2 = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("text3")) {
                                        content.displayText3 = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("text4")) {
                                        content.displayText4 = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("text5")) {
                                        content.displayText5 = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("title")) {
                                        content.title = restoreLineBreaks(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("tag")) {
                                        content.tag = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url1")) {
                                        // These fields share storage with the images hrefs, so
                                        // whichever appears later in the document wins.
                                        content.displayUrl1 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url2")) {
                                        content.displayUrl2 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url3")) {
                                        content.displayUrl3 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url4")) {
                                        content.displayUrl4 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url5")) {
                                        content.displayUrl5 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("image_url6")) {
                                        content.displayUrl6 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("push_setting")) {
                                        // An empty push_setting becomes 0, while non-numeric text
                                        // throws NumberFormatException, which is caught by the
                                        // outer catch and ends parsing with the ads gathered so
                                        // far.
                                        final String push_settings = parser.nextText();
                                        if ((push_settings != null) && (!push_settings.equals(""))) {
                                            content.pushSetting = Integer.parseInt(push_settings);
                                        } else {
                                            content.pushSetting = 0;
                                        }
                                    } else if (eventName.equalsIgnoreCase("client_parameter")) {
                                        content.clientParameter = parser.nextText();
                                    }
                                } else if (eventName.equalsIgnoreCase("click_action")) {
                                    // Reached only inside the outer creative when the inner
                                    // creative is not open.
                                    bClickAction = true;
                                } else if (bClickAction == true) {
                                    if (eventName.equalsIgnoreCase("kind")) {
                                        content.afterClickKind = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("argment")) {
                                        content.afterClickArgument = parser.nextText();
                                    }
                                } else if (eventName.equalsIgnoreCase("essential")) {
                                    bEssential = true;
                                } else if (bEssential == true) {
                                    if (eventName.equalsIgnoreCase("app_id")) {
                                        content.appId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("device_id")) {
                                        content.deviceId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("agent_id1")) {
                                        content.agentId1 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("agent_id2")) {
                                        content.agentId2 = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("client_id")) {
                                        content.clientId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("client_content_id")) {
                                        content.clientContentId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("service_area_id")) {
                                        content.areaId = parser.nextText();
                                    }
                                } else if (eventName.equalsIgnoreCase("ad_info")) {
                                    bAdInfo = true;
                                } else if (bAdInfo == true) {
                                    if (eventName.equalsIgnoreCase("publish_start")) {
                                        content.startDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("publish_end")) {
                                        content.endDate = parser.nextText();
                                    }
                                } else if (eventName.equalsIgnoreCase("campaign_id")) {
                                    // campaign_id is taken only when none of the inner creative,
                                    // click_action, essential or ad_info sections is open.
                                    content.campaignId = idPrefix + parser.nextText();
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        final String currentTag = parser.getName();

                        if (currentTag.equalsIgnoreCase("ad")) {
                            // Profile and filter are looked up by path in the whole content
                            // returned by getContent, not in the element just closed.
                            final String profile = XmlContentFinder.extractXmlValue(getContent(),
                                    basePath().append("/").append("content_profile").append("/").append("profile").toString());
                            if (!TextUtils.isEmpty(profile)) {
                                content.profile = profile;
                                // The ppath list is filled only when a non-empty profile was
                                // found; otherwise the previous ad's list and profile remain.
                                final String[] contentPaths = new ProfilePathParser(profile).parseProfilePaths();
                                if (contentPaths != null) {
                                    content.ppathList = TextUtils.join("\n", contentPaths);
                                }
                            }
                            final String filter = XmlContentFinder.extractXmlValue(getContent(),
                                    basePath().append("/").append("content_filter").append("/").append("profile").toString());
                            if (!TextUtils.isEmpty(filter)) {
                                content.filter = filter;
                            }
                            // Copied so that the next ad's changes to the shared content object do
                            // not alter this entry; a null copy is skipped.
                            final AdContent copy = ConditionUtil.deepCopy(content);
                            if (copy != null) {
                                ads.add(copy);
                            }
                            // Only bAd is reset here; the section flags keep whatever state their
                            // own closing tags left.
                            bAd = false;
                        } else if (bAd) {
                            if (currentTag.equalsIgnoreCase("images")) {
                                bImages = false;
                            } else if (bImages) {
                                if (currentTag.equalsIgnoreCase("image")) {
                                    bImage = false;
                                }
                            } else if (currentTag.equalsIgnoreCase("creative") && !bAction) {
                                bCreative = false;
                            } else if (bCreative) {
                                if (currentTag.equalsIgnoreCase("creative")) {
                                    bAction = false;
                                } else if (currentTag.equalsIgnoreCase("click_action")) {
                                    bClickAction = false;
                                } else if (currentTag.equalsIgnoreCase("essential")) {
                                    bEssential = false;
                                } else if (currentTag.equalsIgnoreCase("ad_info")) {
                                    bAdInfo = false;
                                }
                            }
                        }
                        break;
                    }
                }
                // next() skips comments and processing instructions, so only tag and text events
                // reach the switch.
                eventType = parser.next();

            }

        } catch (final Exception e) {
            // Any exception, including parse failures and number format errors, ends the walk
            // here; the method still returns the ads completed before it.
            Log.d("ContentParser.parseContentStatus() Error!", e);
            Log.d("parser:" + parser.getText());
            // getAttributeCount is -1 when the current event is not a start tag, so the check
            // avoids asking for an attribute that does not exist.
            if (parser.getAttributeCount() > 0) {
                Log.d("parser:" + parser.getAttributeName(0));
            }
        }

        return ads;
    }

    /**
     * Looks up content_model/tagName in the whole content, so all blocks of that kind in the
     * document are collected, not only the one being parsed.
     */
    private void collectBlocks(final String tagName) {
        final String fullPath = basePath().append("/").append(tagName).toString();
        final String blocks = XmlContentFinder.extractXmlValue(this.getContent(), fullPath);
        if (!TextUtils.isEmpty(blocks)) {
            // 分割で失われる閉じタグを付け直す
            final String end = "</" + tagName + ">";
            // Splitting on the closing tag removes it, so it is appended back; a value
            // X</action>Y</action> splits into X and Y because trailing empty strings are dropped,
            // giving X</action> and Y</action>.
            final String[] campaignModels = blocks.split(end);
            if (campaignModels != null && campaignModels.length > 0) {
                for (final String action : campaignModels) {
                    this.actionBlocks.add(action + end);
                }
            }
        }
    }

    public final List<AdCampaign> parseCampaigns(final String adId, final String url, final String filter) {

        // 必須な項目はあらかじめ設定しておく
        pendingCampaign.contentId = adId;
        // These values are set once before parsing and so appear in every campaign copied from
        // pendingCampaign; triggerType is always 2.
        pendingCampaign.baseUrl = baseUrl;
        pendingCampaign.destinationUrl = url;
        pendingCampaign.triggerType = 2;
        pendingCampaign.filter = filter;

        final XmlPullParser parser = Xml.newPullParser();

        try {

            parser.setInput(openContentStream(), "UTF-8");
            int eventType = parser.getEventType();

            // それぞれの階層開始タグが確認できているかフラグ
            boolean bAd = false;
            // bCampaign scopes campaign_id; the other flags mark the content_model section and
            // whichever block kind inside it is open.
            boolean bCampaign = false;
            boolean bContentModel = false;
            boolean bAction = false;
            boolean bTrigger = false;
            boolean bCampaignAction = false;

            // <axis_kind>の値をブロック終端まで一時的に保持する
            final List<Integer> axisKinds = new ArrayList<Integer>();

            // axisKinds, declared above, gathers values across one block and is sorted and emptied
            // by flushCampaign at the block's closing tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        parser.getName();
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        final String eventName = parser.getName();

                        if (eventName.equalsIgnoreCase("ad")) {
                            bAd = true;
                        } else if (bAd == true) {
                            // campaign_id is applied to pendingCampaign, so it is shared by every
                            // block flushed afterwards until another campaign_id replaces it.
                            if (eventName.equalsIgnoreCase("campaign")) {
                                bCampaign = true;
                            } else if (bCampaign) {
                                if (eventName.equalsIgnoreCase("campaign_id")) {
                                    // キャンペーンIDに識別用プレフィクスを付与
                                    pendingCampaign.campaignId = idPrefix + parser.nextText();
                                }
                            } else if (eventName.equalsIgnoreCase("content_model")) {
                                bContentModel = true;
                            } else if (bContentModel) {
                                if (eventName.equalsIgnoreCase("action")) {
                                    // <action>ブロックを切り出し、</action>を付けて保存する
                                    if (!actionBlocks.isEmpty()) {
                                        // The list is rebuilt for each new block, so after
                                        // collectBlocks it holds all action blocks of the document
                                        // for flushCampaign to search by inner_id.
                                        actionBlocks.clear();
                                    }
                                    this.collectBlocks("action");
                                    bAction = true;
                                } else if (bAction) {
                                    if (eventName.equalsIgnoreCase("post_action")) {
                                        // post_action uses parseInt with no fallback, so empty or
                                        // non-numeric text aborts the whole walk, and the
                                        // campaigns already flushed are returned.
                                        pendingCampaign.postAction = Integer.parseInt(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("inner_id")) {
                                        pendingCampaign.innerId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("max_catch_count")) {
                                        try {
                                            // Unlike post_action, a bad max_catch_count falls back
                                            // to 1; an empty element gives empty text, which
                                            // throws and so yields 1.
                                            pendingCampaign.maxCatch = Integer.valueOf(parser.nextText());
                                        } catch (final NumberFormatException e) {
                                            pendingCampaign.maxCatch = 1;
                                        }
                                    } else if (eventName.equalsIgnoreCase("start_date")) {
                                        pendingCampaign.startDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("end_date")) {
                                        pendingCampaign.endDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("axis_kind")) {
                                        final String axisKind = parser.nextText();
                                        if (!TextUtils.isEmpty(axisKind)) {
                                            // Empty axis_kind values are skipped, but non-numeric
                                            // text throws and ends parsing through the outer
                                            // catch.
                                            axisKinds.add(Integer.parseInt(axisKind));
                                        }
                                    }
                                } else if (eventName.equalsIgnoreCase("trigger")) {
                                    // <trigger>ブロックを切り出し、</trigger>を付けて保存する
                                    if (!actionBlocks.isEmpty()) {
                                        actionBlocks.clear();
                                    }
                                    this.collectBlocks("trigger");
                                    bTrigger = true;
                                } else if (bTrigger) {
                                    // Trigger blocks have no post_action, so the stored postAction
                                    // is whatever an earlier block left.
                                    if (eventName.equalsIgnoreCase("inner_id")) {
                                        pendingCampaign.innerId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("max_catch_count")) {
                                        try {
                                            pendingCampaign.maxCatch = Integer.valueOf(parser.nextText());
                                        } catch (final NumberFormatException e) {
                                            pendingCampaign.maxCatch = 1;
                                        }
                                    } else if (eventName.equalsIgnoreCase("start_date")) {
                                        pendingCampaign.startDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("end_date")) {
                                        pendingCampaign.endDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("axis_kind")) {
                                        final String axisKind = parser.nextText();
                                        if (!TextUtils.isEmpty(axisKind)) {
                                            axisKinds.add(Integer.parseInt(axisKind));
                                        }
                                    }
                                } else if (eventName.equalsIgnoreCase("campaign_action")) {
                                    // <campaign_action>ブロックを切り出し、</campaign_action>を付けて保存する
                                    if (!actionBlocks.isEmpty()) {
                                        actionBlocks.clear();
                                    }
                                    // Same pattern as action: every campaign_action block in the
                                    // document is collected and matched later by inner_id.
                                    this.collectBlocks("campaign_action");
                                    bCampaignAction = true;
                                } else if (bCampaignAction) {
                                    if (eventName.equalsIgnoreCase("post_action")) {
                                        pendingCampaign.postAction = Integer.parseInt(parser.nextText());
                                    } else if (eventName.equalsIgnoreCase("inner_id")) {
                                        pendingCampaign.innerId = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("max_catch_count")) {
                                        try {
                                            pendingCampaign.maxCatch = Integer.valueOf(parser.nextText());
                                        } catch (final NumberFormatException e) {
                                            pendingCampaign.maxCatch = 1;
                                        }
                                    } else if (eventName.equalsIgnoreCase("start_date")) {
                                        pendingCampaign.startDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("end_date")) {
                                        pendingCampaign.endDate = parser.nextText();
                                    } else if (eventName.equalsIgnoreCase("axis_kind")) {
                                        final String axisKind = parser.nextText();
                                        if (!TextUtils.isEmpty(axisKind)) {
                                            axisKinds.add(Integer.parseInt(axisKind));
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        final String currentTag = parser.getName();

                        if (currentTag.equalsIgnoreCase("ad")) {
                            // Only bAd is cleared at the end of an ad; pendingCampaign keeps its
                            // values for any later ad.
                            bAd = false;
                        } else if (bAd) {
                            if (currentTag.equalsIgnoreCase("campaign")) {
                                bCampaign = false;
                            } else if (currentTag.equalsIgnoreCase("content_model")) {
                                bContentModel = false;
                            } else if (bContentModel) {
                                if (currentTag.equalsIgnoreCase("action")) {
                                    // Closing tags finish a block: action and campaign_action
                                    // flush with type 1, trigger with type 0.
                                    flushCampaign(axisKinds, true, "action");
                                    bAction = false;
                                } else if (currentTag.equalsIgnoreCase("trigger")) {
                                    flushCampaign(axisKinds, false, "trigger");
                                    bTrigger = false;
                                } else if (currentTag.equalsIgnoreCase("campaign_action")) {
                                    flushCampaign(axisKinds, true, "campaign_action");
                                    bCampaignAction = false;
                                }
                            }
                        }
                        break;
                    }
                }

                eventType = parser.next();
            }
        } catch (final Exception e) {
            // On any exception the campaigns flushed so far are still returned.
            Log.d("ContentParser.parseContextCatchingStatus() Error!", e);
        }

        // This is the instance's own list, so a second call returns the same object with new
        // entries added after the old ones.
        return campaigns;
    }

    /**
     * Returns one entry per ad element under the first ads element, an empty list if there is no
     * ads element, or null on a read or parse error.
     */
    public final List<ContentEntry> splitAds() {

        final XmlPullParser parser = Xml.newPullParser();
        try {
            // Reads from getStream rather than openContentStream as the other two methods do.
            parser.setInput(getStream(), "UTF-8");

            // Skips everything before the first ads start tag; reaching the end of the document
            // first leads to the empty list at the bottom.
            while (true) {
                final int eventType = parser.next();

                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG && "ads".equals(parser.getName())) {
                    final List<ContentEntry> result = new ArrayList<ContentEntry>();
                    ContentEntry entry = new ContentEntry();
                    StringBuilder sb = new StringBuilder();
                    // Chooses the escaping scheme for text: contentLine content is escaped once,
                    // text elsewhere gets an extra level.
                    boolean isInContentLine = false;

                    while (true) {
                        final int innerEvent = parser.next();

                        if (innerEvent == XmlPullParser.START_TAG) {
                            // ローカル名を取得
                            final String name = parser.getName();
                            if ("contentLine".equals(name)) {
                                isInContentLine = true;
                            }

                            // タグを付加する
                            sb.append("<");
                            sb.append(name);

                            // 属性を付加
                            for (int i = 0, limit = parser.getAttributeCount(); i < limit; ++i) {
                                final String key = parser.getAttributeName(i);
                                final String value = parser.getAttributeValue(i);

                                sb.append(" ");
                                sb.append(key);
                                sb.append("=\"");
                                // The ampersand is replaced first so the ampersands added for
                                // other entities are not escaped twice; a<b&c becomes
                                // a&lt;b&amp;c.
                                sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
                                sb.append("\"");
                                // adのid属性をキーとして登録する
                                if ("ad".equals(name) && "id".equals(key)) {
                                    entry.contentKey = idPrefix + value;
                                }
                            }

                            sb.append(">");
                            // Start tags are fully written here, so the text handling below is
                            // skipped.
                            continue;
                        }

                        if (innerEvent == XmlPullParser.END_TAG) {
                            final String name = parser.getName();
                            // Returning at the closing ads tag means anything after the first ads
                            // element is never read.
                            if ("ads".equals(name)) {
                                return result;
                            }

                            if ("contentLine".equals(name)) {
                                isInContentLine = false;
                            }

                            // sb.append returns the same builder, so the reassignment does not
                            // change which builder is used.
                            sb = sb.append("</").append(name).append(">");
                            // At each closing ad tag the accumulated markup becomes that entry's
                            // XML; tags and whitespace between ad elements are collected into the
                            // next ad's builder.
                            if ("ad".equals(name)) {
                                entry.contentXml = sb.toString();
                                result.add(entry);
                                // 新しい広告内容を突っ込む先を初期化する
                                sb = new StringBuilder();
                                entry = new ContentEntry();
                            }
                            continue;
                        }

                        // Any event other than a start or end tag, in practice text, is escaped
                        // and appended.
                        final String text = parser.getText();

                        final int len = text.length();

                        if (len > 0) {
                            final StringBuffer fixedText = new StringBuffer(len);
                            for (int i = 0; i < text.length(); i++) {
                                final char code = text.charAt(i);
                                // contentLine内では記号を実体参照に、外では&を二重にエスケープする
                                if (!isInContentLine) {
                                    if (code == '&') {
                                        fixedText.append("&amp;amp;");
                                    } else if (code == '"') {
                                        fixedText.append("&amp;quot;");
                                    } else if (code == '\'') {
                                        fixedText.append("&amp;apos;");
                                    } else {
                                        fixedText.append(code);
                                    }
                                } else {
                                    // Inside contentLine the five standard entities are used, so
                                    // A&B becomes A&amp;B and parses back to A&B in one pass.
                                    if (code == '<') {
                                        fixedText.append("&lt;");
                                    } else if (code == '>') {
                                        fixedText.append("&gt;");
                                    } else if (code == '&') {
                                        fixedText.append("&amp;");
                                    } else if (code == '"') {
                                        fixedText.append("&quot;");
                                    } else if (code == '\'') {
                                        fixedText.append("&apos;");
                                    } else {
                                        fixedText.append(code);
                                    }
                                }
                            }
                            // Only non-empty text is appended, so empty text events add nothing to
                            // the builder.
                            sb.append(fixedText);
                        }
                    }
                }
            }
        } catch (final IOException e) {
            // Read and parse failures return null, unlike the empty list returned when no ads
            // element is found.
            Log.e("xmlの読み込みに問題が発生しました：", e);
            return null;
        } catch (final XmlPullParserException e) {
            Log.e("xmlの読み込みに問題が発生しました：", e);
            return null;
        }
        // Reached only when the document ends without an ads start tag.
        return new ArrayList<ContentEntry>();
    }
}
