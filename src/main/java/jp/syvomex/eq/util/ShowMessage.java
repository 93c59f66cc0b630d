/*
 * Displays the server messages listed in a JSON object's "al" array, handling each entry by its
 * "type": 1 shows a styled toast and 2 opens an update dialog through AppUpdate. Other types are
 * ignored. A bad entry is logged and skipped alone, while a missing or unreadable "al" stops the
 * whole list.
 */
package jp.syvomex.eq.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMessage {
    int displayMinSize;
    boolean fullScreen;
    AppUpdate appUpdate;
    Context context;

    public ShowMessage(Activity act, int displayMinSize, boolean fullScreen) {
        // Toasts use the application context; AppUpdate receives both the activity and that
        // context.
        this.context = act.getApplicationContext();
        this.displayMinSize = displayMinSize;
        this.fullScreen = fullScreen;
        this.appUpdate = new AppUpdate(act,context);
    }

    public void show(JSONObject data) {
        try {
            JSONArray al = data.getJSONArray("al");
            int length = al.length();
            for (int i = 0; i < length; i++) {
                try {
                JSONObject showData = al.getJSONObject(i);
                switch (showData.getInt("type")) {
                    case 1:
                        final MyToast toast;
                        if (showData.has("bclr")) {
                            JSONArray array = showData.getJSONArray("bclr");
                            // Colors are hex strings parsed through Long and cast to int, so
                            // eight-digit values such as "FF000000" fit where Integer.parseInt
                            // would overflow.
                            int backColor = (int) Long.parseLong(array.getString(0), 16);
                            int textColor = (int) Long.parseLong(array.getString(1), 16);
                            // Text size is 55/1200 of the smaller display side: 1080 * 55 / 1200 =
                            // 49 with integer division.
                            toast = new MyToast(context, displayMinSize * 55 / 1200, fullScreen, backColor, textColor);
                        } else toast = new MyToast(context, displayMinSize * 55 / 1200, fullScreen);

                        toast.setTextArray(showData.getJSONArray("mes"));

                        // "tim" above 2000 gives LENGTH_LONG, and exactly 2000 gives short. A
                        // missing "tim" throws after the text is set, so that toast is never
                        // shown.
                        if (showData.getInt("tim") > 2000)
                            toast.setDuration(Toast.LENGTH_LONG);
                        else toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    case 2:
                        // showDialog takes an array, so the single entry is wrapped in a
                        // one-element array.
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(showData);
                        appUpdate.showDialog(jsonArray);
                        break;
                }
                } catch (JSONException e) {
                    Log.w("ShowMessage", "skipped message entry " + i, e);
                }
            }
        } catch (JSONException e) {
            Log.w("ShowMessage", "message list unreadable", e);
        }
    }
}
