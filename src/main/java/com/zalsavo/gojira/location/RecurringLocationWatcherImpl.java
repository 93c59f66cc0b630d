/*
 * Reads points of interest from the Denali service and turns them into RecurringLocation objects,
 * each with a center, a geofence and the weekly time windows of its visits. Both lookups build a
 * fresh DenaliDataSourceImpl from the wrapper's current service. getRecurringLocation scans all
 * records for one id, while getRecurringLocations returns a lazy iterator that converts one record
 * per next() call. Visits come from a separate plugin query in getVisits, made once per converted
 * record, and each raw visit is mapped to minutes into the week. Listener registration is not
 * offered, and both listener methods throw.
 */
package com.zalsavo.gojira.location;

import com.fenrirel.locations.RecurringLocation;
import com.fenrirel.locations.RecurringLocationListener;
import com.fenrirel.locations.RecurringLocationWatcher;
import com.fenrirel.util.GeoFenceCircle;
import com.fenrirel.util.GeoFencePolygon;
import com.fenrirel.util.Location;
import com.fenrirel.util.TimeWindowInWeek;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.gojira.denali.DenaliServiceWrapper;
import com.zalsavo.gojira.rulesengine.datasources.impl.DenaliDataSourceImpl;
import com.zalsavo.gojira.util.EmptyIterator;
import com.qualcomm.denali.contextEngineService.PointsOfInterestQueryImpl;
import com.qualcomm.denali.cxsinterface.DenaliLocation;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo;
import com.qualcomm.denali.cxsinterface.PointOfInterestInfo.PointOfInterestVisit;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryResult.PointsOfInterestQueryResultRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Extracts the recurring locations known to the Denali service
 */
public class RecurringLocationWatcherImpl implements RecurringLocationWatcher {

    /**
     * Radius given to the circular fence when a record has no bounding corners; it is passed
     * through as is, with no unit conversion here.
     */
    private static final double DEFAULT_RADIUS = 50.0;
    /**
     * 10080 minutes, used to wrap visits that cross the end of the week back into range.
     */
    private static final int MINUTES_IN_WEEK = 7 * 24 * 60;
    private static final TaggedLogger privateLogger = LoggerFactory.getLogger(RecurringLocationWatcherImpl.class.getName());
    private static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(RecurringLocationWatcherImpl.class.getName());
    /**
     * The wrapper is asked for the service again on every query rather than the service being held
     * here.
     */
    private final DenaliServiceWrapper denaliServiceWrapper;

    public RecurringLocationWatcherImpl(final DenaliServiceWrapper dsw) {
        this.denaliServiceWrapper = dsw;
    }

    /**
     * Builds the location from one query record: the id becomes its decimal string, numPoints
     * becomes the visit count and the centroid becomes the center. The fence is a rectangle when
     * both corners are present and a circle otherwise, and the given visit list is attached
     * unchanged.
     */
    public static RecurringLocation convert(
            PointsOfInterestQueryResult.PointsOfInterestQueryResultRecord poiInternal, List<TimeWindowInWeek> visits) {

        RecurringLocation ret = new RecurringLocation();

        ret.setId(Integer.toString(poiInternal.id));
        ret.setVisitCount(poiInternal.numPoints);

        DenaliLocation denaliLoc = poiInternal.Centroid;
        Location loc = new Location();
        loc.setLatitude(denaliLoc.dLatitude);
        loc.setLongitude(denaliLoc.dLongitude);
        ret.setCenter(loc);

        // Needs both corners; if either is null the circle branch is used. The rectangle is
        // rebuilt from the two diagonal points, so topLeft (10, 20) and bottomRight (5, 25) give
        // the points (10,20), (10,25), (5,25), (5,20) and then the first point again to close the
        // ring.
        if (poiInternal.topLeft != null && poiInternal.bottomRight != null) {
            // Rectangular GeoFence
            GeoFencePolygon geoFence = new GeoFencePolygon();

            // Top Left Corner
            Location leftTop = new Location();
            leftTop.setLatitude(poiInternal.topLeft.dLatitude);
            leftTop.setLongitude(poiInternal.topLeft.dLongitude);
            geoFence.addPoint(leftTop);

            // Top Right Corner
            Location rightTop = new Location();
            rightTop.setLatitude(poiInternal.topLeft.dLatitude);
            rightTop.setLongitude(poiInternal.bottomRight.dLongitude);
            geoFence.addPoint(rightTop);

            // Bottom Right Corner
            Location rightBottom = new Location();
            rightBottom.setLatitude(poiInternal.bottomRight.dLatitude);
            rightBottom.setLongitude(poiInternal.bottomRight.dLongitude);
            geoFence.addPoint(rightBottom);

            // Bottom Left Corner
            Location leftBottom = new Location();
            leftBottom.setLatitude(poiInternal.bottomRight.dLatitude);
            leftBottom.setLongitude(poiInternal.topLeft.dLongitude);
            geoFence.addPoint(leftBottom);

            // Connect the dots
            geoFence.addPoint(leftTop);

            ret.setGeoFence(geoFence);
        } else {
            GeoFenceCircle geoFence = new GeoFenceCircle();
            // The Location object already set as the location's center is reused as the circle's
            // center.
            geoFence.setCenter(loc);
            geoFence.setRadius(DEFAULT_RADIUS);
            ret.setGeoFence(geoFence);
        }

        ret.setVisits(visits);
        return ret;
    }

