package jp.syvomex.eq.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.SendSocket;

/**
 * Uploads a viewer's icon: the server hands out a signed upload URL for a new image path
 * (ServerUrl.GENERATE_URL), the image is PUT there, and the path is what the app stores and shows
 * under the image host.
 */
public class ImageFileUpload {

	private static final String TAG = "ImageFileUpload";

	/** @return the uploaded image's path, or null when the upload failed */
	public static String fileUpload(Context context, String extension, Bitmap bitmap) {
		boolean png = "png".equalsIgnoreCase(extension);
		String ext = png ? "png" : "jpg";
		try {
			JSONObject target = new SendSocket(context).getJSON(ServerUrl.GENERATE_URL + "?ext=" + ext);
			if (target == null) {
				return null;
			}
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, image);

			HttpURLConnection con = (HttpURLConnection) new URL(ServerUrl.route(target.getString("url"))).openConnection();
			con.setRequestMethod("PUT");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", png ? "image/png" : "image/jpeg");
			con.setFixedLengthStreamingMode(image.size());
			OutputStream out = con.getOutputStream();
			image.writeTo(out);
			out.close();
			int status = con.getResponseCode();
			con.disconnect();
			return status == HttpURLConnection.HTTP_OK ? target.getString("path") : null;
		} catch (Exception e) {
			Log.e(TAG, "upload failed", e);
			return null;
		}
	}
}
