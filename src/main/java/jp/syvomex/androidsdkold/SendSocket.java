package jp.syvomex.androidsdkold;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.syvomex.androidsdk.ImageResize;
import jp.syvomex.androidsdk.UserId;

/**
 * This class is for communication using HTTP.
 */
public class SendSocket {
	
	// *************************************
	// protectedメソッド
	// *************************************
	/** GET method */
	protected static final int GET = 0;
	/** POST method */
	protected static final int POST = 1;
	
	/** text/plain byte data reply */
	protected static final int TEXT = 0;
	/** text/html byte data reply */
	protected static final int HTML = 1;
	/** text/xml byte data reply */
	protected static final int XML = 2;
	/** text/json byte data reply */
	protected static final int JSON = 3;
	
	
	/**
	 * Impressions of advertising content to get data from the red server.
	 * @param mParam
	 *            Parameters
	 * @param mContext
	 *            Application context
	 * @return There is a response Map data, and otherwise it returns a Map that is empty.
	 * @throws IOException
	 * @throws JSONException
	 */
	protected Map sendRedSocket(String mParam,Context mContext) throws IOException, JSONException{
		JSONObject psd;
		Map data = new HashMap();
		String url ="https://ad-server.example/?";

		// HTTPリクエストを送信しレスポンスをJSONで受け取る
		psd = getJSON(url + mParam);
		
		if(psd != null){
			data = parseAdData(psd,mContext);
		}
		
		return data;
	}
	
	// *************************************
	// protectedメソッド(HTTP接続系)
	// *************************************
	/**
	 * Sends a socket communication to URL
	 * @param mURL URL
	 * @return HttpResponse
	 */
	protected HttpResponse sendSocket(String mURL){
		return sendSocket(GET, mURL, null);
	}
	

	/**
	 * Sends a socket communication to URL
	 * @param mURL URL
	 * @param mParams List
	 * @return HttpResponse
	 */
	protected HttpResponse sendSocket(String mURL,List mParams){
		return sendSocket(GET, mURL, mParams);
	}
	
	
	/**
	 * Sends a socket communication to URL
	 * @param mType Method type
	 * @param mURL URL
	 * @param mParams List
	 * @return HttpResponse
	 */
	protected HttpResponse sendSocket(int mType, String mURL, List mParams){
		if(mURL==null){
			return null;
		}
		mURL = ServerUrl.route(mURL);
		
		HttpResponse httpResponse =null;
		
		// インスタンスを作成 
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			HttpUriRequest request;
			
			//送信方法チェック
			switch(mType){
			case POST:
				HttpPost post = new HttpPost(mURL);
				if(mParams!=null && !mParams.isEmpty()){
					post.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
				}
				request = post;
				break;
			case GET:
				request = new HttpGet(mURL);
			break;
			default:
				return httpResponse;
			}
			
			// リクエスト送信
			httpResponse = httpClient.execute(request);
				
		} catch (Exception e) {}
		
