/*
 * Abstract Android suite that uploads files for a (type, ownerId) pair to a publish server and
 * fetches the user's info. It keeps each upload's state in user preferences so that unfinished
 * uploads restart when publishes are loaded. publish makes one logItem [path, state] and one
 * UploadRequest per file, and SuiteIcc.sendFile hands the requests to a single FileUploader.
 * Results return through UploadRequest.onFinish or reportFailure, which update and save the states
 * and post PublishSucceeded or PublishFailed. Text replies arrive in handleResponseInBackground.
 * All requests are signed by RequestCustomizer from appKey, secret and timestampOffset, which is
 * corrected whenever the server answers ret_code 300.
 */
package com.galleno.lib.publish;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.galleno.lib.R;
import com.galleno.lib.callbacks.JsonCallback;
import com.galleno.lib.callbacks.PublishEvents;
import com.galleno.lib.errors.ErrorMessages;

import lib.android.model.AndroidInfoHandler;
import lib.android.model.suite.AndroidSuite;
import lib.common.entity.InfoHandler;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.http.MultipartForm;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;
import lib.common.model.task.Tache;
import lib.common.model.task.TaskManager;

public abstract class PublishSuite extends AndroidSuite {
	/**
	 * User-preferences key under which pendingPublishes is saved as JSON text.
	 */
	private static final String PUBLISH_KEY = "lcsuite.publish";
  public static final String DATA_KEY = "data";

  /**
   * Field names in server JSON replies: ret_code is 200 on success, and err carries the message
   * otherwise.
   */
  public static final String RET_CODE_KEY = "ret_code";
  public static final String ERR_KEY = "err";

	/**
	 * Shared-preferences key for timestampOffset; refreshTimestamp writes it and the constructor
	 * reads it.
	 */
	private static final String TIMESTAMP_OFFSET_KEY = "lcsuite.timestamp.offset";
  private static final String USER_INFO_KEY = "lcsuite.my.info";

  private static final String TEXT_TYPE = "text";
  private static final String FILE_TYPE = "file";

  private static final String ENCODING = "UTF-8";

  private static final String APP_KEY_HEADER = "Appkey";
  private static final String TIMESTAMP_HEADER = "Timestamp";
  private static final String SIGN_HEADER = "Sign";

  private static final String VERSION_HEADER = "Version";

  /**
   * States in the second element of a logItem; publish creates items with 0, which loadPublishes
   * treats as still pending.
   */
  private static final int STATE_DONE = 1;
  private static final int STATE_FAILED = 2;

  private static final int CODE_RELOGIN = 300;
  private static final int CODE_LOGGED_OUT = 303;

  /**
   * Local failure codes passed to reportFailure; they are negative, unlike server ret_codes such
   * as 200 and 300.
   */
  private static final int CODE_FILE_NOT_EXISTS = -1;
  private static final int CODE_NOT_LOGGED_IN = -2;

  private static final int CODE_RESUME_FILE_MISSING = -3;

  private static final long TIMEOUT_MILLIS = 5000; // 5 seconds

  /**
   * Cached user info; null until loadUserInfo runs or a user-info response replaces it.
   */
  private JSONObject userInfo;
  /**
   * The single FileUploader shared by all file uploads, created in SuiteIcc.sendFile; volatile
   * because it is read outside the lock in double-checked locking.
   */
  private volatile Tache<UploadRequest> uploadTask;

  /**
   * Maps keyFor(type, ownerId) to an array of logItems [absolutePath, state]; null until
   * loadPublishes runs.
   */
  private JSONObject pendingPublishes;
  InfoHandler infoHandler;

  /**
   * 发布服务器的url
   */
  String uploadUrl;

  /**
   * 发布服务器提供的 appKey
   */
  String appKey;
  /**
   * 发布服务器提供的 secret
   */
  String secret;

  /**
   * Milliseconds to add to the local clock to get server time; used for request timestamps and by
   * formatTime.
   */
  long timestampOffset;

  /**
   * Live UploadRequests per publish key; each request adds itself in its constructor, and
   * reportFailure cancels and removes a key's whole set.
   */
  private Map<String, Set<UploadRequest>> uploadsByKey;

  public PublishSuite(final Application application, String uploadUrl, String appKey, String secret, boolean debug) {
    super(application, debug);

    this.infoHandler = new AndroidInfoHandler(application, TIMEOUT_MILLIS, getTimer());

    this.uploadUrl = uploadUrl;
    this.appKey = appKey;
    this.secret = secret;

    // Registers the interfaces whose events this class posts: PublishFailed, PublishSucceeded and
    // JsonEvent.
    getEventBus().addSubscriberInterface(PublishEvents.class).addSubscriberInterface(JsonCallback.class);

    uploadsByKey = new HashMap<String, Set<UploadRequest>>();
    // Restores the offset saved by refreshTimestamp, or 0 if none was saved.
    timestampOffset = getSharedPreferences().getLong(TIMESTAMP_OFFSET_KEY, 0);
  }

