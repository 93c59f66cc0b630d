/*
 * Wraps an AlertDialog.Builder with a title and a message. show() displays the dialog with a
 * single OK button. show(act) does the same, but OK also starts LoginActivity and finishes act.
 */
package jp.syvomex.eq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import jp.syvomex.eq.activity.LoginActivity;

public class MyDialog {
	String message;
	String title;
	AlertDialog.Builder dialog;

	public MyDialog(Activity act, String title, String message) {
		dialog = new AlertDialog.Builder(act);
		this.title = title;
		this.message = message;
	}

	public void show() {
		show(null);
	}

	public void show(final Activity act) {
		// A null title leaves the dialog with no title.
		if(title != null) dialog.setTitle(title);
		dialog.setMessage(message).setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int i) {
						 // With a null activity, OK only dismisses the dialog. The dialog
						 // parameter here is the DialogInterface, which hides the builder field of
						 // the same name.
						 if(act != null) {
							 act.startActivity(new Intent(act.getApplicationContext(), LoginActivity.class));
							 act.finish();
						 }
						 dialog.cancel();
					 }
				}).create();
		dialog.show();
	}
}
