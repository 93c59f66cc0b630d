package jp.pp.android.obfuscated.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.contextengine.AreaCondition2;
import jp.pp.android.obfuscated.contextengine.ContextEngineManager;
import jp.pp.android.obfuscated.contextengine.TriggerBase;
import jp.pp.android.push2.JobManager;
import jp.pp.android.tccm.logging.Log;

/**
 * Checks the stored area conditions against the device's last known location and tells the
 * context engine which ones were entered or left, again every CHECK_INTERVAL while any are stored.
 */
public class AreaMonitorTask extends Task {

    private static final long serialVersionUID = 1L;

    /** The wait before the next check while area conditions are registered. */
    private static final long CHECK_INTERVAL = 5 * 60 * 1000L;

    @Override
    public int execute(Context context) {
        ContextEngineManager engine = ContextEngineManager.getInstance(context);
        List<AreaCondition2> areas = new ArrayList<AreaCondition2>();
        for (TriggerBase condition : engine.getConditions(TriggerBase.version)) {
            if (condition instanceof AreaCondition2) {
                areas.add((AreaCondition2) condition);
            }
        }
        if (areas.isEmpty()) {
            return RESULT_OK;
        }
        // The task queues itself again while areas are registered; with none left it stops.
        JobManager.getInstance(context).addJob(this, CHECK_INTERVAL, 0L);
        Location location = lastLocation(context);
        if (location == null) {
            return RESULT_ERROR;
        }
        List<String> entered = new ArrayList<String>();
        List<String> left = new ArrayList<String>();
        for (AreaCondition2 area : areas) {
            boolean inside = contains(area, location.getLatitude(), location.getLongitude());
            if (inside && !area.isActive()) {
                entered.add(area.getContextId());
            } else if (!inside && area.isActive()) {
                left.add(area.getContextId());
            }
        }
        engine.updateIo(TriggerBase.version, true, entered);
        engine.updateIo(TriggerBase.version, false, left);
        return RESULT_OK;
    }

    static boolean contains(AreaCondition2 area, double lat, double lng) {
        Pair<Pair<Double, Double>, Integer> circle = area.getCircle();
        if (circle != null) {
            float[] distance = new float[1];
            Location.distanceBetween(lat, lng, circle.first.first, circle.first.second, distance);
            return distance[0] <= circle.second;
        }
        List<Pair<Double, Double>> polygon = area.getPairs();
        if (polygon == null) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).first, xi = polygon.get(i).second;
            double yj = polygon.get(j).first, xj = polygon.get(j).second;
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Log.d("AreaMonitorTask: no location permission");
        }
        return best;
    }

    @Override
    public String getName() {
        return "area.monitor";
    }
}