  /**
   * Null both when pendingPublishes is not loaded yet and when it holds no entry for the key.
   */
  public JSONArray getPublishes(int type, int ownerId) {
    final String key = keyFor(type, ownerId);
    return pendingPublishes == null ? null : pendingPublishes.optJSONArray(key);
  }

  /**
   * 发布内容
   * @param type 发布的类型
   * @param ownerId 发布内容所对应的id
   * @param files 要发布的文件
   */
  public boolean publish(int type, int ownerId, File... files) {
    final String key = keyFor(type, ownerId);

    // Reported with a null logItem, so no state changes, and reportFailure saves nothing for this
    // code.
    if (!isLogined()) {
      reportFailure(key, type, ownerId, null, CODE_NOT_LOGGED_IN, "must login first");
      return false;
    }

    JSONArray jsonArray = new JSONArray();

    for (int i = 0; i < files.length; i++) {
      File file = files[i];

      // file, isDone
      JSONArray logItem = new JSONArray().put(file.getAbsolutePath()).put(0);

      // Uploads for earlier files have already started by this point; reportFailure cancels them
      // through uploadsByKey.
      if (!file.exists()) {
        reportFailure(key, type, ownerId, logItem, CODE_FILE_NOT_EXISTS, "file not exists!");
        return false;
      }

      jsonArray.put(logItem);
      // indice is 1-based, so the second file gets 2; that number reaches the upload URL and
      // transformFile.
      new UploadRequest(key, type, ownerId, logItem, i + 1).upload(true);
    }

    // Loading here can also restart uploads left pending from earlier sessions; any stored entry
    // for this key is then replaced below.
    if (pendingPublishes == null) {
      loadPublishes();
    }

    // With no files, an empty array is stored and true is returned.
    pendingPublishes.put(key, jsonArray);
    savePublishes();

    return true;
  }

  /**
   * Reads pendingPublishes from user preferences and restarts each entry's items in state 0. It
   * stops an entry at the first failed item or missing file, and drops entries left with nothing
   * pending. E.g. [[a,0],[b,2]] restarts a and keeps the entry; [[a,2],[b,0]] breaks at once and
   * is dropped; [[a,1],[b,1]] is dropped.
   */
  private void loadPublishes() {
    String publishJsonText = getUserPreferences().getString(PUBLISH_KEY, null);

    pendingPublishes = (publishJsonText == null) ? new JSONObject() : new JSONObject(publishJsonText);

    Iterator<String> iterator = pendingPublishes.keys();
    boolean modified = false;

    while(iterator.hasNext()) {
      String key = iterator.next();
      JSONArray array = pendingPublishes.getJSONArray(key);
      boolean pending = false;

      for (int i = 0; i < array.length(); i++) {
        JSONArray logItem = array.getJSONArray(i);
        int isDone = logItem.getInt(1);

        if (isDone == 0) {
          File file = new File(logItem.getString(0));
          // Parses type and ownerId back out of the key that keyFor built.
          String arr[] = key.split("/");
          int type = Integer.parseInt(arr[0]);
          int ownerId = Integer.parseInt(arr[1]);

          // This marks the item failed, cancels requests this loop already started for the key,
          // and saves.
          if (!file.isFile()) {
            reportFailure(key, type, ownerId, logItem, CODE_RESUME_FILE_MISSING, "file not exists!");
            pending = true;
            break;
          } else {
            new UploadRequest(key, type, ownerId, logItem, i + 1).upload(true);
            pending = true;
          }
        } else if (isDone == 2) { // failed
          break;
        }
      }

      if (!pending) {
        iterator.remove();
        modified = true;
      }
    }

    if (modified) {
      savePublishes();
    }
  }

  /**
   * Publish key; e.g. type 3 and ownerId 42 give "3/42".
   */
  private String keyFor(int type, int ownerId) {
    return String.format("%s/%s", type, ownerId);
  }

