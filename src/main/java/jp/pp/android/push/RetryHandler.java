/*
 * Decides after each attempt whether to try again: code 1 means success, and other codes post the
 * action again one second later until the failure count reaches 10.
 */
package jp.pp.android.push;

import android.os.Handler;

/**
 * リトライ処理を行うクラス
 */
public final class RetryHandler
{
    public interface RetryAction
    {
        public void execute();
    }

    public interface RetryExhaustedCallback
    {
        public void onExhausted();
    }

    private int retryCount = 0;

    public boolean retryIfNeeded(final int code, final RetryAction action, final RetryExhaustedCallback callback)
    {
        if (code == 1) {
            return true;
        }

        // Pre-increment means failures 1 to 9 schedule a retry and the 10th does not; with no
        // action the exhausted callback runs at once.
        if (++retryCount < 10 && action != null) {
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    action.execute();
                }
            }, 1000);
            return false;
        }

        if (callback != null) {
            callback.onExhausted();
        }
        return false;
    }
}
