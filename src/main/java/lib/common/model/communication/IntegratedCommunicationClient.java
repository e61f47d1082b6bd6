package lib.common.model.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import lib.common.model.communication.interfaces.RequestDataHook;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * Client side of the communication. Text requests get an id each and go out in batches through
 * sendText, as {"session_id":..,"requests":[{"id":..,"tag":path,"data":params}..]}; the answer
 * elements {"id":..,"tag":..,"timestamp":..,"data":{ret_code,err,data}} are matched back by id, so one
 * path may appear several times in a batch. Files go one by one through sendFile. Guaranteed
 * requests that could not be delivered are kept and sent again by flush().
 */
public abstract class IntegratedCommunicationClient {

	private static final String SESSION_KEY = "session_id";
	private static final String REQUESTS_KEY = "requests";
	private static final String ID_KEY = "id";
	private static final String TAG_KEY = "tag";
	private static final String DATA_KEY = "data";
	private static final String TIMESTAMP_KEY = "timestamp";

	/**
	 * Ids stay unique in the process, also across the clients made for each login.
	 */
	private static final AtomicLong lastId = new AtomicLong();

	/** sent and waiting for the answer */
	private final Map<Long, Entry> sentEntries = new HashMap<Long, Entry>();
	/** guaranteed requests not delivered yet */
	private final List<TextRequest> undelivered = new LinkedList<TextRequest>();
	/** guaranteed files waiting for a connection */
	private final List<FileRequestListener> waitingFiles = new LinkedList<FileRequestListener>();
	/** files handed to sendFile and not finished */
	private final Set<FileRequestListener> sentFiles = new LinkedHashSet<FileRequestListener>();

	protected abstract String getSessionId();

	protected abstract boolean isConnectionAvailable();

	protected abstract void persistCommunicationCache(JSONArray cacheJa);

	protected abstract void persistFileCache(List<FileRequestListener> cacheList);

	/**
	 * Called with the answers of a batch keyed by request id, before they are dispatched.
	 */
	protected abstract void onReceiveBatch(JSONObject textPool, JSONObject fileMarkPool);

	/**
	 * Called on the receiving thread for every answer, with the request path and the per-request
	 * result {ret_code, err, data}.
	 */
	protected abstract void handleResponseInBackground(String key, Object data, long timestamp);

	protected abstract void sendText(String text, Set<Long> markIds);

	protected abstract void sendFile(FileRequestListener listener);

	/**
	 * An answer element whose id this client never sent is a request of the server.
	 */
	protected abstract Object onRequest(String text, Object data);

