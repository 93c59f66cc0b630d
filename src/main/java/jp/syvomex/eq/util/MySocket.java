/*
 * Sends one raw HTTP/1.1 request over a plain TCP socket and reads the reply. The constructor
 * resolves the target through ServerUrl.route and connects. getRequestStr builds the request text,
 * requestSocket writes it, and getInputStream parses the status line and headers into fields and
 * returns a stream positioned at the body. The response fields are filled only by getInputStream,
 * so the getters must be called after it.
 */
package jp.syvomex.eq.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import jp.syvomex.eq.tool.ServerUrl;

/**
 *
 * ソケットユーティリティ
 *
 */
public class MySocket {
	private OutputStream sockout;			//ソケット接続から取り出した出力ストリーム(データ送出用)
	private InputStream sockin;				//ソケット接続から取り出した入力ストリーム(データ受入用)
	private ByteArrayInputStream bais;
	private SequenceInputStream sis;
	private Map<String,String> responseHeaderMap;
	private int responseCode;
	private String hostName;
	private int port;
	// path prefix of the server the host is routed to (ServerUrl.route), "" when not routed
	private String pathPrefix = "";





	/**
	 * コンストラクタ
	 *
	 * 	@param String		hostName				(in) 接続先ホスト名
	 * 	@param int			port						(in) port番号
	 */
	public MySocket(String hostName,int port){
		// If connecting fails, the IOException is swallowed and both stream fields stay null, so
		// requestSocket returns false and getInputStream returns null.
		try {
			this.hostName=hostName;
			this.port=port;
	        java.net.URI routed = java.net.URI.create(ServerUrl.route("http://" + hostName + ":" + port + "/"));
	        String path = routed.getPath();
	        // Drops the trailing slash so the prefix can be joined to request paths; for example,
	        // a routed path "/api/" gives "/api", and "/" gives "".
	        pathPrefix = path.substring(0, path.length() - 1);
	        Socket socket = new Socket(routed.getHost(), routed.getPort() == -1 ? 80 : routed.getPort());
	        sockin = socket.getInputStream();
	        sockout = socket.getOutputStream();
	      } catch (IOException ie) {
	      }
	}


	/**
	 * リクエストの文字列を作成する
	 *
	 * 	@param method			String
	 * 	@param path				String
	 * @param headerMap		Map<String,Object>
	 * @param body				String
	 * @return
	 */
	public String getRequestStr(String method,String path,Map<String,Object> headerMap,String body){
		StringBuilder bld=new StringBuilder();
		if(method==null||method.length()==0){
			method="GET";
		}
		bld.append(method)
		.append(" ")
		.append(pathPrefix + path)
		.append(" ")
		.append("HTTP/1.1")
		.append("\r\n");
		//Host 指定(必須)
		if(headerMap==null||!headerMap.containsKey("Host")){
			// Added only when the caller's map lacks the exact key "Host", and it uses the
			// constructor's hostName rather than the routed host.
			bld.append("Host: ")
			.append(hostName)
			.append("\r\n");
		}
		//Connection 指定(必須)
		if(headerMap==null||!headerMap.containsKey("Connection")){
			// Close makes the server end the connection after the response, which is what lets the
			// returned body stream reach end of stream.
			bld.append("Connection: Close")
			.append("\r\n");
		}
		if(headerMap!=null){
			//ヘッダ
			for(Map.Entry<String,Object> e:headerMap.entrySet()){
				bld.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
			}
		}
		//空行
		bld.append("\r\n");
		// The body is appended as-is; any Content-Length has to come from headerMap.
		if(body!=null&&body.length()>0){
			bld.append(body);
		}
		return bld.toString();
	}



	/**
	 * リクエストの文字列を作成する
	 *
	 * 	@param method			String
	 * 	@param path				String
	 * @return
	 */
	public String getRequestStr(String method,String path){
		return getRequestStr(method,path,null,null);
	}



	/**
	 * リクエストの文字列を作成する
	 *
	 * 	@param path				String
	 * @return
	 */
	public String getRequestStr(String path){
		return getRequestStr(null,path,null,null);
	}



	/**
	 * ソケットにリクエストを送信する
	 *
	 * @param requestStr
	 * @return boolean
	 */
	public boolean requestSocket(String requestStr){
		boolean result=false;
		try {
			if(sockout!=null){
		        sockout.write(requestStr.getBytes());
	            sockout.flush();
		        result=true;
			}
		} catch (IOException e) {
		}
		return result;
	}




