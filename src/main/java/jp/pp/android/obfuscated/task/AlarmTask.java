package jp.pp.android.obfuscated.task;

import android.content.Context;

import java.util.Date;

import jp.pp.android.obfuscated.time.TimeEngine;

/** The time engine's alarm: brings its time conditions up to now. */
public class AlarmTask extends Task {

    private static final long serialVersionUID = 1L;

    @Override
    public int execute(Context context) {
        TimeEngine.getInstance(context).updateCurrentDate(new Date());
        return RESULT_OK;
    }

    @Override
    public String getName() {
        return "time.engine.alarm";
    }
}