    /**
     * Divides the week offsets by 60, turning seconds into whole minutes, and truncates each bound
     * before subtracting. Example: start 3600, end 7260 gives start minute 60 and duration 121 -
     * 60 = 61. When end is not after start, the visit runs over the week's end, so start 603000
     * (minute 10050) and end 3600 (minute 60) give 90; equal values give 0.
     */
    public static TimeWindowInWeek convert(PointOfInterestInfo.PointOfInterestVisit info) {
        TimeWindowInWeek week = new TimeWindowInWeek();
        week.setStartMinuteIntoWeek(info.getStartTimeOfWeek() / 60);
        int duration;
        if (info.getStartTimeOfWeek() < info.getEndTimeOfWeek()) {
            duration = (info.getEndTimeOfWeek() / 60 - info.getStartTimeOfWeek() / 60);
        } else {
            // The visit runs over the end of the week into the next one.
            duration = (info.getEndTimeOfWeek() / 60 + MINUTES_IN_WEEK - info.getStartTimeOfWeek() / 60) % MINUTES_IN_WEEK;
        }
        week.setDurationMinutes(duration);
        return week;
    }


    /**
     * Throws on every call, so callers cannot subscribe to changes.
     */
    @Override
    public void addAppListener(final RecurringLocationListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();

    }

    @Override
    public RecurringLocation getRecurringLocation(final String id) {
        try {
            // A null or non-numeric id throws NumberFormatException, which is logged below, and
            // the method then returns null.
            int poiID = Integer.valueOf(id);

            DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                    denaliServiceWrapper.getDenaliService());

            // Linear scan over all records; the first record whose id matches is converted, and
            // visits are fetched only for that one. If none matches, the loop ends and null is
            // returned.
            Iterator<PointsOfInterestQueryResultRecord> apps = dataSource
                    .getPointsOfInterest();
            while (apps.hasNext()) {
                PointsOfInterestQueryResultRecord testPOI = apps.next();
                if (testPOI.id == poiID) {
                    return convert(testPOI, getVisits(testPOI.id));
                }
            }
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so callers can still see it; the method then returns
            // null, as it does for a missing id.
            Thread.currentThread().interrupt();
        } catch (NumberFormatException ex) {
            publicLogger.error("Bad id: {}", id, ex);
        }
        return null;
    }

    @Override
    public Iterator<RecurringLocation> getRecurringLocations() {
        try {
            DenaliDataSourceImpl dataSource = new DenaliDataSourceImpl(
                    denaliServiceWrapper.getDenaliService());
            // No conversion happens here; each record is converted, and its visits are queried,
            // only when the caller calls next().
            return new RecurringLocationIterator(dataSource.getPointsOfInterest());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            // An interrupt while getting the service yields an empty iterator rather than null,
            // after the interrupt flag is restored.
            return new EmptyIterator<RecurringLocation>();
        }
    }

    /**
     * Returns a list that is never null. It stays empty when the plugin or its visit array is
     * missing, and any exception, including a failed cast of the plugin, leaves only the visits
     * converted before it.
     */
    protected List<TimeWindowInWeek> getVisits(final int poiId) {
        List<TimeWindowInWeek> visits = new ArrayList<TimeWindowInWeek>();
        try {
            // The plugin is looked up by class name on every call; a null result is logged and
            // treated as no visits.
            PointsOfInterestQueryImpl interfaceDenali = (PointsOfInterestQueryImpl) denaliServiceWrapper.getDenaliService()
                    .getPlugin("com.qualcomm.denali.contextEngineService.PointsOfInterestQueryImpl");

            if (interfaceDenali == null) {
                publicLogger.error("Failed to get PointsOfInterestQuery plugin");
            } else {
                PointOfInterestVisit[] visitArray = interfaceDenali.getPointOfInterestVisits(poiId);
                if (visitArray == null) {
                    publicLogger.error("Failed to get RecuringLocation visits");
                } else {
                    privateLogger.info("RecuringLocation visits retrieved");
                    for (int i = 0; i < visitArray.length; i++) {
                        visits.add(convert(visitArray[i]));
                    }
                }
            }
        } catch (InterruptedException ex) { 
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            publicLogger.error("Failed", ex);
        }
        return visits;
    }

    @Override
    public void removeAppListener(final RecurringLocationListener listener) {
        // Listener registration is not supported
        throw new RuntimeException();
    }

    /**
     * Kept non-static so next() can call the enclosing watcher's getVisits for each record.
     */
    public class RecurringLocationIterator implements Iterator<RecurringLocation> {

        Iterator<PointsOfInterestQueryResultRecord> iter;

        public RecurringLocationIterator(
                final Iterator<PointsOfInterestQueryResultRecord> poiResultRecordIter) {
            this.iter = poiResultRecordIter;
        }

        @Override
        public boolean hasNext() {
            return iter.hasNext();
        }

        @Override
        public RecurringLocation next() {
            // Delegates to the wrapped record iterator, so running past the end behaves as that
            // iterator does, and a plugin query runs for every element taken.
            PointsOfInterestQueryResultRecord poiResultRecord = this.iter.next();
            return RecurringLocationWatcherImpl.convert(poiResultRecord,
                    getVisits(poiResultRecord.id));
        }

        @Override
        public void remove() {
            // Removal is not supported on this mapped view.
            throw new UnsupportedOperationException();
        }

    }

}
