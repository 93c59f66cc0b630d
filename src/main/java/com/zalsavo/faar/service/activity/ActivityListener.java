package com.zalsavo.faar.service.activity;

import android.app.Activity;

public interface ActivityListener {

    void onActivity(Activity activity);
}
