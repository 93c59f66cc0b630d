package com.dorrizo.usercontext.manager;

import android.content.Context;

import com.dorrizo.usercontext.logging.ClientLogUploader;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.rest.FileUploader;

import java.io.File;

/**
 * The user context's client log (the file "usercontext.log" of the app), uploaded to the context
 * server and then started afresh.
 */
public class UserContextSource implements ClientLogUploader {

  private final Context context;
  private final FileUploader uploader;
  private final ServiceUrls urls;

  public UserContextSource(Context context, FileUploader uploader, ServiceUrls urls) {
    this.context = context;
    this.uploader = uploader;
    this.urls = urls;
  }

  /** Succeeds with the URL the log went to, or null when there was no log. */
  @Override
  public void upload(final RestCallback<String> callback) {
    final File log = context.getFileStreamPath("usercontext.log");
    if (!log.isFile() || log.length() == 0) {
      callback.success(null);
      return;
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String url = urls.getId("logs");
          uploader.upload(url, log);
          log.delete();
          callback.success(url);
        } catch (Exception e) {
          callback.failure(10001, e.getMessage());
        }
      }
    }, "ClientLogUpload").start();
  }
}
