package com.zalsavo.faar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrizo.usercontext.manager.UserContextManager;
import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.gimbal.JobScheduler;
import com.zalsavo.faar.jobs.placestate.PlaceStateJob;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.rules.RulesFetcher;
import com.zalsavo.faar.service.rules.RulesUpdater;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.gojira.rulesengine.RuleEngineConfig;
import com.zalsavo.gojira.rulesengine.RulesSharedPrefrencesWrapper;
import com.gimbal.android.battery.BatteryMonitor;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import jp.pp.android.obfuscated.backoff.JobRunner;
import jp.pp.android.obfuscated.scheduling.AlarmScheduler;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobsAndRulesTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    @Test(timeout = 30000)
    public void schedulesTheUsersJobsAndRunsOneWhenItsAlarmFires() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject().put("application_id", 7).put("valid", true)));
        BlockingResult<List<UserApplication>> apps = new BlockingResult<List<UserApplication>>();
        env.services().getUserApplicationsService().fetchApplications(apps);
        apps.get();
        JobScheduler scheduler = new JobScheduler(env.context, new UserContextManager(env.context));
        scheduler.stop();
        scheduler.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) env.context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(8, alarms.getScheduledAlarms().size());
        ContextServerRule.fire(env.context, "TimeZoneChangeJob");
        ContextServerRule.until(() -> env.backend.timeZones.containsKey(env.account.id));
    }

    @Test(timeout = 30000)
    public void aFailingJobBacksOffAndASuccessResetsIt() throws Exception {
        SensorService services = env.services();
        OrganizationPlaceEvent event = new OrganizationPlaceEvent();
        event.setPlaceId(4L);
        event.setTime(100L);
        event.setType("AT");
        services.getPlaceStateService().save(event);
        final SharedPreferences prefs = env.context.getSharedPreferences("jobs-test", Context.MODE_PRIVATE);
        TaskStore store = new TaskStore(prefs);
        JobRunner runner = new JobRunner(new AlarmScheduler(env.context), store, new TaskConfig(), new BatteryMonitor(env.context));
        PlaceStateJob job = new PlaceStateJob(store, new TaskConfig(), services.getPlaceStateService(), services.getPlaceStateMonitor());
        runner.schedule(job);

        String password = env.account.password;
        env.account.password = "changed";
        ContextServerRule.fire(env.context, "PlaceStateJob");
        ContextServerRule.until(() -> prefs.getInt("PlaceStateJob_FAILURES", 0) == 1);
        assertEquals(job.getLastRunTime() + 3 * 60000, job.getNextRunTime());

        env.account.password = password;
        ContextServerRule.fire(env.context, "PlaceStateJob");
        ContextServerRule.until(() -> prefs.getInt("PlaceStateJob_FAILURES", -1) == 0);
        assertEquals(1, env.backend.organizationPlaceEvents.size());
        assertTrue(services.getPlaceStateService().getEvents().isEmpty());
        assertTrue(job.getNextRunTime() > job.getLastRunTime() + 3 * 60000);
    }

    @Test(timeout = 30000)
    public void downloadsNewRulesKeepsThemOnAnUnchangedVersionAndRefusesInvalidOnes() throws Exception {
        SensorService services = env.services();
        RuleEngineConfig config = new RuleEngineConfig(env.context);
        RulesSharedPrefrencesWrapper prefs = new RulesSharedPrefrencesWrapper(env.context);
        RulesUpdater updater = new RulesUpdater(env.context, config, new RulesFetcher(services.getHttpClient().getHttpClient()),
                services.getServiceUrls(), prefs);
        String rules = "{\"rules\":[{\"attribute\":\"interest\",\"category\":\"games\",\"regEx\":\"game\"}]}";
        env.backend.setRules("v1", rules);
        updater.updateRules();
        assertEquals("v1", prefs.getRulesVersion());
        assertEquals(rules, read(config.getRulesStream()));

        updater.updateRules();
        assertEquals("v1", prefs.getRulesVersion());
        assertFalse(env.context.getFileStreamPath("tempdownloadrules").exists());
        assertEquals(rules, read(config.getRulesStream()));

        env.backend.setRules("v2", "not rules");
        updater.updateRules();
        assertEquals("v1", prefs.getRulesVersion());
        assertEquals(rules, read(config.getRulesStream()));
    }

    @Test(timeout = 30000)
    public void refusedRulesRequestsLeaveTheClientFreeForTheNextOne() throws Exception {
        SensorService services = env.services();
        RulesSharedPrefrencesWrapper prefs = new RulesSharedPrefrencesWrapper(env.context);
        RulesUpdater updater = new RulesUpdater(env.context, new RuleEngineConfig(env.context),
                new RulesFetcher(services.getHttpClient().getHttpClient()), services.getServiceUrls(), prefs);
        env.backend.setRules("v1", "{\"rules\":[{\"attribute\":\"interest\",\"category\":\"games\",\"regEx\":\"game\"}]}");
        String password = env.account.password;
        env.account.password = "changed";
        updater.updateRules();
        updater.updateRules();
        env.account.password = password;
        updater.updateRules();
        assertEquals("v1", prefs.getRulesVersion());
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
