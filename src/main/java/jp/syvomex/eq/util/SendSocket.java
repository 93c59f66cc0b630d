/*
 * SendSocket builds one query string of screen, account, user, session, device and version details
 * in its constructor, then sends GET, POST or PUT requests through Apache HttpClient. Every public
 * variant funnels into sendSocketGetResponse, which may append that string, passes the URL through
 * ServerUrl.route, and calls request. request makes a new client per call and returns a map whose
 * "body" is set only on status 200. The client is shut down afterwards. getJSON and getJSONArray
 * parse that body and return null when it is missing or empty.
 */
package jp.syvomex.eq.util;

import android.content.Context;
import android.net.ParseException;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.syvomex.eq.app.EQApplication;
import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.tool.ServerUrl;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * データ送信・送信結果受信を行うためのクラス
 */
public class SendSocket {
	/** TEXT(String)として受け取る */
	public static final int TEXT = 0;
	/** HTML(String)として受け取る */
	public static final int HTML = 1;
	/** XML(String)として受け取る */
	public static final int XML = 2;
	/** JSON(JSONObject)として受け取る */
	public static final int JSON = 3;

	/** GET */
	public static final int GET = 0;
	/** POST */
	public static final int POST = 1;
    /** PUT */
    public static final int PUT = 2;

	Context context;
	private UserData userData = new UserData();
	/**
	 * Built once in the constructor, so every appended query reflects the session id and other
	 * values as they were at construction time.
	 */
	private String urlParam = "";


	public SendSocket(Context context)
	{
		this.context = context;

		// getAccountParam already returns text in "g=..." form, so it is appended without adding a
		// key.
		String g = userData.getAccountParam(context);
		String u = userData.getUserIdIfNotFromServer(context);
		String mdl = Build.MODEL;
		String[] av = userData.getAppVersion(context);
		String oav = null;
		String iav = null;
		if(av != null)
		{
			oav = av[0];
			iav = av[1];
		}
		String lng = Locale.getDefault().toString();
		String fwv = Build.VERSION.SDK;
		
		WindowSize size = new WindowSize(context);
		// Width and height come first, so every later part starts with "&", e.g.
		// "scw=1080&sch=1920&g=...&user=...".
		urlParam += "scw="+size.getWidth();
		urlParam += "&sch="+size.getHeight();
		
		if(g != null) { urlParam += "&"+g; }
		if(u != null) { urlParam += "&user="+u; }
		String sessionId = new SessionHelper(context).getSessionId();
		if(sessionId != null)
		{
			urlParam += "&ses=" + sessionId;
		}

		// Model and version name are URL-encoded because they may hold spaces. An encoding failure
		// on the model also skips the version name, since both share one try.
		try {
			if(mdl != null) { urlParam += "&mdl="+URLEncoder.encode(mdl, "UTF-8"); }
			if(oav != null) { urlParam += "&oav="+URLEncoder.encode(oav, "UTF-8"); }
		} catch (UnsupportedEncodingException e) {}
		// These three are appended as they are, without encoding.
		if(iav != null) { urlParam += "&iav="+iav; }
		if(lng != null) { urlParam += "&lng="+lng; }
		if(fwv != null) { urlParam += "&fwv="+fwv; }

		if(EQApplication.advId != null){
			urlParam += "&advId="+EQApplication.advId;
		}
	}

	/**
	 * GETで送信し、戻り値を受け取る
	 * @param url URL
	 * @return 戻り値
	 * @throws IOException 
	 */
	public String sendSocket(String url) throws IOException
	{
		// Type 0 is GET, with the query string appended.
		return sendSocket(0, url, null, null, null, true);
	}

