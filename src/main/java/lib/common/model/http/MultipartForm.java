package lib.common.model.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.common.util.IOUtil;

/**
 * A multipart/form-data POST over HttpURLConnection. Parts are collected by the add* methods and
 * sent, with a known length, by getResponse().
 */
public class MultipartForm {
	private static final String CRLF = "\r\n";

	private final HttpURLConnection conn;
	private final String charset;
	private final String boundary;
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	/**
	 * @param customRequest nullable; called with the connection before anything is sent
	 */
	public MultipartForm(String url, String charset, CustomRequest customRequest) throws IOException {
		this.charset = charset;
		boundary = "----MultipartForm" + Long.toHexString(System.nanoTime());
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		if (customRequest != null) {
			customRequest.customize(conn);
		}
	}

	public MultipartForm addText(String name, String value) throws IOException {
		writeHeader(name, null, "text/plain; charset=" + charset);
		parts.write(value.getBytes(charset));
		write(CRLF);
		return this;
	}

	public MultipartForm addBytes(String name, byte[] data, String fileName) throws IOException {
		writeHeader(name, fileName, "application/octet-stream");
		parts.write(data);
		write(CRLF);
		return this;
	}

	public MultipartForm addFile(String name, File file) throws IOException {
		writeHeader(name, file.getName(), "application/octet-stream");
		InputStream in = new FileInputStream(file);
		try {
			IOUtil.transferStream(in, parts);
		} finally {
			in.close();
		}
		write(CRLF);
		return this;
	}

	private void writeHeader(String name, String fileName, String contentType) throws IOException {
		write("--" + boundary + CRLF);
		write("Content-Disposition: form-data; name=\"" + name + "\""
				+ (fileName == null ? "" : "; filename=\"" + fileName + "\"") + CRLF);
		write("Content-Type: " + contentType + CRLF + CRLF);
	}

	private void write(String s) throws IOException {
		parts.write(s.getBytes(charset));
	}

	/** Sends the form and reads the whole answer; the error body is read for a failing status. */
	public HttpResponse getResponse() throws IOException {
		long start = System.currentTimeMillis();
		write("--" + boundary + "--" + CRLF);
		byte[] body = parts.toByteArray();
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		if (in != null) {
			try {
				IOUtil.transferStream(in, received);
			} finally {
				in.close();
			}
		}
		return new HttpResponse(conn, code, received.toByteArray(), System.currentTimeMillis() - start);
	}
}
