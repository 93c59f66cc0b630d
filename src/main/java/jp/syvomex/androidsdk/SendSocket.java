/*
 * Makes HTTP GET or POST calls with DefaultHttpClient after routing each URL through
 * ServerUrl.route, and turns 200 responses into JSONObject. sendRedSocket calls the tracking host
 * and hands the reply to parseResponse. parseResponse stores a returned user id and collects popup
 * data and downloaded ad images with resized sizes into a map. getResponseHeader reads one header
 * and releases the body.
 */
package jp.syvomex.androidsdk;

import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.tool.WindowSize;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSocket {
    protected static final int TEXT = 0;
    protected static final int HTML = 1;
    protected static final int XML = 2;
    protected static final int JSON = 3;

    /**
     * Method codes for sendSocket; any other value makes it return null without sending.
     */
    protected static final int GET = 0;
    protected static final int POST = 1;


    /**
     * SAVE_UID is stored as a side effect before the rest is read. In AD_IMP, images download one
     * entry at a time. An entry with an error is skipped and the loop goes on, and AD_IMP,
     * DISP_WIDTH and ORIENT are still put in the map.
     */
    private static Map parseResponse(JSONObject dataJSON, Context context) throws IOException,
            JSONException {
        if (dataJSON == null)
            return null;

        UserId userId = new UserId();
        Map resultMap = new HashMap(10);

        if (dataJSON.has("SAVE_UID")) {

            String n = dataJSON.getString("SAVE_UID");
            userId.setUserId(n, context);
        }

        if (dataJSON.has("POP_UP")) {

            JSONObject adResult = dataJSON.getJSONObject("POP_UP");
            resultMap.put("POP_UP", adResult);
        }

        if (dataJSON.has("AD_IMP")) {

            WindowSize ws = new WindowSize(context);
            SendSocket s = new SendSocket();
            List imgData = new ArrayList();
            int width = ws.getWidth();
            // The current configuration orientation and the window size are given to ImageResize
            // and also returned as ORIENT and DISP_WIDTH.
            int orientation = context.getResources().getConfiguration().orientation;
            int height = ws.getHeight();
            ImageResize imageResize = new ImageResize(width, height, orientation);

            try {
                JSONArray json = dataJSON.getJSONArray("AD_IMP");
                int L = json.length();
                int[] resizeWithAndHeight = null;
                int resizeWidth = 0;
                int resizeHeight = 0;
                for (int i = 0; i < L; i++) {
                    try {
                    Map m = new HashMap();
                    JSONObject innerJson = json.getJSONObject(i);

                    Bitmap bitmap = s.getBitMap(innerJson.getString("url"));

                    // A null result from getResizeWidth stores width and height 0.
                    resizeWithAndHeight = imageResize.getResizeWidth(bitmap);
                    if (resizeWithAndHeight != null) {
                        resizeWidth = resizeWithAndHeight[0];
                        resizeHeight = resizeWithAndHeight[1];
                    } else {
                        resizeWidth = 0;
                        resizeHeight = 0;
                    }

                    m.put("link", innerJson.getString("link"));
                    m.put("lay", innerJson.getInt("lay"));
                    m.put("img", bitmap);
                    m.put("width", resizeWidth);
                    m.put("height", resizeHeight);
                    imgData.add(m);
                    } catch (ClassCastException e) {
                    } catch (JSONException e) {
                    } catch (IOException e) {
                    }
                }
            } catch (ClassCastException e) {
            } catch (JSONException e) {
            }

            resultMap.put("AD_IMP", imgData);
            resultMap.put("DISP_WIDTH", width);
            resultMap.put("ORIENT", orientation);
        }

        return resultMap;
    }

    protected Bitmap getBitMap(String imgUrl) throws IOException {
        if (imgUrl == null)
            return null;

        Bitmap bitmap = null;
        InputStream in = null;

        try {
            URL url = new URL(ServerUrl.route(imgUrl));
            in = url.openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null)
                in.close();
        }

        return bitmap;
    }

    /**
     * Only status 200 with a parseable JSON body gives an object; any other status, no response or
     * a bad body gives null.
     */
    protected JSONObject getJSON(int method, String url, List param) throws IOException {
        HttpResponse response = sendSocket(method, url, param);

        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            String jsonString = EntityUtils.toString(response.getEntity());
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                return jsonObject;
            } catch (JSONException e) {
            }
        }

        return null;
    }

    protected JSONObject getJSON(String url) throws IOException {
        // Both shorthand forms use GET (0), which sends no body, so param has no effect in them.
        return this.getJSON(0, url, null);
    }

    protected JSONObject getJSON(String url, List param) throws IOException {
        return this.getJSON(0, url, param);
    }

    /**
     * The body is consumed in finally, so it is read out even when reading headers fails; only the
     * first header with that name is returned.
     */
    protected String getResponseHeader(int method, String url, String key) throws IOException {
        if (url == null || key == null)
            return null;

        String value = null;
        HttpResponse response = this.sendSocket(method, url, null);
        try {
            Header[] headers = response.getHeaders(key);

            if (headers != null && headers.length > 0)
                value = headers[0].getValue();
        } finally {
            if (response.getEntity() != null)
                response.getEntity().consumeContent();
        }

        return value;
    }

    protected Map sendRedSocket(String url, Context context) throws IOException, JSONException {

        Map resultMap = new HashMap();
        // Returns an empty map when no JSON comes back, and the parsed map otherwise.
        JSONObject resultJSON = this.getJSON(EQSSdk.SERVER_HOST + "?" + url);

        if (resultJSON != null)
            resultMap = parseResponse(resultJSON, context);

        return resultMap;
    }

    /**
     * A new client is made for each call. POST sends param as a UTF-8 form body when param is
     * non-empty; GET sends no param.
     */
    protected HttpResponse sendSocket(int method, String url, List param) throws IOException {

        if (url == null)
            return null;

        url = ServerUrl.route(url);
        HttpResponse response = null;
        HttpClient client = new DefaultHttpClient();
        HttpUriRequest request;

        if (method == POST) {
            HttpPost post = new HttpPost(url);
            request = post;

            if (param != null && !param.isEmpty()) {
                post.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            }

        } else if (method == GET) {
            HttpGet get = new HttpGet(url);
            request = get;
        } else {
            return response;
        }

        response = client.execute(request);

        return response;
    }

    protected HttpResponse sendSocket(String url) throws IOException {
        return this.sendSocket(0, url, null);
    }

    protected HttpResponse sendSocket(String url, List param) throws IOException {
        return this.sendSocket(0, url, param);
    }
}
