/*
 * Wraps one HttpURLConnection per request on behalf of a native caller identified by a pointer.
 * Blocking work (connect, body writes, reading the status and headers, reading the body) is posted
 * to a per-request ThreadHandler, and each result is passed to a native callback posted to
 * mMainHandler. A request runs through createHttpRequest, StartReq, any number of sendContent
 * calls, SendContentFinished, then repeated readData until a read returns no bytes, and finally
 * close. close sets mClosed under a lock on TAG, after which the request-sent, header and failure
 * callbacks are dropped. Proxy, timeouts and the unverified TLS factory are static and shared by
 * every request.
 */
package com.norravo.tool;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class  HttpRequest {

	public static final int HTTPERR_UNKNOW = 0;

	public static final int HTTPERR_TIMEOUT = 1;

	public static final int HTTPERR_ADDRERR = 2;

	public static final int HTTPERR_RSPDATERR = 3;

	public static final int HTTPERR_SSL_ERR = 4;

	/**
	 * Two hours in milliseconds: 2*60*60*1000 = 7,200,000.
	 */
	private static final int MAX_TIMEOUT = 2 * 60 * 60 * 1000;

	/**
	 * Affects only connections opened after the call. An empty host restores direct connections.
	 * false comes only from an exception, e.g. a negative nPort, which InetSocketAddress rejects.
	 */
	public static boolean SetProxy(final String strProxy, final short nPort, final String strUser, final String strPswd) {
		try {
			if (TextUtils.isEmpty(strProxy)) {
				mHttpProxy = Proxy.NO_PROXY;
				mHttpProxyUser = "";
				mHttpProxyPswd = "";
			} else {
				mHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(strProxy, nPort));
				mHttpProxyUser = strUser;
				mHttpProxyPswd = strPswd;
			}

			return true;

		} catch (final Exception ex) {
		}

		return false;
	}

	/**
	 * Only the connect and receive values are kept; the resolve and send timeouts are ignored.
	 * Values are milliseconds capped at MAX_TIMEOUT, so 9,000,000 becomes 7,200,000. A negative
	 * value later makes the constructor throw, so createHttpRequest returns null.
	 */
	public static boolean SetTimeouts(int dwResolveTimeout, int dwConnectTimeout, int dwSendTimeout, int dwReceiveTimeout) {
		mConnectTimeout = dwConnectTimeout > MAX_TIMEOUT ? MAX_TIMEOUT : dwConnectTimeout;

		mReadTimeout = dwReceiveTimeout > MAX_TIMEOUT ? MAX_TIMEOUT : dwReceiveTimeout;

		CRLog.i("HttpRequest SetTimeouts mConnectTimeout:" + mConnectTimeout + " mReadTimeout:" + mReadTimeout);

		return true;
	}

	static URL createURL(final String strUrl) {
		try {
			// replace changes every occurrence of "httpsn", not just the prefix; a null or
			// malformed string gives null instead of an exception.
			String url = strUrl.startsWith("httpsn") ? strUrl.replace("httpsn", "https") : strUrl;
			return new URL(url);
		} catch (final Exception ex) {
			return null;
		}
	}

	/**
	 * Any failure returns null, including a malformed URL, a failed openConnection or a
	 * constructor error. Opening does not connect; that happens later on the request thread.
	 */
	static HttpRequest createHttpRequest(final String strUrl, long nativePtr) {
		try {
			String url = strUrl;
			boolean bSupportHTTPSCompat = true;

			// "httpsn" marks an https url whose certificate is not verified
			if (url.startsWith("httpsn")) {
				bSupportHTTPSCompat = false;
				url = url.replace("httpsn", "https");
			}

			URL newUrl = new URL(url);
			// The identity test works because SetProxy assigns the Proxy.NO_PROXY constant itself
			// for direct connections.
			HttpURLConnection conn = (HttpURLConnection) (mHttpProxy == Proxy.NO_PROXY ? newUrl.openConnection() : newUrl.openConnection(mHttpProxy));

			return new HttpRequest(conn, bSupportHTTPSCompat, nativePtr);
		} catch (Exception e) {
			CRLog.w("%s createHttpRequest ex:%s", TAG, e.getMessage());
		}

		return null;
	}

	/**
	 * All settings must be in place before connect. The current static timeouts are copied here,
	 * so later SetTimeouts calls leave this request unchanged.
	 */
	private HttpRequest(final HttpURLConnection conn, boolean bSupportHTTPSCompat, long nativePtr) throws IOException {
		mUrlConnection = conn;
		mRequestUrl = conn.getURL().toString();
		mNativeObjPtr = nativePtr;
		mVerifyHTTPSCert = bSupportHTTPSCompat;

		if (mUrlConnection instanceof HttpsURLConnection) {
			HttpsURLConnection httpsConn = (HttpsURLConnection) mUrlConnection;
			// Verified URLs get the platform default factory; httpsn URLs get the shared factory
			// built on TrustAllManager.
			httpsConn.setSSLSocketFactory(getTrustedFactory());
			httpsConn.setHostnameVerifier(mHostnameVerifier);
		}

		mUrlConnection.setConnectTimeout(mConnectTimeout);
		mUrlConnection.setReadTimeout(mReadTimeout);
		mUrlConnection.setUseCaches(false);
	}

	void setAutoRedirect(final boolean bAutoRedirect) {
	}

	/**
	 * Must be the first call after creation, because sendContent, readData and SendContentFinished
	 * all post to mRequestHandler. This catch covers only thread creation and posting; connect
	 * errors are reported from sendHttpRequestSync.
	 */
	void StartReq(final String strVerb, final int nPostDataLength, final ArrayList<String> exHeaders) {
		try {
			mRequestHandler = ThreadHandler.createHandler("HttpRequest");
			mRequestHandler.post(() -> sendHttpRequestSync(mUrlConnection, strVerb, nPostDataLength, exHeaders));
		} catch (final Exception ex) {
			requestFailed(getErrCode(ex), ex.getMessage());
		}
	}

	/**
	 * Each exHeaders entry is split at its first colon only, so "Host: a:80" sets name "Host" to "
	 * a:80", and entries without a colon are skipped. Headers have to be set before connect, since
	 * HttpURLConnection refuses changes after connecting.
	 */
	private boolean sendHttpRequestSync(final HttpURLConnection conn, final String strVerb, final int nPostDataLength, final ArrayList<String> exHeaders) {
		try {
			conn.setRequestMethod(strVerb);
			// identity asks the server for an uncompressed body, and close asks it not to keep the
			// connection alive.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Connection", "close");

			if (exHeaders != null)
				for (final String strHeader : exHeaders) {
					final String[] header = strHeader.split(":", 2);
					if (header.length >= 2)
						conn.setRequestProperty(header[0], header[1]);
				}

			if (nPostDataLength > 0) {
				conn.setDoOutput(true);
				conn.setDoInput(true);
			}

			conn.connect();

			// Native is notified before the body stream is fetched; for a bodyless request
			// mOutputStream stays null and sendContentSync simply returns true.
			sendRequestComplete();

			if (nPostDataLength > 0) {
				mOutputStream = conn.getOutputStream();
			}

			return true;
		} catch (final Exception ex) {
			CRLog.w("sendHttpRequestSync ex url:" + mRequestUrl + " ex:" + ex.toString());
			requestFailed(getErrCode(ex), ex.getMessage());

			return false;
		}
	}

	/**
	 * Logs only while the request is open, then maps the exception to an HTTPERR_ code, e.g. a
	 * SocketTimeoutException gives HTTPERR_TIMEOUT (1) and anything unmatched gives
	 * HTTPERR_UNKNOW.
	 */
	private int getErrCode(final Exception ex) {
		if (!mClosed) {
			CRLog.w("HttpRequest url:" + mRequestUrl + " ex:" + ex.toString());
			ex.printStackTrace();
		}

		if (ex instanceof UnknownHostException ||
			ex instanceof UnknownServiceException ||
			ex instanceof MalformedURLException)
			return HTTPERR_ADDRERR;
		else
		if (ex instanceof SocketTimeoutException)
			return HTTPERR_TIMEOUT;
		else
		if (ex instanceof SSLException)
			return HTTPERR_SSL_ERR;
		else
			return HTTPERR_UNKNOW;
	}

	public void sendContent(final byte[] bodyBuffer) {
		mRequestHandler.post(() -> sendContentSync(bodyBuffer));
	}

	/**
	 * mRspCode stays Integer.MAX_VALUE until SendContentFinished reads the status, so later writes
	 * are refused with false. A null buffer or a missing body stream counts as success with no
	 * callback; each real write reports its byte count through sendContentComplete.
	 */
	public boolean sendContentSync(final byte[] bodyBuffer) {
		try {
			// a response has already been received
			if (mRspCode != Integer.MAX_VALUE)
				return false;

			if (mOutputStream == null || bodyBuffer == null) {
				//sendData finish
				return true;
			}

			mOutputStream.write(bodyBuffer);
			mOutputStream.flush();

			final int nWriteBytes = bodyBuffer.length;
			mMainHandler.post(
				() -> sendContentComplete(mNativeObjPtr, nWriteBytes)
			);

			return true;
		} catch (final Exception ex) {
			requestFailed(getErrCode(ex), ex.getMessage());
		}

		return false;
	}

	/**
	 * Closing the body stream ends the upload, and getResponseCode then blocks for the status. A
	 * 2xx code selects the normal stream and anything else the error stream, e.g. 404 / 100 = 4
	 * picks getErrorStream, which is null when there is no body.
	 */
	public void SendContentFinished() {
		mRequestHandler.post(
			() -> {
				try {
					if (mOutputStream != null) {
						mOutputStream.close();
						mOutputStream = null;
					}

					mRspCode = mUrlConnection.getResponseCode();
					final int nContentLength = mUrlConnection.getContentLength();
					mHeaderFields = mUrlConnection.getHeaderFields();

					if (mRspCode / 100 == 2)
						mInputStream = mUrlConnection.getInputStream();
					else
						mInputStream = mUrlConnection.getErrorStream();

					httpHeaderAvaliable(mRspCode, nContentLength);

				} catch (final Exception ex) {
					String errDesc = ex.getMessage();
					requestFailed(getErrCode(ex), errDesc);
				}
			}
		);
	}

	/**
	 * 0 before headers arrive, -1 when the Content-Length was missing or zero.
	 */
	public int getContentLength() { return mRspContentLength; }

	/**
	 * Emits one "Name: value\r\n" line per value. The null key, which HttpURLConnection uses for
	 * the status line, gets no name prefix, and ETag values lose their double quotes, so "abc"
	 * becomes abc.
	 */
	public String getHttpHeaders() {
		if (mHeaderFields == null) return "";

		final StringBuffer strHeader = new StringBuffer();
		for (String key : mHeaderFields.keySet()) {
			final List<String> values = mHeaderFields.get(key);
			final boolean bHeader = !TextUtils.isEmpty(key);
			for (String value : values) {
				if ("ETag".equals(key))
					value = value.replace("\"", "");
				if (bHeader)
					strHeader.append(key).append(": ");
				strHeader.append(value);
				strHeader.append("\r\n");
			}
		}

		return strHeader.toString();
	}

	String getHeaderField(final String name) {
		String val = mUrlConnection.getHeaderField(name);
		CRLog.d("HttpRequest getHeaderField key:" + name + " val:" + val);

		return val;
	}

	/**
	 * Gives 0 when the header is missing or not a number.
	 */
	int getHeaderFieldInt(final String name) {
		int val = mUrlConnection.getHeaderFieldInt(name, 0);
		CRLog.d("HttpRequest getHeaderFieldInt key:" + name + " val:" + val);

		return val;
	}

	public void readData(final int maxBytes) {
		mRequestHandler.post(() -> readDataSync(maxBytes));
	}

	/**
	 * Does a single read of up to maxBytes, so a short read is normal. A count of 0 or -1 closes
	 * the stream and disconnects, and native still receives that count; with no stream it receives
	 * 0 at once. The whole buffer is passed, but only the first bytesRead bytes are valid.
	 */
	private boolean readDataSync(final int maxBytes) {
		try {
			final byte[] bytesBuffer = new byte[maxBytes];

			int actualRead = 0;
			if (mInputStream != null) {
				actualRead = mInputStream.read(bytesBuffer);
				if (actualRead <= 0) {
					mInputStream.close();
					mInputStream = null;

					mUrlConnection.disconnect();
				}
			}

			final int bytesRead = actualRead;
			mMainHandler.post(
				() -> readDataComplete(mNativeObjPtr, bytesBuffer, bytesRead)
			);

			return true;
		} catch (final Exception ex) {
			requestFailed(getErrCode(ex), ex.getMessage());
		}

		return false;
	}

	/**
	 * The closed check uses the same lock as close. The posted callback reads mNativeObjPtr only
	 * when it runs, and close sets that field to 0.
	 */
	private void sendRequestComplete() {
		synchronized (TAG) {
			if (mClosed)
				return;
		}

		mMainHandler.post(
			() -> sendRequestComplete(mNativeObjPtr)
		);
	}

	private void httpHeaderAvaliable(final int nRspCode, final int nContentLength) {
		synchronized (TAG) {
			if (mClosed)
				return;
		}

		// A missing or zero length is stored as -1, while the native callback still gets the raw
		// value.
		if (nContentLength <= 0)
			mRspContentLength = -1;
		else
			mRspContentLength = nContentLength;

		mMainHandler.post(
			() -> {
				try {
					httpHeaderAvaliable(mNativeObjPtr, nRspCode, nContentLength);
				} catch (Exception e) {
					CRLog.w("%s httpHeaderAvaliable ex:%s", TAG, e.getMessage());
				}
			}
		);
	}

	/**
	 * Failures on the request thread all end here and are silent after close; the native call is
	 * wrapped so its exception cannot escape the main looper.
	 */
	private void requestFailed(final int errCode, String errDesc) {
		synchronized (TAG) {
			if (mClosed)
				return;
		}

		CRLog.w("requestFailed RspCode:" + mRspCode + " errCode:" + errCode + " errDesc:" + errDesc);

		mMainHandler.post(
			() -> {
				try {
					httpRequestFailed(mNativeObjPtr, errCode);
				} catch (Exception ex) {
				}
			}
		);
	}

	/**
	 * Marks the request closed before clearing the pointer and stopping the thread; any exception
	 * is ignored, and the steps after it are skipped.
	 */
	void close() {
		try {
			synchronized (TAG) {
				mClosed = true;
			}

			mNativeObjPtr = 0;
			mRequestHandler.destroy();
			mRequestHandler = null;
			mUrlConnection.disconnect();
		} catch (final Exception ex) { }
	}

	/**
	 * Builds the accept-all factory once and caches it in the static field; if building fails it
	 * stays null and the next httpsn request tries again, while setSSLSocketFactory rejects null,
	 * so that request's creation returns null.
	 */
	private SSLSocketFactory getTrustedFactory() throws IOException {
		if (mVerifyHTTPSCert) {
			return HttpsURLConnection.getDefaultSSLSocketFactory();
		}

		if (TRUSTED_FACTORY == null) {
			try {
				final TrustManager[] tm = { new TrustAllManager() };
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, tm, new SecureRandom());
				TRUSTED_FACTORY = sc.getSocketFactory();
			} catch (final Exception ex) {
			}
		}
		return TRUSTED_FACTORY;
	}

	/**
	 * Native callbacks keyed by the pointer given at creation; all are posted to mMainHandler
	 * rather than called from the request thread.
	 */
	private native void httpHeaderAvaliable(long nativePtr, int rspCode, int contentLength);

	private native void httpRequestFailed(long nativePtr, int errCode);

	private native void readDataComplete(long nativePtr, byte[] data, int length);

	private native void sendContentComplete(long nativePtr, int length);

	private native void sendRequestComplete(long nativePtr);

	/**
	 * Installed only by getTrustedFactory for httpsn URLs, whose requests have mVerifyHTTPSCert
	 * set to false; client chains are accepted without inspection.
	 */
	private final class TrustAllManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
				throws CertificateException {
			if (!mVerifyHTTPSCert) {
				return;
			}

			if (x509Certificates == null)
				throw new CertificateException("check server x509Certificates is null");

			if (x509Certificates.length <= 0)
				throw new CertificateException("check server x509Certificates is empty");

			// Otherwise the chain must pass every platform trust manager built from the default
			// key store.
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
				tmf.init((KeyStore) null);
				for (TrustManager trustManager : tmf.getTrustManagers()) {
					((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, authType);
				}
			} catch (NoSuchAlgorithmException | KeyStoreException e) {
				throw new CertificateException(e);
			}


			Date date = new Date(System.currentTimeMillis());  // 拿到现在的时间
			for (X509Certificate c: x509Certificates) {
				c.checkValidity(date);    // 检验是否过期
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			// An empty array names no preferred issuers to the peer.
			return new X509Certificate[0];
		}
	}

	/**
	 * Defers to the platform verifier for normal https URLs and accepts any host name for httpsn
	 * ones.
	 */
	private HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			if (mVerifyHTTPSCert) {
				boolean decide = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				if (!decide)
					CRLog.i("%s HostnameVerifier fail hostname:%s", TAG, hostname);

				return decide;
			} else
				return true;
		}
	};

	private static final String TAG = "HttpRequest";

	private HttpURLConnection mUrlConnection = null;
	private OutputStream mOutputStream = null;
	private InputStream mInputStream = null;
	/**
	 * Integer.MAX_VALUE means no status has been read yet.
	 */
	private int mRspCode = Integer.MAX_VALUE;
	private String mRequestUrl = "";
	private static Proxy mHttpProxy = Proxy.NO_PROXY;
	private static String mHttpProxyUser = null;
	private static String mHttpProxyPswd = null;
	private static int mConnectTimeout = 30 * 1000;
	private static int mReadTimeout = 30 * 1000;
	private static SSLSocketFactory TRUSTED_FACTORY = null;
	private long mNativeObjPtr = 0;
	private boolean mClosed = false;
	private int mRspContentLength = 0;
	private Map<String, List<String>> mHeaderFields = null;
	private boolean mVerifyHTTPSCert = true;
	private ThreadHandler mRequestHandler = null;
	/**
	 * Created with the object, so callbacks run on the looper of the thread that calls
	 * createHttpRequest, and that thread must have a looper.
	 */
	private Handler mMainHandler = new Handler();
}
