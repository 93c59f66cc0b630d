package com.dorrizo.usercontext.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dorrizo.usercontext.service.GimbalService;
import com.zalsavo.faar.ContextServerRule;
import com.zalsavo.faar.gimbal.BlockingResult;
import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.ContextManager;
import com.zalsavo.faar.service.location.PlaceTransition;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginDispatchTest {

    @Rule
    public ContextServerRule env = new ContextServerRule();

    private ServiceController<GimbalService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Built by PluginManager from the capability "PluginDispatchTest$Probe". */
    public static class ProbePlugin implements Plugin {
        int enters, exits, locations;

        public ProbePlugin(Context context) {
        }

        @Override public Plugin getDelegate() { return this; }
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isActive() { return true; }
        @Override public void onEnter() { enters++; }
        @Override public void onExit() { exits++; }
        @Override public void onLocation() { locations++; }
    }

    @Test
    public void placeChangesAndPlaceEventsReachTheCapabilityPlugins() {
        Bundle metaData = new Bundle();
        metaData.putString("app.capabilities", "PluginDispatchTest$Probe");
        shadowOf(env.context.getPackageManager()).getInternalMutablePackageInfo(env.context.getPackageName())
                .applicationInfo.metaData = metaData;
        service = Robolectric.buildService(GimbalService.class).create();
        ContextManager manager = ContextManager.getInstance(env.context);
        ProbePlugin probe = (ProbePlugin) manager.getPluginManager().findPluginByClass(ProbePlugin.class.getName());

        PrivatePlace home = new PrivatePlace();
        home.setName("Home");
        manager.getPlaceProcessor().createPlace(home, null);
        manager.getPrivatePlaceEventApi().onPlaceEvent(new PlaceTransition(home, System.currentTimeMillis(), PlaceEventType.AT),
                new BlockingResult<>());
        manager.getPlaceProcessor().deletePlace(home.getId(), null);
        assertEquals(1, probe.enters);
        assertEquals(1, probe.locations);
        assertEquals(1, probe.exits);
    }
}