	/**
	 * 戻り値を受け取る
	 * @param dataType GET or POST or PUT
	 * @param url URL
	 * @param params パラメータ(POSTの場合のみ有効)
	 * @param headerParams ヘッダーパラメータ
	 * @param entity エンティティ(POST/PUTの場合のみ有効)
	 * @param paramAdd パラメータを付加する
	 * @return 戻り値
	 * @throws IOException 
	 */
	public String sendSocket(int dataType, String url, List<NameValuePair> params, Map<String, String> headerParams, HttpEntity entity, boolean paramAdd) throws IOException {

		return (String) sendSocketGetResponse(dataType, url, params, headerParams, entity, paramAdd).get("body");
    }
	
	/**
	 * 戻り値を受け取る
	 * @param dataType GET or POST or PUT
	 * @param url URL
	 * @param params パラメータ(POSTの場合のみ有効)
	 * @param headerParams ヘッダーパラメータ
	 * @param entity エンティティ(POST/PUTの場合のみ有効)
	 * @param paramAdd パラメータを付加する
	 * @return 戻り値(bodyとheaderが含まれる)
	 * @throws IOException 
	 */
	public Map<String, Object> sendSocketGetResponse(int dataType, String url, List<NameValuePair> params, Map<String, String> headerParams, HttpEntity entity, boolean paramAdd) throws IOException {
		if (url == null) return null;
		// The query is appended before routing, so ServerUrl.route sees the full URL.
		if(paramAdd) url = appendUrlParam(url);
		return request(dataType, ServerUrl.route(url), params, headerParams, entity);
    }