  /**
   * Marks logItem failed when one is given, logs, then cancels and forgets every live request for
   * the key before posting PublishFailed. Subscriber exceptions are caught, so the save below
   * still runs.
   */
  private void reportFailure(String key, int type, int ownerId, JSONArray logItem, int code, String errorMessage) {
    String filePath = null;

    if (logItem != null) {
      logItem.put(1, STATE_FAILED); // failed
      filePath = logItem.getString(0);
    }

    infoHandler.error(getClass(), String.format(
        "publish failed: %s%nfile: %s%ncode: %s%nmessage: %s", key, filePath, code, errorMessage));

    Set<UploadRequest> arr = uploadsByKey.remove(key);

    if (arr != null) {
      for (UploadRequest request : arr) {
        request.cancel();
      }
    }

    try {
      getEventBus().post(new PublishEvents.PublishFailed(type, ownerId, filePath, code, errorMessage));
    } catch (Exception e) {
      infoHandler.handleException(e);
    }

    // 如果是文件丢了, 或者是未登录, 就别保存失败信息了
    if (code != CODE_FILE_NOT_EXISTS && code != CODE_NOT_LOGGED_IN) {
      // Both skipped codes come from publish before it loads pendingPublishes, and savePublishes
      // dereferences that field.
      savePublishes();
    }
  }

  /**
   * Removes only the stored entry and saves when an entry existed.
   */
  public void cancelPublish(int type, int ownerId) {
    String key = keyFor(type, ownerId);

    if (pendingPublishes != null && pendingPublishes.remove(key) != null) {
      savePublishes();
    }
  }

  /**
   * Requires pendingPublishes to be non-null.
   */
  private void savePublishes() {
    getUserPreferences().edit().putString(PUBLISH_KEY, pendingPublishes.toString()).commit();
  }

  /**
   * Null when logged out; otherwise loads the cached copy on first use, which is an empty object
   * if none was saved.
   */
  public JSONObject getUserInfo() {
    if (!isLogined()) {
      return null;
    }

    if (userInfo == null) {
      loadUserInfo();
    }

    return userInfo;
  }

  private void loadUserInfo() {
    String jsonText = getUserPreferences().getString(USER_INFO_KEY, null);
    userInfo = (jsonText == null) ? new JSONObject() : new JSONObject(jsonText);
  }

  /**
   * Does nothing when logged out; otherwise updates the cached info and persists it.
   */
  public void putUserInfo(String key, String value) {
    if (isLogined()) {
      getUserInfo().put(key, value);
      saveUserInfo();
    }
  }

  public void publishUri(int type, Uri uri, String... key) {
    String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString().replace("file://", "");

    if (publish(type, 0, new File(path))) {
      for (String k:key) {
        putUserInfo(k, path);
      }
    }
  }

  private void saveUserInfo() {
    getUserPreferences().edit().putString(USER_INFO_KEY, userInfo.toString()).commit();
  }

  /**
   * Measures a server time in seconds against the corrected clock and returns relative text. Under
   * a minute uses the first text, then whole minutes, whole hours up to and including 24, whole
   * days below 3, and otherwise a yyyy-MM-dd date. E.g. 90 minutes gives dt 5,400,000, which is 1
   * hour. A future time gives a negative dt and falls into the first branch.
   */
  public String formatTime(long unixTime) {
    long time = unixTime * 1000;
    long dt = (System.currentTimeMillis() + timestampOffset) - time;
    String text;

    if (dt < 60 * 1000) {
      text = "刚刚";
    } else if (dt < 3600 * 1000) {
      text = dt / (60 * 1000) + "分钟前";
    } else if (dt <= 86400 * 1000) {
      text = dt / (3600 * 1000) + "小时前";
    } else if (dt > 86400 * 1000 && dt < 86400 * 1000 * 3) {
      text = dt / (86400 * 1000) + "天前";
    } else {
      text = String.format("%tF", time);
    }

    return text;
  }

  public InfoHandler getInfoHandler() {
    return infoHandler;
  }

  @Override public void onDisconnect() {}

  /**
   * Reloads cached user info and sends a guaranteed request for fresh info, which prepareText may
   * add to; the reply returns to handleResponseInBackground under getUserInfoKey(). It then
   * resumes unfinished publishes.
   */
  @Override protected void init(String sessionId) {
    super.init(sessionId);

    loadUserInfo();

    String key = getUserInfoKey();

    IntegratedCommunicationClient.TextRequest request = getIcc().new TextRequest().append(key, null, null);
    prepareText(sessionId, request);
    request.guaranteed().send(null);

    loadPublishes();
  }

  /**
   * Supplies SuiteIcc as the suite's communication client.
   */
  @Override protected AndroidSuite.AndroidIcc newIccInstance() {
    return new SuiteIcc();
  }