		return httpResponse;
		
	}
	
	
	/**
	 * Gets the bitmap data of URL
	 * @param mUrl URL
	 * @return Bitmap
	 * @throws IOException
	 */
	protected Bitmap getBitMap(String mUrl) throws IOException{
		
		if(mUrl == null){
			return null;
		}

		InputStream in = null;

		try {
			URL url = new URL(ServerUrl.route(mUrl));
			in = url.openStream();
		    Bitmap bmp = BitmapFactory.decodeStream(in);
		    return bmp;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	
	/**
	 * Communicated by sendSocket, JSON string | Get value to JSON.
	 * @param mUrl URL
	 * @return JSONObject
	 */
	protected JSONObject getJSON(String mUrl){
		return getJSON(GET, mUrl, null);
	}
	
	
	/**
	 * Communicated by sendSocket, JSON string | Get value to JSON.
	 * @param mUrl URL
	 * @param mParams List
	 * @return JSONObject
	 */
	protected JSONObject getJSON(String mUrl,List mParams){
		return getJSON(GET, mUrl, mParams);
	}
	
	
	/**
	 * Communicated by sendSocket, JSON string | Get value to JSON.
	 * @param mType Method type
	 * @param mUrl URL
	 * @param mParams List
	 * @return JSONObject
	 */
	protected JSONObject getJSON(int mType, String mUrl, List mParams){
		
		HttpResponse httpResponse = sendSocket(mType,mUrl,mParams);

		//レスポンスが存在しない場合はnullを返す
		if(httpResponse==null){
			return null;
		}
		
		//ステータスコードチェック
		if(200==httpResponse.getStatusLine().getStatusCode()){

			try {
				// レスポンスデータを取得 
				String data = EntityUtils.toString(httpResponse.getEntity());

				return new JSONObject(data);
			}
			catch (JSONException e) {}
			catch (IOException e) {}
		}
		
		return null;
	}
	

	
	/**
	 * Get the value corresponding to the key from the header information.
	 * @param mType Method type
	 * @param mURL URL
	 * @param mKey key
	 * @return Search values
	 */
	protected String getResponseHeader(int mType,String mURL,String mKey){
		
		if(mURL==null || mKey==null){
			return null;
		}
		
		HttpResponse response = sendSocket(mType,mURL,null);
		
		//レスポンスが存在しない場合はnullを返す
		if(response==null){
			return null;
		}
		
		Header[] headers =response.getHeaders(mKey);
		if(response.getEntity()!=null){
			try{
				response.getEntity().consumeContent();
			}catch(IOException e){}
		}
		
		//値が存在しない場合はnullを返す
		if(headers==null || headers.length<=0){
			return null;
		}
		
		return headers[0].getValue();
	}
	
	
	
	// *************************************
	// private
	// *************************************
	/**
	 * Perform the parsing of return data to get from the red server.
	 * @param mObj
	 *            JSON object return data
	 * @param mContext
	 *            Application context
	 * @return Parse the data
	 * @throws IOException
	 * @throws JSONException
	 */
	private static Map parseAdData(final JSONObject mObj,final Context mContext) throws IOException, JSONException{
		
		if(mObj==null){
			return null;
		}
		
		UserId	userid 	=	new UserId();	//ユーザー情報へのアクセス系
		
		Map	data	=	new HashMap(10);	//返り値を入れるためのMap
		
		
		//SAVE_UIDが存在した場合はユーザーIDとして保持しておく
		if(mObj.has("SAVE_UID")){
			userid.setUserId(mObj.getString("SAVE_UID"),mContext);
		}
		
		//POP_UPが存在した場合代入
		if(mObj.has("POP_UP")){
			data.put("POP_UP",mObj.getJSONObject("POP_UP"));
		}
		
		
		//AD_IMPが存在した場合代入
		if(mObj.has("AD_IMP")){
			
			WindowSize	size	= 	new WindowSize(mContext);
			SendSocket	socket	=	new SendSocket();
			
			JSONObject	obj;
			JSONArray	array;
			Map			map;
			List		temp	= new ArrayList();
			
			int	width =	size.getWidth();	//端末の横幅
			int imgWidth	=	0;
			int height	=	0;
			
			int orientation =	mContext.getResources().getConfiguration().orientation;	//画面の向き
			
			
			//image縮小
			ImageResize resize = new ImageResize(width,size.getHeight(),orientation);
			
			try {
				array	=	mObj.getJSONArray("AD_IMP");	//JSONArrayの取得
				int	ln	=	array.length();				//配列の数
				
				//それぞれの処理
				for(int i=0;i<ln;i++){
					try {
					
					map		=	new HashMap();
					obj		=	array.getJSONObject(i);
					Bitmap	bm = socket.getBitMap(obj.getString("url"));
					
					int[] wh	=	resize.getResizeWidth(bm);//指定した横幅with大きさを定義する(縦横比保持)
					if(wh!=null){
						imgWidth	=	wh[0];
						height	=	wh[1];
					} else {
						imgWidth	=	0;
						height	=	0;
					}
					
					map.put("link",		obj.getString("link"));		//リンクを保持
					map.put("lay",		obj.getInt("lay"));			//レイアウト情報の保持
					map.put("img",		bm);						//画像の保持
					map.put("width", 	imgWidth);					//幅の保持
					map.put("height",	height);					//高さの保持
					
					temp.add(map);
					} catch (ClassCastException e) {
					} catch (JSONException e) {
					} catch (IOException e) {
					}
					
				}
			} catch (ClassCastException e) {
			} catch (JSONException e) {
			}
			
			data.put("AD_IMP",	temp);				//バナーの情報を保持
			
			data.put("DISP_WIDTH",	width);			//端末の横幅の保持
			data.put("ORIENT",	orientation);		//画面の向き情報も保持
			
		}
		return	data;
	}
}
