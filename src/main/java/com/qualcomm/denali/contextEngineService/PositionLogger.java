/*
 * Records device location fixes to a private app file and trims that file to a time window. After
 * init supplies the Context and the location manager, start requests updates at the fix interval,
 * calls the purge task's Run once directly, then calls its Start. The listener appends each fix as
 * a serialized record unless it falls within the pad interval of the last logged one. The purge
 * task rewrites the file, keeping only records newer than now minus the window. Observers get a
 * message string after each logged fix and each purge, and setConfig routes named settings to
 * TimedParameter objects.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.Context;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationListener;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationManager;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import com.qualcomm.denali.contextEngineService.dataAbstraction.Location;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class PositionLogger extends Observable implements DenaliContextEnginePlugin
{
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(PositionLogger.class.getName());

    /**
     * Passed to notifyObservers after each fix is written; the other message follows each
     * completed purge.
     */
    public static final String msg_LocationFixReceived = "LocationFixReceived";
    public static final String msg_LocationFileFixPurged = "LocationFileFixPurged";
    
    /**
     * File name in the app's private storage; PositionLogReader opens the same name, so both sides
     * must keep it in step.
     */
    public static final String POSITION_privateLogger_FILE_PATH = "vupositionlog";

    private LocationManager locationManager;
    private final LocationListener locationListener;

    Context context;
    boolean started = false;

    /**
     * Time in ms of the oldest record in the file, or -1 when unknown or empty; init seeds it from
     * the file and the purge task uses it to skip the rewrite when nothing has expired.
     */
    long firstLogTime = -1;
    /**
     * Time of the last fix appended in this run, or -1 before any; the listener uses it for the
     * pad check and the purge resets it when no record survives.
     */
    long lastLogTime = -1;

    final DenaliContextEngineRecurringTask logTruncateTask;
    final TimedParameter fixIntervalParam;
    final TimedParameter fileWindowParam;
    /**
     * Minimum spacing in ms between logged fixes; nothing in the constructor sets it, so it starts
     * at 0 and no fix is dropped, because no difference is below 0.
     */
    final TimedParameter fixPadParam;
    
    private final TimedParameter truncateRunTimeParam;
    private final TimedParameter truncateIntervalParam;
    /**
     * Maps the setConfig keys to their parameters; the entries are added in init.
     */
    private final Map<String, TimedParameter> paramsByName;


    public PositionLogger()
    {
        // The fix interval defaults to 1,800,000 ms, which is 30 minutes; the window needs a long
        // literal because it exceeds Integer.MAX_VALUE (2,147,483,647).
        this(1800000, 2592000000L);
    }
    public PositionLogger(final long fixIntervalMS, final long fileTimeWindowMS)
    {
        super();
        this.logTruncateTask = new PositionLogPurgeTask(this);

        this.fixIntervalParam = new LoggerRestartIntervalSetting(this);
        this.fileWindowParam = new LogExpiryWindowSetting(this);

        this.fixPadParam = new FixIntervalSetting();
        this.truncateRunTimeParam = new TaskRunTimeSetting(this);
        this.truncateIntervalParam = new TaskRunIntervalSetting(this);

        this.paramsByName = new HashMap<String, TimedParameter>();
        this.locationListener = new PositionLoggerLocationListener(this);

        // setValue on the fix interval restarts updates only when started is true; it is still
        // false here, so the not yet created location manager is never touched.
        fixIntervalParam.setValue(fixIntervalMS);
        fileWindowParam.setValue(fileTimeWindowMS);

        // The purge is scheduled at run time 0 with an interval of 86,400,000 ms, which is 24
        // hours; TaskRunTimeSetting and TaskRunIntervalSetting read and write these same two
        // fields.
        this.logTruncateTask._taskRunTimeParam = 0;
        this.logTruncateTask._taskRunIntervalMS = (24 * 60 * 60 * 1000);
    }
    
    
    static Closeable openFile(Context context, String name, boolean read, boolean append) throws FileNotFoundException
    {
        if (read)
            return context.openFileInput(name);
        else
        {
            // Writes use MODE_PRIVATE, plus MODE_APPEND when append is set, so a write with append
            // false truncates the file to zero length before writing.
            int mode = Context.MODE_PRIVATE;
            
            if (append)
                mode |= Context.MODE_APPEND;

            return context.openFileOutput(name, mode);
        }
    }


    interface TimedParameter
    {
        long getValue();
        void setValue(long value);
    }


    final void startLocationUpdates()
    {
        // Needs locationManager from init; start and the restart setting only reach this while
        // started, which start sets only when the manager exists.
        locationManager.requestUpdates(locationListener, fixIntervalParam.getValue());
    }

    final void stopLocationUpdates()
    {
        locationManager.removeUpdates(locationListener);
    }

    
    public static void copyFile(Context context, String fromPath, String toPath) throws IOException
    {
        // The destination is opened without append, so it is truncated first and then filled by
        // one channel transfer from offset 0 up to the source's size.
        final FileChannel src = ((FileInputStream)openFile(context, fromPath, true, false)).getChannel();
        final FileChannel dst = ((FileOutputStream) openFile(context, toPath, false, false)).getChannel();
        
        try
        {
            src.transferTo(0, src.size(), dst);
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            // Both channels are closed on success and on failure, and the IOException still
            // reaches the caller.
            if (src != null)
                src.close();
    
            if (dst != null)
                dst.close();
        }
    }



    @Override
    protected void finalize()
    {
        // Stops updates and the purge task if the object is collected while still started.
        stop();
    }


    @Override
    public void init(Context context, DenaliDBAdapter dbAdapter)
    {
        // The location manager is created here, so start and stop do nothing until init has run.
        locationManager = LocationFactory.theLocationFactory().createLocationManager();
            
        this.context = context;
        // Keys that setConfig accepts; a setConfig row names one of these five.
        paramsByName.put("fixMS", fixIntervalParam);
        paramsByName.put("fileTimeWindow", fileWindowParam);
        paramsByName.put("fixPadMS", fixPadParam);
        paramsByName.put("LogTruncateRunTimeMS", truncateRunTimeParam);
        paramsByName.put("LogTruncateIntervalMS", truncateIntervalParam);

        // Only the first record is read, and it is used as the oldest one; with a missing or empty
        // file, firstLogTime stays -1 and the purge skips its rewrite.
        PositionLogReader.PositionLocationFromFile l = PositionLogReader.getLocations(this.context);
        if (l.hasNext())
        {
            PositionLocation record = l.next();
            firstLogTime = record.location().getTime();
        }
        
        l.close();
    }

    @Override
    public long process()
    {
        // Scheduling is delegated to the purge task, and its ProcessTask result is returned
        // unchanged.
        return logTruncateTask.ProcessTask();
    }


    public void purge()
    {
        try
        {
            // Opening the log for writing without append truncates it, and closing at once leaves
            // an empty file.
            FileOutputStream logFile = (FileOutputStream) openFile(context, POSITION_privateLogger_FILE_PATH, false, false);
            logFile.close();

            privateLogger.debug("Deleted position logs");
            
        }
        catch (FileNotFoundException e)
        {
            privateLogger.error("Error file not found", e);
        }
        catch (IOException e)
        {
            privateLogger.error("File I/O error", e);
        }

    }


    @Override
    public void setConfig(String[][] values)
    {
        privateLogger.debug("setConfig()");

        for (final String[] value : values)
        {
            // Keys and values are trimmed, and each value goes through setValue: fixMS restarts
            // running updates, while the two LogTruncate keys write straight into the purge task's
            // fields.
            TimedParameter timedParam = paramsByName.get(value[0].trim());
            // Values are parsed as long, so the 30-day window (2592000000 ms) can be set here.
            timedParam.setValue(Long.parseLong(value[1].trim()));
        }
    }


    @Override
    public void start()
    {
        // Repeated start calls are ignored, and nothing starts before init has created the
        // location manager.
        if (!started && locationManager != null)
        {
            privateLogger.debug("Starting");

            startLocationUpdates();

            // Run is called directly once, so an overdue purge happens at start instead of waiting
            // for the first scheduled run.
            logTruncateTask.Run();
            logTruncateTask.Start();

            started = true;
        }
    }


    @Override
    public void stop()
    {
        // Stop has effect only after a successful start, so calling it twice, or from finalize
        // after an explicit stop, does nothing.
        if (started && locationManager != null)
        {
            stopLocationUpdates();
            
            logTruncateTask.Stop();

            started = false;
        }
    }


    /**
     * Appends each fix to the log file, unless it comes within fixPadMS of the last logged one.
     */
    static final class PositionLoggerLocationListener implements LocationListener
    {
        private final PositionLogger logger;

        PositionLoggerLocationListener(PositionLogger logger)
        {
            this.logger = logger;
        }

        @Override
        public void onLocationChanged(Location location)
        {
            long time = location.getTime();
            // The first fix always passes because lastLogTime is -1. For example, with fixPadMS
            // 60,000 and a fix logged at 1,000,000, a fix at 1,030,000 is skipped (difference
            // 30,000), while one at 1,060,000 is logged. Math.abs applies the same pad to a fix
            // timed earlier than the last one.
            if (logger.lastLogTime >= 0 && Math.abs(time - logger.lastLogTime) < logger.fixPadParam.getValue())
                return;

            try
            {
                // The file is opened in append mode and closed for every fix, so each record is
                // written out before the method returns.
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                        (FileOutputStream) openFile(logger.context, POSITION_privateLogger_FILE_PATH, false, true)));
                try
                {
                    new LocationSerialHelper(new PositionLocation(location)).writeData(out);
                }
                finally
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                privateLogger.error("Unable to log fix", e);
                // On failure the times stay as they were and no observer is told, so the next fix
                // is judged against the last fix that was actually written.
                return;
            }

            // The first successful write into an empty log sets the oldest time that the purge
            // task checks.
            if (logger.firstLogTime < 0)
                logger.firstLogTime = time;
            logger.lastLogTime = time;
            // setChanged is required, or notifyObservers does not reach the observers.
            logger.setChanged();
            logger.notifyObservers(msg_LocationFixReceived);
        }
    }

    /**
     * Keeps only the records of the log file that are inside the time window.
     */
    static final class PositionLogPurgeTask extends DenaliContextEngineRecurringTask
    {
        private static final String TEMP_FILE_PATH = POSITION_privateLogger_FILE_PATH + ".tmp";
        private final PositionLogger logger;

        PositionLogPurgeTask(PositionLogger logger)
        {
            this.logger = logger;
        }

        @Override
        public boolean Run()
        {
            // For example, with the 2,592,000,000 ms window and a current time of
            // 3,000,000,000,000 ms, the cutoff is 2,997,408,000,000 and records at or after it are
            // kept. When firstLogTime is -1 or already at or past the cutoff, nothing has expired
            // and the file is left alone.
            long cutoff = System.currentTimeMillis() - logger.fileWindowParam.getValue();
            if (logger.firstLogTime < 0 || logger.firstLogTime >= cutoff)
                return true;

            long firstKept = -1;
            PositionLogReader.PositionLocationFromFile records = PositionLogReader.getLocations(logger.context);
            try
            {
                // Kept records go to a temporary file first, and the log is only overwritten after
                // the whole pass has succeeded, so a failure while reading or writing leaves the
                // original log in place.
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                        (FileOutputStream) openFile(logger.context, TEMP_FILE_PATH, false, false)));
                try
                {
                    while (records.hasNext())
                    {
                        PositionLocation record = records.next();
                        long time = record.location().getTime();
                        if (time >= cutoff)
                        {
                            // Records are read in file order, so the first kept time becomes the
                            // new oldest time.
                            if (firstKept < 0)
                                firstKept = time;
                            new LocationSerialHelper(record).writeData(out);
                        }
                    }
                }
                finally
                {
                    out.close();
                    records.close();
                }
                // The log is replaced by truncating it and copying the temporary file into it, and
                // the temporary file is then removed.
                copyFile(logger.context, TEMP_FILE_PATH, POSITION_privateLogger_FILE_PATH);
                logger.context.deleteFile(TEMP_FILE_PATH);
            }
            catch (IOException e)
            {
                privateLogger.error("Unable to purge the position log", e);
                // firstLogTime is left as it was, so the next run sees the expired records again
                // and retries.
                return false;
            }

            logger.firstLogTime = firstKept;
            // When no record survived, both times return to -1, so the next fix is logged
            // unconditionally and purges skip until new data arrives.
            if (firstKept < 0)
                logger.lastLogTime = -1;
            logger.setChanged();
            logger.notifyObservers(msg_LocationFileFixPurged);
            return true;
        }
    }

    /**
     * A value in ms that restarts the location updates when it changes while they run.
     */
    static final class LoggerRestartIntervalSetting implements TimedParameter
    {
        private final PositionLogger logger;
        private long value;

        LoggerRestartIntervalSetting(PositionLogger logger)
        {
            this.logger = logger;
        }

        public long getValue()
        {
            return value;
        }

        public void setValue(long value)
        {
            // The value is stored before the restart, so startLocationUpdates requests updates at
            // the new interval.
            this.value = value;
            if (logger.started)
            {
                logger.stopLocationUpdates();
                logger.startLocationUpdates();
            }
        }
    }

    /**
     * A plain value in ms.
     */
    static class FixIntervalSetting implements TimedParameter
    {
        private long value;

        public long getValue()
        {
            return value;
        }

        public void setValue(long value)
        {
            this.value = value;
        }
    }

    /**
     * The time window of the log file in ms.
     */
    static final class LogExpiryWindowSetting extends FixIntervalSetting
    {
        /**
         * The logger argument is not kept; the value is plain storage that the purge task reads as
         * the window length.
         */
        LogExpiryWindowSetting(PositionLogger logger)
        {
        }
    }

    /**
     * The purge task's run time of day in ms.
     */
    static final class TaskRunTimeSetting implements TimedParameter
    {
        private final PositionLogger logger;

        TaskRunTimeSetting(PositionLogger logger)
        {
            this.logger = logger;
        }

        public long getValue()
        {
            // Stores nothing itself and forwards to the purge task's field, so this parameter and
            // the task always agree.
            return logger.logTruncateTask._taskRunTimeParam;
        }

        public void setValue(long value)
        {
            logger.logTruncateTask._taskRunTimeParam = value;
        }
    }

    /**
     * The purge task's interval in ms.
     */
    static final class TaskRunIntervalSetting implements TimedParameter
    {
        private final PositionLogger logger;

        TaskRunIntervalSetting(PositionLogger logger)
        {
            this.logger = logger;
        }

        public long getValue()
        {
            // Like the run-time setting, it forwards to the task's own field rather than keeping a
            // copy.
            return logger.logTruncateTask._taskRunIntervalMS;
        }

        public void setValue(long value)
        {
            logger.logTruncateTask._taskRunIntervalMS = value;
        }
    }
}