	/**
	 * 通信する
	 * @param type GET or POST or PUT
	 * @param url URL
	 * @param params パラメータ(POSTの場合のみ有効)
	 * @param headderParam ヘッダーパラメータ
	 * @param entity エンティティ(POST/PUTの場合のみ有効)
	 * @return 戻り値(bodyとheaderが含まれる)
	 */
	private Map<String, Object> request(int type, String url, List<NameValuePair> params, Map<String, String> headderParam, HttpEntity entity)
	{
		// Only https URLs get a BasicHttpContext and an SSL scheme; plain URLs run with the client
		// defaults.
		boolean httpsFlg = url.startsWith("https://");
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			HttpContext httpContext = null;
			
			String webStr = null;

			if(httpsFlg)
			{
				httpContext = new BasicHttpContext();
				// Registers the default SSL factory with browser-compatible hostname checks for
				// port 443, on this per-call client only.
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	
				Scheme sch = new Scheme("https", sf, 443);
	
				httpClient.getConnectionManager().getSchemeRegistry().register(sch);
				httpContext.setAttribute("http.protocol.version", HttpVersion.HTTP_1_1);
				httpContext.setAttribute("http.protocol.expect-continue", false);
				httpContext.setAttribute("http.protocol.content-charset", "UTF-8");
			}
	
			HttpResponse httpResponse = null;
	        HttpGet get = null;
	        HttpPost post = null;
	        HttpPut put = null;
	        // GET is 0, POST is 1 and PUT is 2. TEXT is also 0, so callers that pass TEXT issue a
	        // GET. Any other value sends nothing and leaves httpResponse null.
	        if(type == POST)
			{
	        	try
				{
	        		post = new HttpPost(url);
	        		
	        		// Form params are set first; a non-null entity below replaces them, so the
	        		// entity wins when both are given.
	        		if(params != null && !params.isEmpty()) post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	        		if (headderParam != null){
	        			for (Map.Entry<String, String> e : headderParam.entrySet()) {
				            post.addHeader(e.getKey(), e.getValue());
				        }
	        		}

	        		if(entity!=null){
	        			post.setEntity(entity);
	        		}
	        		
	        		if(httpsFlg) httpResponse = httpClient.execute(post, httpContext);
	        		else httpResponse = httpClient.execute(post);
	        		
	        		if(httpResponse != null)
					{
			    		// Any status other than 200 leaves webStr null, while headers are still
			    		// returned.
			    		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
			    			// Unlike the GET and PUT branches, no charset is passed here, so
			    			// decoding falls to the library's default for the response.
			    			webStr = EntityUtils.toString(httpResponse.getEntity());
						}
					}
				}
				catch(Exception e)
				{
					// Failures are logged and swallowed; the call still returns a map with a null
					// body.
					Log.e("EQneo", "[SendSocket]"+e.toString()+":"+e.getMessage()+" URL:"+url);
				}
				finally
				{
					// Abort runs after the body has been read into a String, so it only releases
					// the connection.
					if(post != null) post.abort();
				}
			}
			else if(type == GET)
			{
				try
				{
					get = new HttpGet(url);
					
					if(headderParam != null){
	        			for (Map.Entry<String, String> e : headderParam.entrySet()) {
				            get.addHeader(e.getKey(), e.getValue());
				        }
	        		}
					
		        	if(httpsFlg) httpResponse = httpClient.execute(get, httpContext);
		        	else httpResponse = httpClient.execute(get);
					
		        	if(httpResponse != null)
					{
		        		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
		        			webStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						}
					}
				}
				catch(Exception e)
				{
					Log.e("EQneo", "[SendSocket]"+e.toString()+":"+e.getMessage()+" URL:"+url);
				}
				finally
				{
					if(get != null) get.abort();
				}
			}
			else if (type == PUT) {
				try
				{
					put = new HttpPut(url);
					
					if(headderParam != null){
	        			for (Map.Entry<String, String> e : headderParam.entrySet()) {
				            put.addHeader(e.getKey(), e.getValue());
				        }
	        		}
					
					if(entity!=null){
	        			put.setEntity(entity);
	        		}

		        	if(httpsFlg) httpResponse = httpClient.execute(put, httpContext);
		        	else httpResponse = httpClient.execute(put);
					
		        	if(httpResponse != null)
					{
		        		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
		        			webStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						}
					}
				}
				catch(Exception e)
				{
					Log.e("EQneo", "[SendSocket]"+e.toString()+":"+e.getMessage()+" URL:"+url);
				}
				finally
				{
					if(put != null) put.abort();
				}
			}
			
			// "body" is stored first, so it survives when getAllHeaders throws on a null response
			// and the outer catch returns the map.
			result.put("body", webStr);
			result.put("header", httpResponse.getAllHeaders());
		} catch (Exception e) {
			// レスポンスが無い場合はheaderを含めずに返す
		} finally {
			// Each call has its own client, so its connection manager is shut down every time.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public String getSocketString(String url) throws IOException
	{
		// TEXT equals GET, so this is a plain GET with the query string.
		return sendSocket(TEXT, url, null, null, null, true);
	}
	
	public JSONObject getJSON(int type, String url, List<NameValuePair> params, boolean paramAdd, Map<String, String> headders) throws ParseException, IOException, JSONException
	{
		String str = sendSocket(type, url, params, headders, null, paramAdd);

		// A null or empty body gives null; a malformed body throws JSONException.
		if(str != null && str.length()>0) return new JSONObject(str);
		else return null;
	}

	public JSONObject getJSON(int type, String url, List<NameValuePair> params, boolean paramAdd) throws ParseException, IOException, JSONException
	{
		return getJSON(type, url, params, paramAdd, null);
	}

	public JSONObject getJSON(String url, List<NameValuePair> params) throws ParseException, IOException, JSONException
	{
		// POST with form params and the query string appended.
		return getJSON(POST, url, params, true);
	}

	public JSONObject getJSON(String url) throws ParseException, IOException, JSONException
	{
		// TEXT (0) makes this a GET.
		return getJSON(TEXT, url, null, true);
	}
	
	public JSONArray getJSONArray(String url) throws ParseException, IOException, JSONException
	{
		String str = sendSocket(url);

		if(str != null && str.length()>0) return new JSONArray(str);
		else return null;
	}
    
	/**
	 * URLにUserDataのパラメータを付加する
	 * @param url URL
	 * @return パラメータ付きURL
	 */
	public String appendUrlParam(String url){
		return url+(url.indexOf("?") != -1 ? "&" : "?")+urlParam;
	}

}
