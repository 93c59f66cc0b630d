/*
 * Registration callback that re-runs PPSdkManager.register for the same content id, passing itself
 * as the callback, whenever the completion code is not 1. Its single RetryHandler counts failures
 * across those calls, so retries stop at the handler's limit, and no exhausted callback is given.
 */
package jp.pp.android.push;

import android.content.Context;

import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.listener.RegisterCallback;
import jp.pp.android.tccm.logging.Log;

/**
 * 登録リトライ処理を行うコールバック
 */
public final class RegisterRetryCallback implements RegisterCallback
{
    private final Context context;

    private final String contentId;

    private final RetryHandler retryHandler = new RetryHandler();

    public RegisterRetryCallback(Context context, String contentId)
    {
        this.context = context;
        this.contentId = contentId;
    }

    @Override
    public void onRegisterComplete(int code)
    {
        RetryHandler.RetryAction retryAction = new RetryHandler.RetryAction()
        {
            public void execute()
            {
                PPSdkManager.register(context, contentId, true, RegisterRetryCallback.this);
            }
        };

        if (retryHandler.retryIfNeeded(code, retryAction, null)) {
            Log.d("起動がうまくいきました.");
        }
    }
}
