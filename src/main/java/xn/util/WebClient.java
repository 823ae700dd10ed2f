/*
 * Sends HTTP requests in two styles: instance methods share one pooled Apache client built in the
 * constructor, while static helpers create a fresh client or HttpURLConnection for each call and
 * release it before returning. Instance GETs all pass through get(url, params), which adds encoded
 * parameters and returns the entity only on status 200; getString, getBinary, getImage and getJSON
 * decode that entity. The isCmwap flag, read once at construction, decides whether each request
 * goes through the fixed CMWAP_HOST:CMWAP_PORT proxy. close() shuts down the shared connection
 * manager, so call it only after the instance's last request. postFile writes a multipart body by
 * hand and answers a 301/302 with a static GET.
 */
package xn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import xn.app.MyApplication;

/**
 * 访问网络客户端, 直接用本类, 可提高代码利用率
 * post方方都是采用HTTP的方式进行传输数据.  <br>
 */
public class WebClient {
	/** cmwap 代理 */
	public static final String CMWAP_HOST = "10.0.0.172";
	/** cmwap 端口 */
	public static final int CMWAP_PORT = 80;
    /**
     * Same key that get and post use as the request parameter carrying the proxy HttpHost.
     */
    public final static String PROXY_NAME = ConnRoutePNames.DEFAULT_PROXY;
    /** http传输缓冲区的大小 */
    private static final int P_BUFFER_SIZE = 8192;
    /** http连接超时与等待的时间长度为10秒 */
    private static final int P_TIMEOUT = 10 * 1000;
    /** android 版本号 */
    private static final String VERSION = Build.VERSION.RELEASE;
    /** android 增量版本号 */
    private static final String INCREMENT = Build.VERSION.INCREMENTAL;
    /** 用户代理 */
    private static final String USER_AGENT = "acme-" + INCREMENT + "-" + VERSION;

	/** http连接客户端 */
    private DefaultHttpClient client = null;
    /** 上下文 */
    private Context context = null;
    /** 字符集 */
    private String charset = "UTF-8";
    /**
     * Set only in the constructor, so a later network change is not seen by this instance; it also
     * feeds the instance forms of downBinary and downBitmap.
     */
    private boolean isCmwap = false;

    /**
	 * 构造一个访问网络的客户端
     * @param ctx 上下文
     * @param charset 字符集
     */
    public WebClient(Context ctx,String charset) {
    	this.context = ctx;
    	this.charset = charset;
    	// The proxy choice is fixed here, before the client exists, and is applied per request
    	// rather than to the client's params.
    	isCmwap = MobileUtil.isCMWAP();
        HttpParams params = new BasicHttpParams(); //新建http参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); //设置http1.1版本 
		HttpProtocolParams.setContentCharset(params, this.charset);//设置编码形式  设置http字符集
	    HttpConnectionParams.setConnectionTimeout(params, P_TIMEOUT);//连接超时  设置连接超时
	    HttpConnectionParams.setSoTimeout(params, P_TIMEOUT);//请求超时  设置请求超时
	    HttpConnectionParams.setSocketBufferSize(params, P_BUFFER_SIZE);//设置缓存大小
	    // With stale checking off, pooled connections are reused without first testing whether the
	    // server closed them, which saves a read on each request.
	    HttpConnectionParams.setStaleCheckingEnabled(params, false);
	    HttpProtocolParams.setUserAgent(params, USER_AGENT);
	    // The client follows redirects itself, so get only sees the final status code.
	    HttpClientParams.setRedirecting(params, true);//此处是支持重定向而意  
	    
		//SchemeRegistry:
		//以此 SchemeRegistry 中所持有可用的协议（这里就是http，和https）去连接。
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only "http" on port 80 and "https" on port 443 are registered; the connection manager
		// picks the socket factory from a URL's scheme through this registry.
		PlainSocketFactory plain = PlainSocketFactory.getSocketFactory();
		Scheme scheme = new Scheme("http", plain, 80);
		schemeRegistry.register(scheme);
		SSLSocketFactory ssl = SSLSocketFactory.getSocketFactory();
		scheme = new Scheme("https", ssl, 443);
		schemeRegistry.register(scheme);

	    // The thread-safe manager pools connections, so one instance can serve requests from
	    // several threads; the same params go to both manager and client.
	    ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(params,schemeRegistry);
        client = new DefaultHttpClient(threadSafeClientConnManager, params);//最后实例化
    }
    
    /**
     *  缺省是utf-8格式
     */
    public WebClient() {
    	// Chains through the application context and then the one-argument constructor, which
    	// supplies "UTF-8".
    	this(MyApplication.getAppContext());
	}
    
