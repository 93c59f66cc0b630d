/*
 * Pairs an activity with an optional dialog; dismiss closes the dialog and does nothing while none
 * is set.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.app.Dialog;

public final class DialogHolder {

    Activity activity;
    Dialog   dialog;

    public DialogHolder(Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
