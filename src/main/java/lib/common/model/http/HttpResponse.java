package lib.common.model.http;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * The answer to one request: its status, its body and how long it took.
 */
public class HttpResponse {
	private final HttpURLConnection conn;
	private final int code;
	private final byte[] body;
	private final long elapsedTimeMillis;

	HttpResponse(HttpURLConnection conn, int code, byte[] body, long elapsedTimeMillis) {
		this.conn = conn;
		this.code = code;
		this.body = body;
		this.elapsedTimeMillis = elapsedTimeMillis;
	}

	/** @return true for a 2xx status */
	public boolean isSuccess() {
		return code >= 200 && code < 300;
	}

	public HttpURLConnection getConnection() {
		return conn;
	}

	public String getString(String charset) throws UnsupportedEncodingException {
		return new String(body, charset);
	}

	public long getElapsedTimeMillis() {
		return elapsedTimeMillis;
	}
}