    /**
     * 构造一个访问网络的客户端, 缺省字符集utf-8.
     * @param ctx 上下文
     */
    public WebClient(Context ctx) {
    	this(ctx, "UTF-8");
    }
    
    /**
     * 关闭该客户端
     */
    public void close() {
    	// Closes every pooled connection; the client-based instance methods depend on this
    	// manager.
    	client.getConnectionManager().shutdown();
    }
    
    /**
     * 对给定的URL执行GET请求
     * @param url 需要访问的URL
     * @param params 参数[key-value]
     * @return 返回响应HttpEntity实例
     * @throws Exception if 网络通讯发生异常
     */
    public HttpEntity get(String url, Map<String,String> params) throws Exception {
    	// A url without a value returns null before any request is made.
    	if(!StringUtil.hasValue(url)) return null;
    	if(params!=null && params.size()>0) {
    		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
    		for(Map.Entry<String, String> entry: params.entrySet()) {
        		NameValuePair param = new BasicNameValuePair(entry.getKey(),entry.getValue());
    			qparams.add(param);
    		}
    		String paramstr = URLEncodedUtils.format(qparams,this.charset);
    		if(url.indexOf("?")<0)url+=("?"+paramstr);
    		else url = url.substring(0,url.indexOf("?")+1) + paramstr;
    	}	
   	 	HttpGet  httpGet = new HttpGet(url); 
		if(isCmwap) {
			HttpHost proxy = new HttpHost(CMWAP_HOST, CMWAP_PORT);
	    	// Set on this request's params only, so it routes just this call through the proxy.
	    	httpGet.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    	}

		HttpResponse httpresponse = client.execute(httpGet);
		// Only 200 counts as success; any other final status, such as 204 or 404, becomes a plain
		// Exception without the code.
		if(httpresponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			return httpresponse.getEntity();
		}
		throw new Exception("network error");
    }
    
    /**
     * 对给定的URL执行GET请求
     * @param url 需要访问的URL
     * @return 返回响应内容
     * @throws Exception if 网络通讯发生异常
     */
    public String getString(String url) throws Exception {
    	return getString(url,null);
    }

    /**
     * 对给定的URL执行GET请求
     * @param url 需要访问的URL
     * @param params 参数[key-value]
     * @return 返回响应内容
     * @throws Exception if 网络通讯发生异常
     */
    public String getString(String url, Map<String,String> params) throws Exception {
        HttpEntity hentity = get(url,params);
        // EntityUtils uses charset only when the response's Content-Type names no charset.
        return EntityUtils.toString(hentity,charset);
    }

    /**
     * 对给定的URL执行GET请求
     * @param url 需要访问的URL
     * @param params 参数[key-value]
     * @return 返回响应内容
     * @throws Exception if 网络通讯发生异常
     */
    public byte[] getBinary(String url, Map<String,String> params) throws Exception {
        HttpEntity hentity = get(url,params);
        // Reads the whole body into memory.
        return EntityUtils.toByteArray(hentity);
    }

    /**
     * 对给定的URL执行GET请求
     * @param url 需要访问的URL
     * @return 返回响应内容
     * @throws Exception if 网络通讯发生异常
     */
    public byte[] getBinary(String url) throws Exception {
    	return getBinary(url,null);
    }

