/*
 * Dispatches messages on the looper of the thread that builds it, the Denali thread. Code 1
 * creates and starts the engine task and then marks the service ready; code 2 runs the Runnable
 * carried in the message.
 */
package com.qualcomm.denali.contextEngineService;

import android.os.Handler;
import android.os.Message;

/* Message handler for the Denali thread: 1 starts the engine, 2 runs a Runnable. */
final class DenaliThreadHandler extends Handler {
    private DenaliContextEngineService service;

    DenaliThreadHandler(DenaliContextEngineService denaliContextEngineService) {
        super();

        this.service = denaliContextEngineService;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The message's obj must hold a Runnable, which runOnDenaliThread puts there.
            case 2:
                ((Runnable) msg.obj).run();
                return;
            case 1:
                DenaliContextEngineService.privateLogger.logError("Handler received MESSAGE_STARTUP.  Starting up.");
                this.service.task = new DenaliContextEngineTask();
                this.service.task.Start(this.service, this.service.context);
                DenaliContextEngineService.privateLogger.logError("Started DenaliContextEngineTask.");
                // Called last, so threads released from waitUntilReady find the task already
                // started.
                this.service.markReady();
                return;
            default:
                super.handleMessage(msg);
        }
    }
}
