package com.dorrizo.usercontext.logging;

import com.zalsavo.faar.service.RestCallback;

public interface ClientLogUploader {

  void upload(RestCallback<String> callback);
}