  /**
   * Receives the data of successful text responses whose key is not the user-info key.
   */
  protected abstract void onTextResponse(String key, Object data);
  /**
   * Called from init with the session id, before the user-info request is sent.
   */
  protected abstract void prepareText(String sessionId, IntegratedCommunicationClient.TextRequest textRequest);
  /**
   * Returns the bytes to upload in place of the file, or null to upload the file itself; index is
   * the file's 1-based position in publish.
   */
  protected abstract byte[] transformFile(int type, int index, File file);
  /**
   * Key of the user-info request; responses under this key update userInfo and do not reach
   * onTextResponse.
   */
  protected abstract String getUserInfoKey();

  /**
   * Suite 使用的通信类, 文本和文件都通过 Http 发送.
   */
  public class SuiteIcc extends AndroidIcc {
    // 供同包的辅助类访问所属的 suite
    final PublishSuite publishSuite = PublishSuite.this;

    /**
     * A missing session id becomes an empty string.
     */
    @Override protected String getSessionId() {
      String sessionId = super.getSessionId();
      return sessionId == null ? "" : sessionId;
    }

    @Override protected void onReceiveBatch(JSONObject textPool, JSONObject fileMarkPool) {}

    /**
     * On ret_code 200 the data either replaces and saves userInfo and posts a JsonEvent, or goes
     * to onTextResponse. Any other code is only logged with its err text.
     */
    @Override protected void handleResponseInBackground(String key, Object data, long timestamp) {
      JSONObject json = (JSONObject) data;
      int code = json.getInt(PublishSuite.RET_CODE_KEY);

      switch(code) {
        case 200:
          Object responseData = json.get(PublishSuite.DATA_KEY);

          if (key.equals(getUserInfoKey())) {
            userInfo = (JSONObject) responseData;
            saveUserInfo();

            try {
              getEventBus().post(new JsonCallback.JsonEvent(userInfo));
            } catch (Exception e) {
              infoHandler.handleException(e);
            }
          } else {
            onTextResponse(key, responseData);
          }
          break;

        default:
          String errText = json.getString(PublishSuite.ERR_KEY);
          infoHandler.error(getClass(), String.format("%s response error: %s(%s)", key, code, errText));
          break;
      }
    }

    /**
     * Each batch runs in a TextSender on the executor; TextSender calls this method again to
     * resend after a timestamp correction.
     */
    @Override protected void sendText(String text, Set<Long> markIds) {
      getExecutor().execute(new TextSender(this, text, markIds));
    }

    /**
     * The first call creates the single FileUploader under double-checked locking: a placeholder
     * request seeds it, and an UploadTaskManager allowing one process runs it. Every call then
     * passes the listener to the task through enter, and the cast requires the listener to be an
     * UploadRequest.
     */
    @Override protected void sendFile(IntegratedCommunicationClient.FileRequestListener listener) {
      if (uploadTask == null) {
        synchronized(this) {
          if (uploadTask == null) {
            // The placeholder's constructor also registers it in uploadsByKey under the null key.
            UploadRequest uploadRequest = new UploadRequest(null, 0, 0, null, 0);
            uploadTask = new FileUploader(this, uploadRequest, 0, listener);
            TaskManager uploadTaskManager = new UploadTaskManager(this, 1, false);
            uploadTaskManager.enqueue(false, TaskManager.DuplicatePolicy.IGNORE, uploadTask);
          }
        }
      }

      try {
        // If enter is interrupted, the request fails through onConnectionError.
        uploadTask.enter((UploadRequest) listener);
      } catch (InterruptedException e) {
        infoHandler.handleException(e);
        listener.onConnectionError(e);
      }
    }

    @SuppressWarnings("unused")
    @Override protected Object onRequest(String text, Object data) { return null; }

    /**
     * Called on ret_code 300; it takes data.timestamp in seconds and persists the new offset. E.g.
     * a server time of 1,000 s with the local clock at 1,003,000 ms gives an offset of -3,000 ms.
     */
    void refreshTimestamp(JSONObject json) {
      infoHandler.error(getClass(), "signature auth failed.");
      timestampOffset = json.getJSONObject("data").getLong("timestamp") * 1000 - System.currentTimeMillis();
      getSharedPreferences().edit().putLong(TIMESTAMP_OFFSET_KEY, timestampOffset).commit();
    }

    /**
     * Every upload and text request is built here, so each one carries RequestCustomizer's signed
     * headers.
     */
    MultipartForm newUploadForm(String url) throws IOException {
      return new MultipartForm(url, ENCODING, new RequestCustomizer(this));
    }
  }

