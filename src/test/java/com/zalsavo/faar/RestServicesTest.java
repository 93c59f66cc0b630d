package com.zalsavo.faar;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrizo.usercontext.prefs.TimeZoneStore;
import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.http.TypedRequestClient;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.account.UserCache;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import jp.pp.android.obfuscated.scheduling.TaskConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestServicesTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    @Test(timeout = 30000)
    public void fetchesTheUsersApplicationsWithBasicAuth() throws Exception {
        env.backend.applications.put(env.account.id, new JSONArray().put(new JSONObject()
                .put("application_id", 7).put("organization_id", 3).put("subscription_permission", true).put("valid", true)));
        SensorService services = env.services();
        BlockingResult<List<UserApplication>> result = new BlockingResult<List<UserApplication>>();
        services.getUserApplicationsService().fetchApplications(result);
        List<UserApplication> apps = result.get();
        assertEquals(Long.valueOf(7), apps.get(0).getApplicationId());
        assertTrue(services.getUserApplicationsService().hasApplication());
        assertTrue(services.getUserApplicationsService().hasSubscription());
        assertEquals(3, services.getUserApplicationsService().getOrganizationId());
    }

    @Test(timeout = 30000)
    public void anHttpErrorGivesItsStatusAndANetworkFailureTheGeneralCode() throws Exception {
        SensorService services = env.services();
        final AtomicInteger code = new AtomicInteger();
        RestCallback<ContentDescriptor> callback = new RestCallback<ContentDescriptor>() {
            @Override
            public void success(ContentDescriptor result) {
                code.set(200);
            }

            @Override
            public void failure(int errorCode, String message) {
                code.set(errorCode);
            }
        };
        String url = services.getServiceUrls().buildUrl("content", "missing");
        new TypedRequestClient<ContentDescriptor>(services.getRestApi()).get(url, ContentDescriptor.class, callback);
        ContextServerRule.until(() -> code.get() != 0);
        assertEquals(404, code.get());

        env.server.stop();
        code.set(0);
        new TypedRequestClient<ContentDescriptor>(services.getRestApi()).get(url, ContentDescriptor.class, callback);
        ContextServerRule.until(() -> code.get() != 0);
        assertEquals(10001, code.get());
    }

    @Test(timeout = 30000)
    public void sendsAChangedTimeZoneOnceAndNotAnUnchangedOne() throws Exception {
        SensorService services = env.services();
        services.getTimeZoneService().updateTimeZone();
        ContextServerRule.until(() -> env.backend.timeZones.containsKey(env.account.id));
        assertEquals(TimeZone.getDefault().getID(), env.backend.timeZones.get(env.account.id));
        final TimeZoneStore store = new TimeZoneStore(env.context);
        ContextServerRule.until(() -> store.getLastTimeZone() != null);

        env.backend.timeZones.clear();
        services.getTimeZoneService().updateTimeZone();
        Thread.sleep(300);
        assertTrue(env.backend.timeZones.isEmpty());
    }

    @Test
    public void aFourthTimeZoneChangeWithinSixHoursIsRefused() {
        TimeZoneChangeLimiter limiter = new TimeZoneChangeLimiter(new TimeZoneStore(env.context), new TaskConfig());
        assertTrue(limiter.tryRecordChange());
        assertTrue(limiter.tryRecordChange());
        assertTrue(limiter.tryRecordChange());
        assertFalse(limiter.tryRecordChange());
    }

    @Test(timeout = 30000)
    public void deletingTheUserRemovesTheAccountAndForgetsTheUser() throws Exception {
        SensorService services = env.services();
        BlockingResult<Void> result = new BlockingResult<Void>();
        services.getTimeZoneService().deleteUser(result);
        result.get();
        assertFalse(env.server.accounts.users.containsKey(env.account.id));
        assertNull(new UserCache(env.context).getUser());
    }

    @Test(timeout = 30000)
    public void uploadsTheClientLogCompressed() throws Exception {
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            log.append("line ").append(i).append(" of the client log\n");
        }
        try (java.io.FileOutputStream out = env.context.openFileOutput("usercontext.log", 0)) {
            out.write(log.toString().getBytes("UTF-8"));
        }
        BlockingResult<String> result = new BlockingResult<String>();
        env.services().getUserContextSource().upload(result);
        assertTrue(result.get().endsWith("/logs"));
        assertEquals(log.toString(), env.backend.logs.get(env.account.id).get(0));
        assertFalse(env.context.getFileStreamPath("usercontext.log").exists());
    }
}
