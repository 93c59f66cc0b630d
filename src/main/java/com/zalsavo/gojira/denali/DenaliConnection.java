/*
 * ServiceConnection for DenaliServiceWrapper: on connect it takes the DenaliContextEngineService
 * from the local binder into the wrapper's static field and marks the wrapper bound; on disconnect
 * it clears both.
 */
package com.zalsavo.gojira.denali;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;

final class DenaliConnection implements ServiceConnection {

  private DenaliServiceWrapper wrapper;

  DenaliConnection(DenaliServiceWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    DenaliServiceWrapper.denaliService = ((DenaliContextEngineService.LocalBinder) service)
        .getService();
    wrapper.boundToService = true;
    DenaliServiceWrapper.privateLogger
        .logError("Connected to Denali Service");
    // notifyStartupComplete calls notifyAll, which requires holding the wrapper's monitor; without
    // this block it would throw IllegalMonitorStateException.
    synchronized (wrapper) {
      wrapper.notifyStartupComplete();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    DenaliServiceWrapper.denaliService = null;
    wrapper.boundToService = false;
    DenaliServiceWrapper.privateLogger
        .logError("Disconnected from Denali Service");
  }
}