  /**
   * One file of a publish; FileUploader sends it, and its callbacks update its logItem state and
   * pendingPublishes.
   */
  class UploadRequest extends IntegratedCommunicationClient.FileRequestListener {
    private String key;
    int type;
    private int ownerId;
    JSONArray logItem;
    /**
     * 1-based position in the publish's file list.
     */
    int indice;
    String url;

    /**
     * Builds the upload URL from uploadUrl, the session id, type, indice and ownerId. It then
     * registers the request in uploadsByKey so that reportFailure can cancel it.
     */
    private UploadRequest(String key, int type, int ownerId, JSONArray logItem, int indice) {
      // The superclass is an inner class of the client, so its enclosing instance is this suite's
      // icc.
      PublishSuite.this.getIcc().super();
      this.key = key;
      this.type = type;
      this.ownerId = ownerId;
      this.logItem = logItem;
      this.indice = indice;

      this.url = String.format("%s?service=upload&session_id=%s&type=%s&indice=%s&owner_id=%s",
        uploadUrl, getSessionId(), type, indice, ownerId);

      Set<UploadRequest> set = uploadsByKey.get(key);

      if (set == null) {
        set = new HashSet<UploadRequest>();
        uploadsByKey.put(key, set);
      }

      set.add(this);
    }

    @Override public void onStartRequest() {}

    /**
     * On 200, marks this item done. Only when every logItem under the key is done does it post
     * PublishSucceeded and forget the key's requests. Any other code goes to reportFailure with
     * the server's err text.
     */
    @Override public void onFinish(Object data) {
      super.onFinish(data);

      JSONObject json = (JSONObject) data;
      int code = json.getInt(PublishSuite.RET_CODE_KEY);

      if (code == 200) {
        logItem.put(1, STATE_DONE); // done

        JSONArray array = pendingPublishes.optJSONArray(this.key);

        // No stored entry for the key: only the save runs.
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            JSONArray item = array.getJSONArray(i);
            int state = item.getInt(1);

            if (state != STATE_DONE) {
              // Another item is pending or failed: this also returns before the savePublishes
              // below.
              return;
            }
          }

          infoHandler.debug(getClass(), "publish succeeded: " + this.key);

          try {
            getEventBus().post(new PublishEvents.PublishSucceeded(type, ownerId));
          } catch (Exception e) {
            infoHandler.handleException(e);
          }

          uploadsByKey.remove(this.key);
        }

        savePublishes();
      } else {
        String errorMessage = json.getString(PublishSuite.ERR_KEY);
        reportFailure(this.key, type, ownerId, logItem, code, errorMessage);
      }
    }

    /**
     * Shows the same message that ErrorMessages gives for a null error.
     */
    @Override public void onNoConnection() {
      infoHandler.showError(ErrorMessages.describe(null));
    }

    @Override public void onCancel() {}
  }

	/**
	 * Progress dialog driven by request callbacks: it is shown when a request starts and dismissed
	 * on finish, cancel or error. No-network and error messages are shown by runnables posted to
	 * the main handler.
	 */
	public class LoadingDialog extends Dialog implements RequestLiveListener {
    // 供同包的辅助类访问所属的 suite
    final PublishSuite publishSuite = PublishSuite.this;

    private TextView messageView;
    private AnimationDrawable animation;

    public LoadingDialog(Context context, CharSequence message, int loadingImageId) {
      super(context);

      setContentView(R.layout.dialog_loading);
      messageView = (TextView) findViewById(R.id.tv_loading_msg);

      final ImageView imageView = (ImageView) findViewById(R.id.iv_loading);
      imageView.setImageResource(loadingImageId);

      // The cast requires the drawable of loadingImageId to be an AnimationDrawable or null.
      animation = (AnimationDrawable) imageView.getDrawable();

      if (animation != null && !animation.isRunning()) {
        animation.start();
      }

      if (message != null) {
        messageView.setText(message);
      }
    }

    public LoadingDialog setMessage(CharSequence cs) {
      messageView.setText(cs);
      return this;
    }

    @Override public void onNoConnection() {
      getMainHandler().post(new NoNetworkNotifier(this));
    }

    @Override public void onStartRequest() {
      show();
    }

    @Override public void onConnectionError(Object errorInfo) {
      dismiss();
      getMainHandler().post(new ConnectionErrorNotifier(this, errorInfo));
    }

    @Override public void onFinish(Object data) {
      dismiss();
    }

    /**
     * Stops and drops the animation before closing, so a later show() runs without it.
     */
    @Override public void dismiss() {
      if (animation != null && animation.isRunning()) {
        animation.stop();
      }

      animation = null;

      super.dismiss();
    }

    @Override public void onCancel() {
      dismiss();
    }
  }
}
