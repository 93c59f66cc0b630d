/*
 * Builds one job runner over a shared TaskStore, TaskConfig, AlarmScheduler and battery monitor,
 * then decides at start which background jobs to hand it. In full mode with an existing
 * application, start and notify schedule the log upload, time zone, places, user applications,
 * PPOI, place state, profile generation and push jobs; in the other mode start schedules only the
 * profile generation job. stop closes the alarm scheduler and stops the battery monitor.
 * userDeleted cancels the runner's jobs, rebuilds the push job and clears the TaskStore.
 */
package com.zalsavo.faar.gimbal;

import android.content.Context;

import com.gimbal.android.battery.BatteryMonitor;
import com.zalsavo.faar.jobs.userapplications.GetUserApplicationsJob;
import com.zalsavo.faar.jobs.clientlogs.UploadClientLogsJob;
import com.zalsavo.faar.jobs.placestate.PlaceStateJob;
import com.zalsavo.faar.jobs.places.UpdateOrganizationPlacesJob;
import com.zalsavo.faar.jobs.ppoi.UploadPPOIJob;
import com.zalsavo.faar.jobs.profile.ProfileGenerationJob;
import com.zalsavo.faar.jobs.push.PushExecutionJob;
import com.zalsavo.faar.jobs.timezone.TimeZoneChangeJob;
import com.zalsavo.faar.service.ManagedService;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.user.UserDeletionListener;
import com.dorrizo.usercontext.manager.UserContextManager;
import com.dorrizo.usercontext.manager.UserContextSource;

import jp.pp.android.obfuscated.backoff.BackoffTask;
import jp.pp.android.obfuscated.backoff.JobRunner;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import jp.pp.android.obfuscated.scheduling.AlarmScheduler;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

/**
 * Schedules the background jobs for the current user and cancels them when the user is deleted.
 * 
 * 
 */
public class JobScheduler implements com.dorrizo.usercontext.core.agent.ContextAgent, ManagedService, com.zalsavo.faar.service.user.UserObserver, UserDeletionListener {

    private final static TaggedLogger log = LoggerFactory.getLogger(JobScheduler.class.getName());

    private final com.zalsavo.faar.service.user.application.ApplicationApi userState;
    private final BatteryMonitor batteryMonitor;
    private final UserContextSource userContextSource ;
    private final UserContextManager userContextManager;
    private final SensorService sensorService;
    private final JobRunner jobRunner;
    private final TaskStore preferenceStore;
    private final AlarmScheduler cacheStore;
    private final TaskConfig timeProvider;
    /**
     * Kept across scheduleJobs calls so the same push job instance is scheduled each time; only
     * userDeleted replaces it.
     */
    private PushExecutionJob deviceJob;
    /**
     * Null until the first scheduleJobs call; after that it is the one place state job that is
     * both a monitor listener and the scheduled task.
     */
    private PlaceStateJob psfJob;

    /**
     * Every job later receives the same TaskStore and TaskConfig instances that the runner gets
     * here.
     */
    public JobScheduler(Context applicationContext, UserContextManager userContextManager) {
        this.userContextManager = userContextManager;
        this.userState = userContextManager.getApplicationApi();
        this.userContextSource = userContextManager.getUserContextSource();
        this.sensorService = new SensorService(applicationContext);
        // Task state is kept in the private shared preferences file named com.gimbal, which
        // userDeleted clears.
        this.preferenceStore = new TaskStore(applicationContext.getSharedPreferences("com.gimbal",
                Context.MODE_PRIVATE));
        this.cacheStore = new AlarmScheduler(applicationContext);
        this.timeProvider = new TaskConfig();
        this.batteryMonitor = new BatteryMonitor(applicationContext);
        this.jobRunner = new JobRunner(cacheStore, preferenceStore, timeProvider, batteryMonitor);
        // Started here as well as in start, so the monitor runs as soon as the scheduler exists.
        batteryMonitor.start();
        // Created up front so scheduleJobs can schedule it without a null check.
        this.deviceJob = createDeviceJob();
    }

    /**
     * Checks neither full mode nor whether an application exists; start checks both before calling
     * it, while notify calls it directly.
     */
    private void scheduleJobs() {
        log.logError("Configuring acme jobs");

        jobRunner.schedule(new UploadClientLogsJob(preferenceStore, timeProvider, userContextSource));
        jobRunner.schedule(new TimeZoneChangeJob(preferenceStore, timeProvider, sensorService.getTimeZoneService()));
        jobRunner.schedule(new UpdateOrganizationPlacesJob(preferenceStore, timeProvider, sensorService.getOrganizationPlacesService()));
        jobRunner.schedule(new GetUserApplicationsJob(preferenceStore, timeProvider, sensorService.getUserApplicationsService(), sensorService.getTimeZoneService()));
        jobRunner.schedule(new UploadPPOIJob(preferenceStore, timeProvider, sensorService.getPpoiStore(), sensorService.getPpoiUploadService()));

        // The job is registered as a listener before it is scheduled. It is built and registered
        // once, and the same instance is scheduled on later calls.
        if (psfJob == null) {
            psfJob = new PlaceStateJob(preferenceStore, timeProvider, sensorService.getPlaceStateService(), sensorService.getPlaceStateMonitor());
            sensorService.getPlaceStateMonitor().addListener(psfJob);
        }
        jobRunner.schedule(psfJob);

        // A new profile generation job is built on every call, unlike the place state and push
        // jobs, which are reused.
        jobRunner.schedule(createBatteryJob());
        jobRunner.schedule(deviceJob);
    }

    /**
     * Also used by start in the reduced mode, where it is the only job scheduled.
     */
    private BackoffTask createBatteryJob() {
        return new ProfileGenerationJob(preferenceStore, timeProvider, batteryMonitor, sensorService.getProfileService());
    }

    private PushExecutionJob createDeviceJob() {
        return new PushExecutionJob(preferenceStore, timeProvider, sensorService.getPushService(), sensorService.getPushExecutor(), sensorService.getPushStore());
    }

    /**
     * Start the job runners
     */
    public final void start() {
        // stop() closes the alarm receiver and the battery monitor; a later start opens them again.
        cacheStore.open();
        batteryMonitor.start();
        // Full mode with an application schedules every job, full mode without one schedules
        // nothing, and the other mode schedules only the profile generation job.
        if (sensorService.isFullModeEnabled()) {
            if (userState.hasApplication()) {
                scheduleJobs();
            } else {
                log.logError("User jobs not scheduled. User does not exist");
            }
        } else {
            log.logError("Configuring gojira jobs");
            jobRunner.schedule(createBatteryJob());
        }
    }

    /**
     * Stop the job runners
     */
    public final void stop() {
        // Jobs are not cancelled here; only userDeleted calls cancelAll.
        cacheStore.close();
        batteryMonitor.stop();
    }

    @Override
    public void notify(Object obj) {
        // The argument is ignored; every notification runs the full schedule.
        scheduleJobs();
    }

    @Override
    public void userDeleted() {
        jobRunner.cancelAll();
        // The push job is rebuilt rather than reused, so the next scheduleJobs schedules a new
        // instance; the place state job is kept because it stays registered as a listener.
        deviceJob = createDeviceJob();
        // Clears the TaskStore that the runner and every job were given.
        preferenceStore.clear();
    }

}