	public void processReceivedJson(JSONArray data) {
		JSONObject textPool = new JSONObject();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			textPool.put(String.valueOf(item.getLong(ID_KEY)), item);
		}
		onReceiveBatch(textPool, new JSONObject());

		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			Entry entry;
			synchronized (this) {
				entry = sentEntries.remove(item.getLong(ID_KEY));
			}
			Object result = item.get(DATA_KEY);
			if (entry == null) {
				onRequest(item.getString(TAG_KEY), result);
				continue;
			}
			handleResponseInBackground(entry.path, result, item.getLong(TIMESTAMP_KEY));
			if (entry.hook != null) {
				entry.hook.onResponse(result);
			}
			JSONArray own = new JSONArray();
			own.put(item);
			entry.owner.onAnswered(own);
		}
	}

	/**
	 * Fails every request with one of these ids; guaranteed ones are kept for flush().
	 */
	public void onConnectionError(Set<Long> ids, Object error) {
		Set<TextRequest> failed = new LinkedHashSet<TextRequest>();
		synchronized (this) {
			for (Long id : ids) {
				Entry entry = sentEntries.remove(id);
				if (entry != null) {
					failed.add(entry.owner);
				}
			}
			for (TextRequest request : failed) {
				if (request.guaranteed) {
					undelivered.add(request);
				}
			}
		}
		for (TextRequest request : failed) {
			if (request.live != null) {
				request.live.onConnectionError(error);
			}
		}
	}

	/**
	 * Sends the kept guaranteed requests again, all text requests in one batch.
	 */
	public void flush() {
		List<TextRequest> texts;
		List<FileRequestListener> files;
		synchronized (this) {
			texts = new ArrayList<TextRequest>(undelivered);
			undelivered.clear();
			files = new ArrayList<FileRequestListener>(waitingFiles);
			waitingFiles.clear();
		}
		if (!texts.isEmpty()) {
			sendBatch(texts);
		}
		for (FileRequestListener file : files) {
			file.send();
		}
	}

	/**
	 * Hands the undelivered guaranteed requests and the unfinished files to the persist hooks.
	 */
	public void persistCache() {
		JSONArray cache = new JSONArray();
		List<FileRequestListener> files;
		synchronized (this) {
			for (TextRequest request : undelivered) {
				for (Entry entry : request.entries) {
					cache.put(entry.toJson());
				}
			}
			for (Entry entry : sentEntries.values()) {
				if (entry.owner.guaranteed) {
					cache.put(entry.toJson());
				}
			}
			files = new ArrayList<FileRequestListener>(waitingFiles);
			files.addAll(sentFiles);
		}
		persistCommunicationCache(cache);
		persistFileCache(files);
	}

	private void sendBatch(Collection<TextRequest> requests) {
		JSONArray list = new JSONArray();
		Set<Long> ids = new LinkedHashSet<Long>();
		synchronized (this) {
			for (TextRequest request : requests) {
				request.unanswered = request.entries.size();
				request.answers = new JSONArray();
				for (Entry entry : request.entries) {
					sentEntries.put(entry.id, entry);
					ids.add(entry.id);
					list.put(entry.toJson());
				}
			}
		}
		sendText(new JSONObject().put(SESSION_KEY, getSessionId()).put(REQUESTS_KEY, list).toString(), ids);
	}

	private class Entry {
		final TextRequest owner;
		final long id;
		final String path;
		final JSONObject params;
		final RequestDataHook hook;

		Entry(TextRequest owner, String path, JSONObject params, RequestDataHook hook) {
			this.owner = owner;
			this.id = lastId.incrementAndGet();
			this.path = path;
			this.params = params;
			this.hook = hook;
		}

		JSONObject toJson() {
			return new JSONObject().put(ID_KEY, id).put(TAG_KEY, path).put(DATA_KEY, params);
		}
	}

	/**
	 * Requests appended here go out together in one batch on send().
	 */
	public class TextRequest {
		private final List<Entry> entries = new ArrayList<Entry>();
		private boolean guaranteed;
		private RequestLiveListener live;
		private int unanswered;
		private JSONArray answers = new JSONArray();

		public TextRequest append(String apiPath, JSONObject params, RequestDataHook hook) {
			entries.add(new Entry(this, apiPath, params, hook));
			return this;
		}

		/**
		 * Kept when it cannot be delivered, and sent again by flush().
		 */
		public TextRequest guaranteed() {
			guaranteed = true;
			return this;
		}

		/**
		 * onStartRequest runs on the caller's thread; the other callbacks may come from any thread.
		 * An empty request finishes at once.
		 */
		public void send(RequestLiveListener live) {
			this.live = live;
			if (live != null) {
				live.onStartRequest();
			}
			if (entries.isEmpty()) {
				if (live != null) {
					live.onFinish(new JSONArray());
				}
			} else if (!isConnectionAvailable()) {
				if (guaranteed) {
					synchronized (IntegratedCommunicationClient.this) {
						undelivered.add(this);
					}
				}
				if (live != null) {
					live.onNoConnection();
				}
			} else {
				sendBatch(Collections.singletonList(this));
			}
		}

		private void onAnswered(JSONArray data) {
			boolean finished;
			JSONArray own;
			synchronized (IntegratedCommunicationClient.this) {
				for (int i = 0; i < data.length(); i++) {
					answers.put(data.getJSONObject(i));
				}
				own = answers;
				finished = --unanswered == 0;
			}
			if (finished && live != null) {
				live.onFinish(own);
			}
		}
	}

	/**
	 * One file to send; sendFile carries it and calls onFinish or onConnectionError.
	 */
	public abstract class FileRequestListener implements RequestLiveListener {
		private boolean guaranteed;
		private boolean canceled;

		/**
		 * A guaranteed file waits for the connection, and is sent again after a connection error.
		 */
		public void upload(boolean guaranteed) {
			this.guaranteed = guaranteed;
			onStartRequest();
			if (isConnectionAvailable()) {
				send();
			} else {
				if (guaranteed) {
					synchronized (IntegratedCommunicationClient.this) {
						waitingFiles.add(this);
					}
				}
				onNoConnection();
			}
		}

		private void send() {
			synchronized (IntegratedCommunicationClient.this) {
				sentFiles.add(this);
			}
			sendFile(this);
		}

		@Override
		public void onFinish(Object data) {
			synchronized (IntegratedCommunicationClient.this) {
				sentFiles.remove(this);
			}
		}

		@Override
		public void onConnectionError(Object error) {
			synchronized (IntegratedCommunicationClient.this) {
				sentFiles.remove(this);
				if (guaranteed && !canceled) {
					waitingFiles.add(this);
				}
			}
		}

		public void cancel() {
			canceled = true;
			synchronized (IntegratedCommunicationClient.this) {
				waitingFiles.remove(this);
				sentFiles.remove(this);
			}
			onCancel();
		}

		public boolean isCanceled() {
			return canceled;
		}
	}
}
