package jp.pp.android.obfuscated.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.pp.android.SdkReset;
import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.settings.ProfileStore;
import jp.pp.android.obfuscated.time.TimeEngine;
import jp.pp.android.obfuscated.time.TimeSpotSchedule;
import jp.pp.android.push2.JsonUtils;
import jp.pp.android.push2.TCCMService;
import jp.pp.android.push2.TccmManager;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.sdk.entity.TimeCondition;
import jp.pp.android.sdk.entity.TimeConditionKind;
import jp.pp.android.sdk.entity.Trigger;
import jp.pp.android.sdk.entity.TriggerType;

/** The request handlers, run the way RequestHandler runs them once a request passed its check. */
@RunWith(RobolectricTestRunner.class)
public class HandlerTasksTest {

    private static final long MIN = 60000L;

    private Application app;
    private final List<Message> replies = new ArrayList<Message>();
    private Messenger replyTo;

    @Before
    public void setUp() throws Exception {
        SdkReset.all();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TCCMService.class).create();
        replyTo = SdkReset.replies(replies);
    }

    @After
    public void tearDown() throws Exception {
        SdkReset.all();
    }

    private Bundle request(int what, jp.pp.android.obfuscated.task2.BaseTask task) throws Exception {
        Bundle data = SdkReset.run(app, task, replies);
        assertNotNull("no reply", data);
        assertEquals(what, replies.get(replies.size() - 1).what);
        return data;
    }

    private Bundle param(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    private int register() throws Exception {
        return request(1, new BootTask(app, param("pc_id", "pink", "sdk_version", "1.00.000"),
                Message.obtain(null, 1), app.getPackageName(), replyTo)).getInt("result");
    }

    private static String span(Date from, Date to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        return f.format(from) + "-" + f.format(to);
    }

    private List<Intent> sdkBroadcasts(String kind) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("jp.pp.android.PPSDK_ACTION".equals(i.getAction()) && kind.equals(i.getStringExtra("intent_kind"))) {
                found.add(i);
            }
        }
        return found;
    }

    @Test
    public void registerStartsTheEngineAndAnAppTriggerFiresAtItsTime() throws Exception {
        assertEquals(1, register());
        assertTrue(TccmManager.getInstance(app).isStarted());

        long now = System.currentTimeMillis();
        Trigger trigger = new Trigger(TriggerType.TIME);
        trigger.setTriggerId("t1");
        trigger.setDateArea(new Date(now - 60 * MIN), new Date(now + 24 * 60 * MIN));
        TimeCondition time = new TimeCondition(TimeConditionKind.NONE);
        time.addTimeSpan(span(new Date(now + 5 * MIN), new Date(now + 20 * MIN)));
        trigger.addTimeCondition(time);
        Bundle set = request(10, new SetAppTriggerTask(app, param("trigger", JsonUtils.toJsonString(trigger)),
                Message.obtain(null, 10), app.getPackageName(), replyTo));
        assertEquals(1, set.getInt("result"));

        TimeEngine.getInstance(app).updateCurrentDate(new Date(now + 6 * MIN));
        List<Intent> in = sdkBroadcasts("SATISFY_APP_TRIGGER_CONDITION");
        assertEquals(1, in.size());
        assertEquals(app.getPackageName(), in.get(0).getPackage());
        assertEquals("[t1]", String.valueOf(in.get(0).getStringArrayListExtra("trigger_id_list")));

        TimeEngine.getInstance(app).updateCurrentDate(new Date(now + 21 * MIN));
        assertEquals(1, sdkBroadcasts("UNSATISFY_APP_TRIGGER_CONDITION").size());
    }

    @Test
    public void presetsAreStoredAndReadBack() throws Exception {
        Preset preset = new Preset("gps_config", "gps_config", "1", null);
        assertEquals(1, request(14, new SetPresetTask(app, param("preset", JsonUtils.toJsonString(preset)),
                Message.obtain(null, 14), app.getPackageName(), replyTo)).getInt("result"));

        Bundle ask = new Bundle();
        ask.putStringArray("preset_id_ary", new String[] {"gps_config", "web_config"});
        Bundle got = request(15, new GetPresetTask(app, ask, Message.obtain(null, 15), app.getPackageName(), replyTo));
        assertEquals(1, got.getInt("result"));
        List<Preset> presets = JsonUtils.fromJsonStringList(got.getString("preset_list"), Preset.class);
        assertEquals(1, presets.size());
        assertEquals("1", presets.get(0).getPresetValue());
        assertEquals("1", app.getSharedPreferences("preset", 0).getString("gps_config", null));
    }

    @Test
    public void theUserProfileIsAnsweredWithItsStoredValues() throws Exception {
        List<Pair<String, String>> values = new ArrayList<Pair<String, String>>();
        values.add(new Pair<String, String>("/Profile/Gender", "F"));
        ProfileStore.updateValues(app, values);

        Bundle got = request(25, new GetUserProfileTask(app, Message.obtain(null, 25), replyTo));
        assertEquals(1, got.getInt("result"));
        ProfileNode node = ProfileNode.fromMap((HashMap<String, Object>) got.getSerializable("user_profile_data"));
        assertEquals("F", node.getFirstValue("/Profile/Gender"));
    }

    @Test
    public void aStoredProfileValueKeepsItsSpacesWhenReadBack() throws Exception {
        List<Pair<String, String>> values = new ArrayList<Pair<String, String>>();
        values.add(new Pair<String, String>("/Profile/Music", "Rock & Roll"));
        ProfileStore.updateValues(app, values);

        ProfileTree stored = ProfileTree.parse(app, ProfileStore.getProfile(app).toXml());
        assertEquals("Rock & Roll", stored.getRoot().getFirstValue("/Profile/Music"));
    }

    @Test
    public void aMonthlyTimeOnThe30thIsNotSkippedInMarch() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        ArrayList<String> spans = new ArrayList<String>();
        spans.add("10:00-11:00");
        TimeSpotSchedule schedule = new TimeSpotSchedule(0, "30", spans, f.parse("2025/02/10 09:00"),
                f.parse("2025/01/01 00:00"), f.parse("2025/12/31 00:00"));
        assertEquals("2025/03/30 10:00", f.format(schedule.getCurrent().getTime()));
    }

    @Test
    public void appTriggersAreListedAndDeleted() throws Exception {
        register();
        long now = System.currentTimeMillis();
        Trigger trigger = new Trigger(TriggerType.TIME);
        trigger.setTriggerId("t2");
        trigger.setDateArea(new Date(now), new Date(now + 60 * MIN));
        request(10, new SetAppTriggerTask(app, param("trigger", JsonUtils.toJsonString(trigger)),
                Message.obtain(null, 10), app.getPackageName(), replyTo));

        Bundle list = request(12, new GetAppTriggerListTask(app, Message.obtain(null, 12), app.getPackageName(), replyTo));
        List<Trigger> triggers = JsonUtils.fromJsonStringList(list.getString("trigger_list"), Trigger.class);
        assertEquals(1, triggers.size());
        assertEquals("t2", triggers.get(0).getTriggerId());

        assertEquals(1, request(9, new DeleteAppTriggerTask(app, param("trigger_id", "t2"),
                Message.obtain(null, 9), app.getPackageName(), replyTo)).getInt("result"));
        list = request(12, new GetAppTriggerListTask(app, Message.obtain(null, 12), app.getPackageName(), replyTo));
        assertEquals(0, JsonUtils.fromJsonStringList(list.getString("trigger_list"), Trigger.class).size());
    }

    @Test
    public void requestsWithoutTheirDataAnswer12() throws Exception {
        assertEquals(12, request(10, new SetAppTriggerTask(app, param(), Message.obtain(null, 10),
                app.getPackageName(), replyTo)).getInt("result"));
        assertEquals(12, request(14, new SetPresetTask(app, param("preset", "not json"), Message.obtain(null, 14),
                app.getPackageName(), replyTo)).getInt("result"));
        assertEquals(12, request(1, new BootTask(app, param(), Message.obtain(null, 1),
                app.getPackageName(), replyTo)).getInt("result"));
    }
}