    /**
     * 对给定的URL执行GET请求，返回图片
     * @param url 需要访问的URL
     * @param params 参数[key-value]
     * @return 返回用bitmap表示
     * @throws Exception if 网络通讯发生异常
     */
    public Bitmap getImage(String url,Map<String,String> params) throws Exception {
        byte[] data = getBinary(url,params);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data,0,data.length);
    }

    /**
     * 对给定的URL执行GET请求，返回图片
     * @param url 需要访问的URL
     * @return 返回用bitmap表示
     * @throws Exception if 网络通讯发生异常
     */
    public Bitmap getImage(String url) throws Exception {
    	return getImage(url,null);
    }
    
    /**
     * 对给定的URL执行GET请求，返回JSON对象
     * @param url 需要访问的URL
     * @param params 参数[key-value]
     * @return 返回JSON对象
     * @throws Exception if 网络通讯发生异常
     */
    public JSONObject getJSON(String url,Map<String,String> params) throws Exception {
        String content = getString(url,params);
        // JSONObject throws JSONException when the body is not a JSON object.
        return new JSONObject(content);
    }

    /**
     * 对给定的URL执行GET请求，返回JSON对象
     * @param url 需要访问的URL
     * @return 返回JSON对象
     * @throws Exception if 网络通讯发生异常
     */
    public JSONObject getJSON(String url) throws Exception {
    	return getJSON(url,null);
    }

    
		/**
		 * Uses this instance's charset and proxy flag, but goes through the static
		 * HttpURLConnection path, not the pooled client.
		 */
		public byte[] downBinary(String url,Map<String,String> params){
        return downBinary(url, params, charset, isCmwap);
    }

    public Bitmap downBitmap(String url,Map<String,String> params){
        return downBitmap(url, params, charset, isCmwap);
    }
    
    /**
     * Parameters go in a form-encoded body and the url's own query is left as given; success still
     * means status 200, and the body is decoded with charset.
     */
    public String post(String url,Map<String,String> params) throws Exception {
    	if(!StringUtil.hasValue(url)) return null;
   	 	HttpPost httppost = new HttpPost(url);
   	 	if(isCmwap) {
			HttpHost proxy = new HttpHost(CMWAP_HOST, CMWAP_PORT);
	    	httppost.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    	}

   	 	if(params!=null && params.size()>0) {
    		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
    		for(Map.Entry<String, String> entry: params.entrySet()) {
        		NameValuePair param = new BasicNameValuePair(entry.getKey(),entry.getValue());
    			qparams.add(param);
    		}
       	 	// UrlEncodedFormEntity also sets the Content-Type to
       	 	// application/x-www-form-urlencoded.
       	 	UrlEncodedFormEntity uentity = new UrlEncodedFormEntity(qparams,this.charset);
       	 	httppost.setEntity(uentity);
    	}
        HttpResponse httpresponse = client.execute(httppost);
        if(httpresponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
        	HttpEntity hentity = httpresponse.getEntity();
        	return EntityUtils.toString(hentity,this.charset);
        }
        throw new Exception("network error");
    }

	/**
	 * A null or empty map gives "", otherwise pairs in the map's iteration order; for example
	 * {q="a b"} in UTF-8 gives "q=a+b".
	 */
	public static String formParams(final Map<String,String> params, String charset) {
    	String ret = "";
    	if(params!=null && params.size()>0) {
    		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
    		for(Map.Entry<String, String> entry: params.entrySet()) {
        		NameValuePair param = new BasicNameValuePair(entry.getKey(),entry.getValue());
    			qparams.add(param);
    		}
    		return URLEncodedUtils.format(qparams, charset);
    	}
    	return ret;
    }
    
    /**
     * Builds a new client with the default connection manager and 20-second timeouts for each
     * static call; it sends a browser-style agent instead of USER_AGENT, and sets no protocol
     * version or content charset.
     */
    private static DefaultHttpClient getDefaultHttpClient(String charset){
    	HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 1000*20);// 设置连接超时和 Socket 超时    
        HttpConnectionParams.setSoTimeout(params, 1000*20);
        HttpConnectionParams.setSocketBufferSize(params, P_BUFFER_SIZE);// Set the buffer size   
        HttpClientParams.setRedirecting(params, true);
		String agent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
    	HttpProtocolParams.setUserAgent(params, agent);
        return new DefaultHttpClient(params);
	}
    
    
    /**
     * One-off client per call; a status other than 200 is logged and rethrown as IOException, and
     * the client is shut down before returning.
     */
    public static String get(String url,Map<String,String> params,String charset,boolean isCmwap) throws IOException {
    	if(!StringUtil.hasValue(url)) return null;
    	HttpGet getRequest=null;
    	HttpClient httpClient =null;
    	try {
    		String paramstr = formParams(params,charset);
    		if(url.indexOf("?")<0)url+=("?"+paramstr);
    		else url = url.substring(0,url.indexOf("?")+1) + paramstr;
    		httpClient = getDefaultHttpClient(charset);
   	 		getRequest = new HttpGet(url); 
      	 	if(isCmwap) {
    			HttpHost proxy = new HttpHost(CMWAP_HOST, CMWAP_PORT);
    	    	getRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        	}
    		HttpResponse httpresponse = httpClient.execute(getRequest);
    		if(httpresponse.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
        		throw new IOException("network error");
    		}
        	HttpEntity hentity = httpresponse.getEntity();
        	return EntityUtils.toString(hentity,charset);
    	}catch(IOException e) {
    		e.printStackTrace();
    		throw e;
    	}finally {
    		 try{
    			 getRequest.abort();
    			 // This runs after EntityUtils.toString has read the whole body into the return
    			 // value, so aborting and shutting down lose no data; exceptions here are ignored.
    			 httpClient.getConnectionManager().shutdown();
    	     } catch (Exception ignore) {
    	     }
    	}
    }

 
    
    
    /**
     * Returns null instead of throwing when the URL is malformed or any I/O step fails.
     */
    public static byte[] downBinary(String url,Map<String,String> params,String charset,boolean isCmwap) {
    	byte[] ret = null;
    	InputStream inStream=null;
    	HttpURLConnection con = null;
    	try {
    		String paramstr = formParams(params,charset);
    		if(url.indexOf("?")<0)url+=("?"+paramstr);
    		else url = url.substring(0,url.indexOf("?")+1) + paramstr;
    		URL urls=null;
    		try{
    			// MalformedURLException extends IOException, so this catch handles bad URLs.
    			urls = new URL(url);//捕获url格式错误。
    		}catch(IOException e){
    			e.printStackTrace();
    			return ret;
    		}
    		try{
        		if(isCmwap) {
        			InetSocketAddress addr = new InetSocketAddress(CMWAP_HOST, CMWAP_PORT);  
        			Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP, addr);      
        			con = (HttpURLConnection) urls.openConnection(proxy);  //HttpUrlConnection连接服务器，其实就是Socket连接服务器
        		}else{
        			con = (HttpURLConnection) urls.openConnection(); 
        		}
        		// HttpURLConnection throws IOException here for error statuses of 400 and above,
        		// which ends in a null result.
        		inStream = con.getInputStream();

        		//只有知道内容长度时才读取数据，否则返回null
        		int length  =0;
        		// getContentLength returns -1 when no length header is sent, leaving ret null; a
        		// length of 0 gives an empty array.
        		if((length=con.getContentLength ())>=0){
        			byte[] buffer = new byte[512];  
        			// Initial capacity is at most 512; the stream grows as data arrives.
        			ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, buffer.length));
	       			 int count = 0;  
	       			int offset = 0;  
	       			 // Never asks for more than the bytes still expected and stops early if the
	       			 // stream ends; for length 1200 the reads take 512, 512 and then 176 bytes.
	       			 while (offset < length && (count = inStream.read(buffer, 0, Math.min(buffer.length, length - offset))) > 0)  
	       			  {  
	       				 received.write(buffer, 0, count);  
	       				 offset += count;  
	       			  }  
	       			 ret = received.toByteArray();
        		}
    		}catch(IOException e){
    			e.printStackTrace();
    			return ret;
        	}
    	}finally {
    		 try{
    			 // Each close has its own try, so a failed stream close still lets the connection
    			 // be disconnected.
    			 inStream.close();
    	     } catch (Exception ignore) {
    	     }
    		 try{
    			 con.disconnect();
    	     } catch (Exception ignore) {
    	     }
    	}
    	return ret;
    }
    
    
    
    public static byte[] downBinary(String url) {
    	// No params, UTF-8 and no proxy; the url still gets the trailing "?".
    	return downBinary(url,null,"UTF-8",false);
    }
	
    public static Bitmap downBitmap(String url,Map<String,String> params,String charset,boolean isCmwap) {
    	byte[] data = downBinary(url,params,charset,isCmwap);
		
    	// Decodes whatever downBinary returned, which may be null.
    	return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    
    
    public static Bitmap downBitmap(String url) {
    	return downBitmap(url,null,"UTF-8",false);
    }
    /**
	 * 上传文件..返回服务器响应内容.
	 * @param url 上传地址
	 * @param params 文本参数[key-value]
	 * @param files 要上传的文件
	 * @param charset 字符集
	 * @param isCmwap 是否通过cmwap代理
	 * @return 服务器响应内容
	 * @throws Exception
	 */
    public static String postFile(String url, Map<String,String> params,  FormFile[] files ,String charset,boolean isCmwap) throws  Exception{  
    	String PREFIX = "--", LINEND = "\r\n";  
    	// A random UUID makes a boundary unlikely to appear in the data; each part starts with
    	// "--" + BOUNDARY + CRLF.
    	String BOUNDARY = UUID.randomUUID().toString();  
    	String MULTIPART_FROM_DATA = "multipart/form-data";
    	HttpURLConnection con = null;
    	DataOutputStream outStream = null;
    	try {
    		URL urls=null;
    		try{
    			urls = new URL(url);//捕获url格式错误。
    		}catch(IOException e){
    			e.printStackTrace();
    			throw new Exception("network error "); 
    		}
    		try{
        		if(isCmwap) {
        			InetSocketAddress addr = new InetSocketAddress(CMWAP_HOST, CMWAP_PORT);  
        			Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP, addr);      
        			con = (HttpURLConnection) urls.openConnection(proxy);  //HttpUrlConnection连接服务器，其实就是Socket连接服务器
        		}else{
        			con = (HttpURLConnection) urls.openConnection(); 
        		}
        		// Every property, including doOutput and the method, must be set before connect();
        		// HttpURLConnection rejects changes once connected.
        		con.setInstanceFollowRedirects(true);
        		con.setReadTimeout(30 * 1000);  //读取超时
        		con.setDoInput(true);  // 允许输入
        		con.setDoOutput(true);  // 允许输出
        		con.setUseCaches(false);  // 不允许使用缓存
        		con.setRequestMethod("POST");  
        		con.setRequestProperty("connection", "keep-alive");  
        		con.setRequestProperty("Charsert", charset);     
        		/** set boundary with fileds */
        		con.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";" + "boundary=" + BOUNDARY);  
        		con.connect();
        		/** set appending text fileds with key-value */
        		StringBuilder sb = new StringBuilder();  
        		// Each text field becomes one part: boundary line, Content-Disposition with the
        		// key, text/plain in charset, 8bit encoding, a blank line, the value and CRLF.
        		if(params!=null){
        			for (Map.Entry<String, String> entry : params.entrySet()) {  
        				sb.append(PREFIX);  
        				sb.append(BOUNDARY);  
        				sb.append(LINEND);  
        				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);  
        				sb.append("Content-Type: text/plain; charset=" + charset + LINEND);  
        				sb.append("Content-Transfer-Encoding: 8bit" + LINEND);  
        				sb.append(LINEND);  
        				sb.append(entry.getValue());  
        				sb.append(LINEND);  
        			}  
        		}
    	    	//====================设置文件集合
        		
    			outStream = new DataOutputStream(con.getOutputStream()); 
    			//把所有的文本类型的实体数据发送出来  
    			outStream.write(sb.toString().getBytes());  
    			//把所有的文件内容转换成流，发送出来  
    			for (FormFile file : files) {  
    				// A file part carries the form name, file name and content type, then a blank
    				// line before the raw bytes.
    				StringBuilder split = new StringBuilder();  
    				split.append(PREFIX);  
    				split.append(BOUNDARY);  
    				split.append(LINEND);  
    				split.append("Content-Disposition: form-data;name=\"" + file.getFormname() + "\";filename=\"" + file.getFilename() + "\"" + LINEND);  
    				split.append("Content-Type: " + file.getContentType() + LINEND + LINEND);  
    				outStream.write(split.toString().getBytes());  
    				outStream.write(file.getData(), 0, file.getData().length);  
    				// The CRLF ends the file data so the next boundary starts on its own line.
    				outStream.write(LINEND.getBytes());  
    			}  
    			// The closing delimiter is the boundary followed by "--", which ends the multipart
    			// body.
    			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();  
    			outStream.write(end_data);  
    			outStream.flush();  
    			//======================上传文件器结束
    	    	//得到响应码  
    			int res = con.getResponseCode();  
    			// Statuses 301 and 302 are handled by a new request, 200 by reading the body; any
    			// other code reaches the IOException below.
    			if(res==200 || res == 301 || res == 302){ 
    				
    				//重定向时按Location再发送一次GET请求
    				int temp ;
    				if(res == 301 || res == 302){
    					return get(con.getURL().getProtocol()+"://"+con.getURL().getHost() + "/"+con.getHeaderField("Location"),null,charset,isCmwap);    					
    				}
    				  ByteArrayOutputStream outStream1 = new ByteArrayOutputStream(1000);
   	  	            InputStream sgin = con.getInputStream();
   	  	            byte[] buffer = new byte[4096];
   	  	            //将响应数据存入字节缓冲区
   	  	             while ((temp = sgin.read(buffer)) != -1)
   	  	             {
   	  	                 outStream1.write(buffer, 0, temp);
   	  	             }
   	  	             
   	  	          String sret = new String(outStream1.toByteArray(),charset);
   	  	          
   	  	          sgin.close();
   	  	          outStream1.close();
   	  	          
    					return sret;
    				
    			}  
    			throw new IOException("network error "); 
    			
    		}catch(IOException e){
    			e.printStackTrace();
    			// Every IOException, including a bad status, reaches the caller as a plain
    			// Exception; the cause is only printed.
    			throw new Exception("network error "); 
        	}
    	}finally {
    		 try{
    			 // Output stream closed first, then the connection disconnected, in one try.
    			 outStream.close();
    			 con.disconnect();
    	     } catch (Exception ignore) {
    	     }
    	}
    	
}

    

}
