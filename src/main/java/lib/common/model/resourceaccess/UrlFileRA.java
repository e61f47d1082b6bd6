package lib.common.model.resourceaccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import lib.common.model.http.Download;

/**
 * Downloads a URL into the file the mapper gives it. The cached version is that file, which may
 * not exist yet; a download is written aside and moved into place only when complete.
 */
public abstract class UrlFileRA extends UrlBaseRA<File> {
	private final FileHashMapper mapper;

	public UrlFileRA(FileHashMapper mapper) {
		this.mapper = mapper;
	}

	public FileHashMapper getMapper() {
		return mapper;
	}

	@Override
	protected File getCache(String url, Object option) {
		return mapper.getFile(url);
	}

	@Override
	protected File generate(String url, File file, Object option, AccessHook<File> hook) throws Exception {
		File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
		try {
			transfer(url, part, false, null, null);
			moveInto(part, file);
		} finally {
			part.delete();
		}
		return file;
	}

	@Override
	protected void cache(String url, File result) {
		// The file already lies where getCache finds it.
	}

	/**
	 * Downloads url into part, from its current length when resume is set.
	 * @throws IOException when the download did not complete
	 */
	static void transfer(String url, File part, boolean resume, Download.DownloadListener listener,
			Timer timer) throws IOException {
		OutputStream out = new FileOutputStream(part, resume);
		try {
			HttpDownload download = new HttpDownload(url, resume ? part.length() : 0, out);
			download.setListener(listener, timer);
			download.start();
			if (download.getLength() <= 0 || part.length() < download.getLength()) {
				throw new IOException("download incomplete: " + url);
			}
		} finally {
			out.close();
		}
	}

	static void moveInto(File part, File file) throws IOException {
		file.delete();
		if (!part.renameTo(file)) {
			throw new IOException("cannot move " + part + " to " + file);
		}
	}

	private static class HttpDownload extends Download {
		private final Map<String, String> headers = new HashMap<String, String>();
		private HttpURLConnection conn;

		HttpDownload(String url, long currentPos, OutputStream out) {
			super(url, currentPos, out);
		}

		@Override
		protected void doGet(String url) throws IOException {
			conn = (HttpURLConnection) new URL(url).openConnection();
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			conn.connect();
		}

		@Override
		protected String getHeader(String name) {
			return conn.getHeaderField(name);
		}

		@Override
		protected void setHeader(String name, String value) {
			headers.put(name, value);
		}

		@Override
		protected int getStatusCode() throws IOException {
			return conn.getResponseCode();
		}

		@Override
		protected InputStream getInputStream() throws IOException {
			return conn.getInputStream();
		}

		@Override
		protected void releaseOnPrepared() {
			// The body stream stays open for the transfer; Download closes it when done.
		}
	}
}