	/**
	 * ソケットから返ってきたレスポンスの[ヘッダ]を読み込み、メンバ変数に保持、それ以降ソケットから返ってきた[ボディ]のIputStreamを返す
	 * @return InputStream
	 */
	public InputStream getInputStream(){
		ByteArrayOutputStream baos=null;
		if(sockin!=null){//ソケットを張れていなかったら処理しない
			try {
				baos=new ByteArrayOutputStream();
				responseCode=-1;
				responseHeaderMap=new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER); // header names are case-insensitive
				{
					StringBuilder bld=new StringBuilder();
					byte[] b=new byte[1024];
					boolean headerLoop=true;
					readLoop:
					while(true){
						//ループでヘッダとボディを分離する
						int readed=sockin.read(b);
						if(readed==-1){
							break;
						}
						int offset=0;
						if(headerLoop==true){
							//ヘッダ部分を取り出す
							while(offset<readed){
								bld.append((char)b[offset]);
								if(b[offset]=='\n'){
									// trim() removes the trailing \r, so the empty line between
									// the headers and the body becomes "".
									String x=bld.toString().trim();
									bld=new StringBuilder();
									if(x.length()==0){
										//ヘッダ終了部
										offset++;
										// offset was already advanced past the '\n', so it now
										// indexes the first body byte in b.
										headerLoop=false;
										break;
									}else if(responseCode==-1&&x.startsWith("HTTP/1.")){
										// For "HTTP/1.1 200 OK", idx1 becomes 9 and idx2 becomes
										// 12, giving "200"; a status with no reason phrase is
										// taken to the end of the line.
										int idx1=x.indexOf(" ");
										++idx1;
										if(idx1==0){
											//ステータス行が不正なら読み込みを終える
											break readLoop;
										}
										int idx2=x.indexOf(" ", idx1);
										String s;
										if(idx2>0){
											s=x.substring(idx1, idx2);
										}else{
											s=x.substring(idx1);
										}
										// A non-numeric code throws NumberFormatException, which
										// is caught below and ends parsing.
										responseCode=Integer.parseInt(s);
									}else{
										// "Content-Type: text/html" gives idx 12, key
										// "Content-Type" and value "text/html"; lines without ": "
										// are dropped.
										int idx=x.indexOf(": ");
										if(idx>0){
											responseHeaderMap.put(x.substring(0,idx), x.substring(idx+2));
										}
									}
								}
								offset++;
							}
						}
						if(headerLoop==true){
							continue;
						}
						if(offset<readed){
							baos.write(b, offset, readed-offset);
						}
						// Only the chunk that holds the end of the header is buffered; the rest of
						// the body is left unread in the socket.
						break;
					}
					baos.flush();
				}
				byte[] bytes=((ByteArrayOutputStream)baos).toByteArray();
				// No body bytes came with the header chunk, so the socket stream alone serves as
				// the body.
				if(bytes.length==0){
					return sockin;
				}
				bais=new ByteArrayInputStream(bytes);
				sis=new SequenceInputStream(bais,sockin);//ボディ部分とネットワークストリームを連結する
				return sis;
			} catch (NumberFormatException e) {
			} catch (IOException e) {
			}finally{
				if(baos!=null){
					try {
						baos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Reached when no socket was opened or parsing threw; returns whatever sis holds, which is
		// null unless an earlier call set it.
		return sis;
	}


	/**
	 * クローズ
	 */
	public void close(){
		try {
			if(sockout!=null){
				sockout.close();
			}
			if(sis!=null){
				sis.close();
			}
			if(sockin!=null){
				sockin.close();
			}
			if(bais!=null){
				bais.close();
			}
		} catch (IOException e) {
		}
	}


	public Map<String,String> getResponseHeaderMap() {
		return responseHeaderMap;
	}


	/**
	 * Returns 0 before getInputStream runs, and -1 if no status line was parsed.
	 */
	public int getResponseCode() {
		return responseCode;
	}


	public String getHostName() {
		return hostName;
	}


	public void setHostName(String hostName) {
		this.hostName = hostName;
	}


	public int getPort() {
		return port;
	}


	public void setPort(int port) {
		this.port = port;
	}




}
