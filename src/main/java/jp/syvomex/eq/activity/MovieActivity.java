/*
 * Gates and hosts the movie player screen: onCreate runs network, update, daily-finish and
 * logged-out checks in turn, and it builds a MyMediaPlayer only when all of them pass. The other
 * callbacks forward lifecycle, key, orientation and result events to that player. Each one
 * null-checks it because the early exits leave it unset.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.syvomex.eq.R;
import jp.syvomex.eq.movie.MyMediaPlayer;
import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.MyNetworkState;
import jp.syvomex.eq.tool.MyToast;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.view.ViewUtil;

public class MovieActivity extends Activity {

    Context context;
    private MyMediaPlayer myMediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        MyStrictMode.off();

        BootWidget bootWidget = new BootWidget();
        bootWidget.boot(context, false);

        WindowSize displaySize = new WindowSize(context);
        int shortDisplayWidth = displaySize.getWidth();
        int height     = displaySize.getHeight();
        if (shortDisplayWidth >= height) shortDisplayWidth = height;
        boolean updatePlayerFlag = false;
        if (!new MyNetworkState().isConnected(context)) {
            // Toast size scales with the shorter display side: for 1080 pixels, 60*1080/1200 gives
            // 54.
            MyToast myToast         = new MyToast(MovieActivity.this, 60*shortDisplayWidth/1200, updatePlayerFlag);
            myToast.setText(context.getResources().getString(R.string.network_not_connect));
            myToast.show();
            finish();
            return;
        }

        AppUpdate appUpdate = new AppUpdate(MovieActivity.this, context);
        // When checkUpdate reports true, setup stops here and no player is created.
        if (appUpdate.checkUpdate()) return;

        Intent intent = getIntent();

        boolean bonus = intent.getBooleanExtra("bns", false);
        boolean sp = intent.getBooleanExtra("sp", false);

        // Either the bns or the sp extra skips the finish dialog and lets playback continue.
        if (appUpdate.checkTodayFinish() && !bonus && !sp) {
            appUpdate.showFinishDialog();
        } else {
            // A stored LOGOUTED value of 1 sends the user to CMActivity with a login toast instead
            // of playing.
            int logouted = (int) new MyPreferenceManager().get(
                    "LOGOUTED", context, 3);
            if (logouted == 1) {
                MyToast myToast = new MyToast(MovieActivity.this, 60 * shortDisplayWidth / 1200, updatePlayerFlag);
                myToast.setText(context.getResources().getString(R.string.please_login));
                myToast.show();
                startActivity(new Intent(context, CMActivity.class));
                finish();
                return;
            }

            // Created only after every check above has passed.
            myMediaPlayer = new MyMediaPlayer(MovieActivity.this, false, false, bonus, sp);
        }
    }

    @Override
    public void onDestroy() {
        // The player's video is released before the framework teardown. Its feed background view
        // is cleaned up only after super.onDestroy.
        if (myMediaPlayer != null) myMediaPlayer.videoDestroyed();

        super.onDestroy();

        if (myMediaPlayer != null) ViewUtil.cleanupView(myMediaPlayer.feedActionBackgroundView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the static KEEP_PLAYER_ON flag of MyMediaPlayer each time the screen returns to
        // the foreground.
        if(MyMediaPlayer.KEEP_PLAYER_ON) {
            MyMediaPlayer.KEEP_PLAYER_ON = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (myMediaPlayer != null) {
            // A null answer means the player did not handle the event, so the default dispatch
            // runs.
            Boolean result = myMediaPlayer.dispatchKeyEvent(event);
            if (result != null) return result;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving through the home key or a similar user action ends playback, the same as calling
        // end.
        if (myMediaPlayer != null) myMediaPlayer.end();
    }

    public void end() {
        if (myMediaPlayer != null) myMediaPlayer.end();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation comes from the application context's resources, not from newConfig.
        // Landscape goes full screen, portrait restores the screen, and any other value changes
        // nothing.
        int orientation = context.getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (myMediaPlayer != null) myMediaPlayer.viewFullScreen();
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (myMediaPlayer != null) myMediaPlayer.viewRestoreScreen();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4001: result of the Twitter post dialog
        if (requestCode == 4001) {
            if (myMediaPlayer != null) {

                if (resultCode == Activity.RESULT_OK) {
                    myMediaPlayer.hideTwPointView();
                    String twitterMessage = null;
                    // With no result Intent the message stays null, and actionPoint then receives
                    // null as its third argument.
                    if (data != null) twitterMessage = data.getStringExtra("twmsg");

                    myMediaPlayer.actionPoint(4, null, twitterMessage);
                }
            }

        } else {
            // Any other request code goes to the player's callbackManager when it exists.
            if (myMediaPlayer != null && myMediaPlayer.callbackManager != null) {
                myMediaPlayer.callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        }

    }

}
