package com.zalsavo.gojira.denali;

public interface DenaliStartupListener {

  void startupComplete(DenaliServiceWrapper wrapper);
}
