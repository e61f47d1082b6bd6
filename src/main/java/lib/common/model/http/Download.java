/*
 * Downloads a resource into an OutputStream, resuming from a byte offset, while subclasses supply
 * the transport through doGet, header access, the status code and the input stream. prepare sends
 * a Range header when the offset is nonzero, checks the status, reads the total size and opens a
 * buffered stream. start calls prepare when the state is CREATED or STOPPED, then copies chunks
 * until end of stream or until stop() is called, while a timer task reports progress to the
 * listener. The volatile stop flag lets another thread end the copy loop.
 */
package lib.common.model.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import lib.common.util.ConsoleUtil;

public abstract class Download {

	private String url;
	/**
	 * Bytes written so far, counting the resume offset passed to the constructor; it is compared
	 * with length to detect a finished download.
	 */
	long currentPos;
	long length;
	private OutputStream out;

	private static final int BUF_SIZE = 8192;

	private static final int
		STATE_CREATED = 0,
		STATE_PREPARED = 1,
		STATE_STARTED = 2,
		STATE_STOPPED = 3;
	private int state;

	DownloadListener listener;
	private Timer timer;
	private volatile boolean stop;
	private BufferedInputStream bis;

	protected Download(String url, long currentPos, OutputStream out) {
		this.url = url;
		this.currentPos = currentPos;
		// Starts true, so isFinished stays false until a copy loop runs to the end without being
		// stopped.
		this.stop = true;
		this.out = out;
	}

	/**
	 * ダウンロードの種類に応じて必要な準備処理を行います
	 */
	protected abstract void doGet(String url) throws IOException;

	/**
	 * @param name　ヘッダ名
	 * @return ヘッダの値
	 */
	protected abstract String getHeader(String name);

	/**
	 * @param name ヘッダ名
	 * @param value ヘッダの値
	 */
	protected abstract void setHeader(String name, String value);

	/**
	 * @return ステータスコード
	 */
	protected abstract int getStatusCode() throws IOException;

	/**
	 * @return 読み込みStream
	 */
	protected abstract InputStream getInputStream() throws IOException;

	/**
	 * リリースできるリソースをリリースする
	 */
	protected abstract void releaseOnPrepared();

	/**
	 * ダウンロード状態を設定し、ログを表示する
	 * @param state
	 */
	private void setState(int state) {
		this.state = state;
		String stateName;
		switch (state) {
			case STATE_PREPARED:
				stateName = "PREPARED";
				break;

			case STATE_STARTED:
				stateName = "STARTED";
				break;

			case STATE_STOPPED:
				stateName = "STOPPED";
				break;

			default:
				stateName = "CREATED";
		}
		ConsoleUtil.debug(getClass(), String.format("download state: %s(%s)", stateName, url));
	}

	/**
	 * @return ファイルサイズ
	 */
	private long getTotalLength() {
		long result = 0;
		// For a value such as "bytes 100-199/500" the text after the slash gives 500; an empty
		// total falls through to Content-Length, and with neither header the result is 0.
		String value = getHeader("Content-Range");
		if (value != null) {
			int i = value.indexOf("/");
			if (i != -1) {
				String s = value.substring(i + 1);
				if (s.length() > 0) {
					return Long.parseLong(s);
				}
			}
		}

		value = getHeader("Content-Length");
		if (value != null) {
			result = Long.parseLong(value);
		}
		return result;
	}

	/**
	 * ダウンロードの準備をします
	 * @return すべてダウンロード済みのときはfalse、それ以外はtrue
	 * @throws java.io.IOException
	 */
	public synchronized boolean prepare() throws IOException {
		//途中まで読み込み済みのときは続きからダウンロード
		if (currentPos != 0) {
			setHeader("RANGE", "bytes=" + currentPos + "-");
		}
		doGet(url);

		boolean result = true;
		int responseCode = getStatusCode();
		if (responseCode < 300) {
			//コンテンツが渡されたら転送用ストリームを取得

			length = getTotalLength();

			// With currentPos 500 and length 500 the download counts as done; this return skips
			// releaseOnPrepared and leaves the state unchanged, so start will not copy.
			if (currentPos >= length) {
				//すべてダウンロード済
				if (listener != null) {
					listener.onFinish();
				}
				return false;
			}

			//読み込みstream作成
			bis = new BufferedInputStream(getInputStream(), BUF_SIZE);
		} else {
			//エラー処理
			out.close();
			// After an HTTP error bis stays null and out is null, so start still returns true but
			// copies nothing.
			out = null;

			if (listener != null) {
				listener.onHttpError(responseCode);
			}
		}
		releaseOnPrepared();

		setState(STATE_PREPARED);
		return result;
	}

	/**
	 * ダウンロード開始
	 * @return 実行されたかどうか
	 * @throws IOException
	 */
	public synchronized boolean start() throws IOException {
		boolean ok = false;
		// PREPARED or STARTED skips prepare; CREATED or STOPPED runs it, and copying only follows
		// if the state is then PREPARED.
		if ((state != STATE_CREATED && state != STATE_STOPPED || prepare()) && state == STATE_PREPARED) {
			ok = true;

			if (bis != null && out != null) {
				//ダウンロード実行

				setState(STATE_STARTED);
				stop = false;

				// 定期実行するタスク
				TimerTask timerTask = null;
				if (listener != null) {
					timerTask = new TimerTask() {
						@Override
						public void run() {
							listener.onUpdate(currentPos, length);
						}
					};
					// Needs the timer from setListener; the first update runs at once, then every
					// notifyInterval milliseconds.
					timer.schedule(timerTask, 0, listener.notifyInterval);
				}

				try {
					byte[] buf = new byte[BUF_SIZE];
					int len;

					// Ends when stop is set or read returns -1 at end of stream.
					while (!stop && (len = bis.read(buf)) > 0) {
						out.write(buf, 0, len);
						currentPos += len;
					}
				} catch (IOException e) {
					if (timerTask != null) {
						timerTask.cancel();
					}
					stop = true;
					try {
						bis.close();
					} catch (IOException ignored) {
					}
					setState(STATE_STOPPED);
					throw e;
				}

				if (timerTask != null) {
					timerTask.cancel();
				}

				out.flush();
				bis.close();

				// out is closed only on an unstopped finish with a listener; otherwise it stays
				// open and the next start resumes from currentPos.
				if (listener != null && !stop) {
					out.close();
					out = null;
					listener.onFinish();
				}
				setState(STATE_STOPPED);
			}
		}
		return ok;
	}

	public void setListener(DownloadListener listener, Timer timer) {
		this.listener = listener;
		this.timer = timer;
	}

	public void stop() {
		this.stop = true;
	}

	public long getLength() {
		return length;
	}

	public long getCurrentPosition() {
		return currentPos;
	}

	public boolean isDownloading() {
		return state == STATE_STARTED;
	}

	public boolean isFinished() {
		// False after an IOException, because the catch block sets stop before STOPPED.
		return state == STATE_STOPPED && !stop;
	}

	public abstract static class DownloadListener {
		private int notifyInterval;

		public DownloadListener(int notifyInterval) {
			this.notifyInterval = notifyInterval;
		}

		protected abstract void onFinish();

		protected abstract void onUpdate(long currentPos, long length);

		protected abstract void onHttpError(int responseCode);
	}
}
