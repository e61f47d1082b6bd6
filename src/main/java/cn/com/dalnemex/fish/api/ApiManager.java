/*
 * Singleton that turns app actions such as login, publishing catches, comments, likes, follows and
 * profile edits into JSON requests on one shared client. init stores the Application, builds the
 * client, configures its caches, registers listener interfaces on its event bus and hands a
 * database setup task to its executor. Most request methods return at once while client is null,
 * attach the caller's ErrorListener to the ResponseHandler, then append a JSONObject under an
 * endpoint path to a new TextRequest and send it with the RequestLiveListener. A few calls pass
 * null for both handler and live listener, so their outcome never reaches the caller.
 */
package cn.com.dalnemex.fish.api;

import android.app.Application;
import android.text.TextUtils;

import cn.com.dalnemex.fish.callback.CatchActionListener;
import cn.com.dalnemex.fish.callback.CatchDeletedListener;
import cn.com.dalnemex.fish.callback.ChatCallback;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.callback.EventSubscriber6;
import cn.com.dalnemex.fish.callback.EventSubscriber7;
import cn.com.dalnemex.fish.callback.EventSubscriber9;
import cn.com.dalnemex.fish.callback.LikeChangedListener;
import cn.com.dalnemex.fish.listener.CommentActionListener;
import cn.com.dalnemex.fish.model.User;
import cn.jpush.android.api.JPushInterface;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.ResponseHandler;

import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class ApiManager {

	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static ApiManager instance = null;
	/**
	 * Stays null until init runs, which is what the client == null guards in the request methods
	 * test. Package-private, so classes in this package can read it without getClient.
	 */
	com.teldetec.api.lib.account.DatabaseApp client = null;
	
	/**
	 * Only read to obtain the push registration ID for login and register requests. It is set
	 * before client, so any method that gets past the null-client guard sees it set.
	 */
	private Application application;
	
	private ApiManager() {

	}

	/**
	 * The first call creates the instance and later calls return the same object. The method is
	 * static synchronized, so it already holds the ApiManager.class lock that the inner block
	 * takes.
	 */
	public synchronized static ApiManager getInstance() {

		if (instance == null) {
			synchronized (ApiManager.class) {
				if (instance == null) {
					instance = new ApiManager();
				}
			}
		}

		return instance;
	}
	
	/**
	 * Must run before any request method does anything. A second call builds a new client and
	 * replaces the old one.
	 */
	public void init(Application application) {
		
		this.application = application;
		
		String appId = "YOUR_APP_ID";
		String appKey = "YOUR_APP_KEY";
		
		// The base URL comes from the fish.api.url system property, with a built-in default when
		// that property is absent. Passing this lets the client call back into this manager.
		client = new ChatClient(this, application, System.getProperty("fish.api.url", "https://api.anglers.example/"), appId, appKey, false);
		client.initUrlImageLoader("tmps");
		client.initDataCache(7, false);
		client.initFileDownload("mp4", false);
		client.initAlbum(new ImageFileFilter(this));
		client.getInfoHandler().setLevel(4);
		// Each interface is registered with the event bus before the database task is queued
		// below.
		client.getEventBus().addSubscriberInterface(CatchDeletedListener.class);
		client.getEventBus().addSubscriberInterface(EventListener.class);
		client.getEventBus().addSubscriberInterface(CommentActionListener.class);
		client.getEventBus().addSubscriberInterface(ChatCallback.class);
		client.getEventBus().addSubscriberInterface(EventSubscriber6.class);
		client.getEventBus().addSubscriberInterface(EventSubscriber9.class);
		client.getEventBus().addSubscriberInterface(CatchActionListener.class);
		client.getEventBus().addSubscriberInterface(LikeChangedListener.class);
		client.getEventBus().addSubscriberInterface(EventSubscriber7.class);
		// Handed to the client's executor instead of being run inline, so the caller does not run
		// it itself.
		client.getExecutor().execute(new DbInitTask(this));

	}

	/**
	 * Returns null until init has run.
	 */
	public com.teldetec.api.lib.account.DatabaseApp getClient() {
		return client;
	}
	
	/**
	 * The error listener is attached only when a handler is given; with a null handler the request
	 * is still sent but nothing reports the result or an error.
	 */
	public void checkPhone(String phoneNum, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		// TextRequest is an inner class of the object that getIcc returns, so each request is
		// bound to that instance. append pairs the endpoint path with its parameters and handler,
		// and send dispatches it.
		client.getIcc().new TextRequest()
			.append("user/check_phone", new JSONObject().put("username", phoneNum), responseHandler)
			.send(live);
		
	}
	
	/**
	 * type 1 marks a username and password login, while loginThirdParty sends the caller's type to
	 * the same endpoint. device_id carries the push registration ID of the stored application.
	 */
	public void login(String username, String password, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/login",
				new JSONObject()
					.put("type", 1)
					.put("username", username)
					.put("password", password)
					.put("device_id", JPushInterface.getRegistrationID(application)),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * Same endpoint as login, but it carries o_token and o_uid instead of username and password.
	 */
	public void loginThirdParty(int t, String token, String uid, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/login",
				new JSONObject()
					.put("type", t)
					.put("o_token", token)
					.put("o_uid", uid)
					.put("device_id", JPushInterface.getRegistrationID(application)),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * Like login, it fixes type at 1 and adds the SMS code under the sms key.
	 */
	public void register(String username, String password, String sms, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/register",
				new JSONObject()
					.put("type", 1)
					.put("username", username)
					.put("password", password)
					.put("sms", sms)
					.put("device_id", JPushInterface.getRegistrationID(application)),
				responseHandler)
			.send(live);
	
	}
	
	/**
	 * Sends both the credential fields and the third-party token fields in one user/register
	 * request, with the caller's type in place of the fixed 1.
	 */
	public void registerThirdParty(int t, String username, String password, String sms, String token, String uid, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/register",
				new JSONObject()
					.put("type", t)
					.put("username", username)
					.put("password", password)
					.put("sms", sms)
					.put("o_token", token)
					.put("o_uid", uid)
					.put("device_id", JPushInterface.getRegistrationID(application)),
				responseHandler)
			.send(live);
	
	}
	
	/**
	 * Unlike login and register, it sends no device_id.
	 */
	public void changePassword(String username, String password, String sms, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/change_password",
				new JSONObject()
					.put("username", username)
					.put("password", password)
					.put("sms", sms),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * Uses the same type, o_token and o_uid keys as loginThirdParty, but on the bind endpoint and
	 * without a device_id.
	 */
	public void bindAccount(int t, String token, String uid, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"user/bind_account",
				new JSONObject()
					.put("type", t)
					.put("o_token", token)
					.put("o_uid", uid),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * type is passed through unchanged so the caller selects the purpose of the code.
	 */
	public void sendSms(String username, int type, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);

		client.getIcc().new TextRequest()
			.append(
				"user/sms",
				new JSONObject().put("username", username).put("type", type),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * type 1 and pic_num are always sent; each other field is included only when it is positive or
	 * a non-empty string, so zero or empty means that field is left out.
	 */
	public void publishCatch(int imgCount, int fishType, int fishingGroundId, int shopId, String content, double weight, String bait, double depth, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {

		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		params.put("type", 1).put("pic_num", imgCount);
		
		if (fishType > 0)
			params.put("f_id", fishType);

		if (fishingGroundId > 0)
			params.put("g_id", fishingGroundId);
		
		// The shop ID goes out under the s_id key.
		if (shopId > 0)
			params.put("s_id", shopId);
		
		if (!TextUtils.isEmpty(content))
			params.put("content", content);

		// Values are scaled by ten before sending. For example, a weight of 2.5 goes out as 25.0
		// and a depth of 1.2 as 12.0; a weight of 0 is omitted.
		if (weight > 0)
			params.put("weight", weight * 10);
		
		if (!TextUtils.isEmpty(bait))
			params.put("tool", bait);
		
		if (depth > 0)
			params.put("depth", depth * 10);

		client.getIcc().new TextRequest()
			.append("catch/publish", params, responseHandler)
			.send(live);

	}
	
	/**
	 * Uses type 3 and, unlike publishCatch, sends no fish, weight, bait or depth fields; a
	 * positive topic_id goes out under t_id.
	 */
	public void publishTopicCatch(int imgCount, int topic_id, int fishingGroundId, int shopId, String content, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {

		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		params.put("type", 3).put("pic_num", imgCount);
		
		if (topic_id > 0)
			params.put("t_id", topic_id);
		
		if (fishingGroundId > 0)
			params.put("g_id", fishingGroundId);
		
		if (shopId > 0)
			params.put("s_id", shopId);
		
		if (!TextUtils.isEmpty(content))
			params.put("content", content);

		client.getIcc().new TextRequest()
			.append("catch/publish", params, responseHandler)
			.send(live);

	}
	
	/**
	 * Uses type 2, sends no pic_num, and includes each id only when it is positive.
	 */
	public void publishGroupCatch(int groupId, int fishType, String content, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {

		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		params.put("type", 2);
		
		if (groupId > 0)
			params.put("g_id", groupId);

		if (fishType > 0)
			params.put("s_id", fishType);

		if (!TextUtils.isEmpty(content))
			params.put("content", content);

		client.getIcc().new TextRequest()
			.append("catch/publish", params, responseHandler)
			.send(live);

	}
	
	/**
	 * g_id is a string here and the coordinates are always sent, even when both are zero.
	 */
	public void showGround(String g_id, double lat, double lng, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"ground/show",
				new JSONObject()
					.put("g_id", g_id)
					.put("lat", lat)
					.put("lng", lng),
				responseHandler)
			.send(live);
			
	}
	
	/**
	 * The page size is fixed at 20 and maxId is sent as given, with no empty check.
	 */
	public void listComments(String fatherId, String maxId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"comment/lists",
				new JSONObject()
					.put("father_id", fatherId)
					.put("max_id", maxId)
					.put("page_limit", 20),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * replyId goes out under the t_id key.
	 */
	public void createComment(String fatherId, String contents, String replyId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"comment/create",
				new JSONObject()
					.put("father_id", fatherId)
					.put("contents", contents)
					.put("t_id", replyId),
				responseHandler)
			.send(live);
		
	}
	
	public void deleteComment(String commentId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append("comment/delete", new JSONObject().put("c_id", commentId), responseHandler)
			.send(live);

	}
	
	/**
	 * Same parameter shape as listComments, on the like endpoint.
	 */
	public void listLikes(String fatherId, String maxId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append(
				"like/lists",
				new JSONObject()
					.put("father_id", fatherId)
					.put("max_id", maxId)
					.put("page_limit", 20),
				responseHandler)
			.send(live);
		
	}
	
	public void createLike(String fatherId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append("like/create", new JSONObject().put("father_id", fatherId), responseHandler)
			.send(live);
		
	}
	
	/**
	 * Mirrors createLike on the cancel endpoint, keyed by the same father_id.
	 */
	public void cancelLike(String fatherId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest()
			.append("like/cancel", new JSONObject().put("father_id", fatherId), responseHandler)
			.send(live);
		
	}
	
	public void sendFeedback(String text, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);

		client.getIcc().new TextRequest()
			.append("common/feedback", new JSONObject().put("content", text), responseHandler)
			.send(live);
		
	}
	
	/**
	 * The ground id goes out under the plain id key, as in cancelFavorite.
	 */
	public void createFavorite(String groundId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);

		client.getIcc().new TextRequest()
			.append("favorite/create", new JSONObject().put("id", groundId), responseHandler)
			.send(live);
		
	}
	
	public void cancelFavorite(String groundId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);

		client.getIcc().new TextRequest()
			.append("favorite/cancel", new JSONObject().put("id", groundId), responseHandler)
			.send(live);
		
	}

	/**
	 * Nick and gender are always sent, but the address goes out under city_id and only when it is
	 * non-empty.
	 */
	public void setUserInfo(String username, String sex, String address, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		params.put("u_nick", username);
		params.put("gender", sex);
		
		if (!TextUtils.isEmpty(address))
			params.put("city_id", address);
		
		client.getIcc().new TextRequest().append("user/set", params, responseHandler).send(live);
		
	}
	
	/**
	 * A null user returns before the error listener is attached. Like the request with no fields
	 * set, it ends with no request and no callback at all.
	 */
	public void updateProfile(User user, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (user == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		// only send the request when at least one field is set
		boolean hasParams = false;
		
		// Each non-empty field is copied under its server key. For example, a user with only a job
		// of "angler" produces {"job":"angler"} and hasParams becomes true.
		if (!TextUtils.isEmpty(user.getNick())) {
			params.put("u_nick", user.getNick());
			hasParams = true;
		}
		
		if (!TextUtils.isEmpty(user.getJob())) {
			params.put("job", user.getJob());
			hasParams = true;
		}
		
		if (!TextUtils.isEmpty(user.getBirthday())) {
			params.put("birthday", user.getBirthday());
			hasParams = true;
		}
		
		if (!TextUtils.isEmpty(user.getShippingAddress())) {
			params.put("shipping_address", user.getShippingAddress());
			hasParams = true;
		}
		
		if (!TextUtils.isEmpty(user.getDescription())) {
			params.put("description", user.getDescription());
			hasParams = true;
		}
		
		if (!TextUtils.isEmpty(user.getCityId())) {
			params.put("city_id", user.getCityId());
			hasParams = true;
		}
		
		if (hasParams)
			client.getIcc().new TextRequest().append("user/set", params, responseHandler).send(live);
		
	}
	
	/**
	 * Sends with a null handler and null live listener, so neither the caller nor anyone else
	 * learns the outcome.
	 */
	public void setPushNotice(int allow) {
		
		if (client == null)
			return;
		
		JSONObject params = new JSONObject();
		
		// Only a positive allow is written into the parameters.
		if (allow > 0)
			params.put("allow_push_notice", allow);
		
		client.getIcc().new TextRequest().append("user/set", params, null).send(null);
		
	}
	
	/**
	 * Unlike setPushNotice, it writes allow with no range check, so 0 is sent as well.
	 */
	public void setPushChat(int allow) {
		
		if (client == null)
			return;
		
		// Fire-and-forget, as setPushNotice.
		client.getIcc().new TextRequest().append("user/set", new JSONObject().put("allow_push_chat", allow), null).send(null);
	}
	
	/**
	 * The page size depends on whether a maxId is given, and a topic switches the listing type.
	 */
	public void listCatches(int type, String maxId, int pageLimit, String topicId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject().put("type", type);
		
		// With a maxId the page size is fixed at 20 and pageLimit is ignored; without one,
		// pageLimit is used. For example, maxId "" with pageLimit 10 sends page_limit 10.
		if (!TextUtils.isEmpty(maxId)) {
			params.put("max_id", maxId);
			params.put("page_limit", 20);
		} else {
			params.put("page_limit", pageLimit);
		}
		
		// A non-empty topicId replaces the numeric type with the string "5". For example, type 2
		// with topicId "7" sends {"type":"5","page_limit":…,"topic_id":"7"}.
		if (!TextUtils.isEmpty(topicId)) {
			params.put("topic_id", topicId);
			params.put("type", "5");
		}
		
		client.getIcc().new TextRequest().append("catch/lists", params, responseHandler).send(live);
		
	}
	
	/**
	 * An empty cId sends an empty object, with no region_num.
	 */
	public void showWeather(String cId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		if (!TextUtils.isEmpty(cId))
			params.put("region_num", cId);
		
		client.getIcc().new TextRequest().append("weather/show", params, responseHandler).send(live);
		
	}
	
	/**
	 * Asks for only two grounds, and cId is sent without an empty check.
	 */
	public void listTopGrounds(String cId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		JSONObject params = new JSONObject();
		
		params.put("region_num", cId);
		params.put("page_limit", 2);
		
		client.getIcc().new TextRequest().append("ground/tops", params, responseHandler).send(live);
		
	}
	
	/**
	 * Sends the same request as followUserWithCallback.
	 */
	public void followUser(String userId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/friendcreate", new JSONObject().put("follow_uid", userId), responseHandler).send(live);

	}
	
	public void unfollowUser(String userId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/friendcancel", new JSONObject().put("cancel_uid", userId), responseHandler).send(live);

	}
	
	/**
	 * Passes the catch id and type straight through to the common/squeal endpoint.
	 */
	public void sendSqueal(String catchId, int type, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("common/squeal", new JSONObject().put("catch_id", catchId).put("type", type), responseHandler).send(live);
		
	}
	
	/**
	 * Returns "" when seconds is empty, when init has not run, or when seconds is not a whole
	 * number. For example, "12a" makes parseLong throw and yields "".
	 */
	public String formatTime(String seconds) {
		
		if (TextUtils.isEmpty(seconds))
			return "";
		
		if (client == null)
			return "";
		
		// The catch covers failures from client.formatTime as well as from parseLong, so either
		// one yields "" after the stack trace is printed.
		try {
			return client.formatTime(Long.parseLong(seconds));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
	}
	
	/**
	 * Builds exactly the same request as followUser.
	 */
	public void followUserWithCallback(String userId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/friendcreate", new JSONObject().put("follow_uid", userId), responseHandler).send(live);

	}
	
	/**
	 * Builds exactly the same request as unfollowUser.
	 */
	public void unfollowUserWithCallback(String userId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/friendcancel", new JSONObject().put("cancel_uid", userId), responseHandler).send(live);

	}
	
	/**
	 * The caller chooses the page size, unlike the fixed 20 of the listing calls.
	 */
	public void listGroundCatchPics(String groundId, int pageLimit, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("ground/catch_pics", new JSONObject().put("g_id", groundId).put("page_limit", pageLimit), responseHandler).send(live);
		
	}
	
	public void listGroundTops(String groundId, String maxId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("ground/catch_tops", new JSONObject().put("g_id", groundId).put("page_limit", maxId), responseHandler).send(live);
		
	}
	
	/**
	 * The user whose info is fetched goes out under the o_uid key.
	 */
	public void getUserInfo(String userId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/info", new JSONObject().put("o_uid", userId), responseHandler).send(live);
		
	}
	
	/**
	 * Fixes the page size at 20 and sends maxId without an empty check.
	 */
	public void listUserCatches(String userId, int type, String maxId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/catchs", new JSONObject().put("page_limit", 20).put("type", type).put("o_uid", userId).put("max_id", maxId), responseHandler).send(live);
		
	}
	
	/**
	 * The reply goes to a ProfileUpdateCallback built with the two flags rather than to a caller's
	 * handler, and no live listener is used.
	 */
	public void loadProfile(boolean shouldUpdateAvatar, boolean shouldCallUpdateCallback) {
		
		if (client == null)
			return;
		
		client.getIcc().new TextRequest().append("user/profile", null, new ProfileUpdateCallback(this, shouldUpdateAvatar, shouldCallUpdateCallback)).send(null);
		
	}
	
	public void reportPosition(double lng, double lat) {
		
		// The location check runs first, so an invalid coordinate returns even before init.
		if (!LocationManager.getInstance().isValidLocation(lng, lat))
			return;
		
		// Sent only when the client exists and reports a logged-in user; the result is not
		// reported.
		if (client != null && client.isLogined())
			client.getIcc().new TextRequest().append("nearby/position", new JSONObject().put("lng", lng).put("lat", lat), null).send(null);
		
	}
	
	/**
	 * Null or empty arrays return without sending. Otherwise the array is serialized to a string
	 * under fish_numbers, and h gets no error listener from this method.
	 */
	public void uploadRelations(JSONArray array, ResponseHandler h) {
		
		if (array == null || array.length() <= 0)
			return;
		
		if (client != null)
			client.getIcc().new TextRequest().append("user/relation", new JSONObject().put("fish_numbers", array.toString()), h).send(null);
		
	}
	
	public void verifyGround(String groundId, String name, String phone, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("ground/verify", new JSONObject().put("g_id", groundId).put("real_name", name).put("phone", phone), responseHandler).send(live);
		
	}
	
	/**
	 * The array goes out as its string form under put_fish_json, and the timestamp under
	 * date_time, unchanged.
	 */
	public void publishGround(String groundId, long timestamp, JSONArray array, int picCount, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().
			new TextRequest()
			.append(
				"ground/publish",
				new JSONObject()
					.put("g_id", groundId)
					.put("date_time", timestamp)
					.put("put_fish_json", array.toString())
					.put("pic_num", picCount),
				responseHandler)
			.send(live);
		
	}
	
	/**
	 * Only the account type is sent; no token or uid is needed to cancel a binding.
	 */
	public void cancelBindAccount(int type, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/cancel_bind_account", new JSONObject().put("type", type), responseHandler).send(live);
		
	}
	
	/**
	 * Sends only when the user is logged in; channel goes out under the type key and the result is
	 * discarded.
	 */
	public void addIntegral(int channel) {
		
		if (client == null)
			return;
		
		if (client.isLogined())
			client.getIcc().new TextRequest().append("user/add_integral", new JSONObject().put("type", channel), null).send(null);
		
	}
	
	// awards the launch points at most once per day, tracked by the stored last launch time
	public void recordDailyLaunch() {
		
		if (client.isLogined()) {
			// The last award time is read from the user preferences under the "luanch" key, and 0
			// is used when absent.
			long l = client.getUserPreferences().getLong("luanch", 0);
			long now = System.currentTimeMillis();
			// Dividing epoch milliseconds by 86400000 gives a day number, so the award fires when
			// the stored day differs from today. For example, 90000000 and 170000000 both give day
			// 1 and nothing happens, while 180000000 gives day 2 and the award fires.
			if (now >= 0 && l / 86400000l != now / 86400000l) {
				// Stores a fresh timestamp before addIntegral, so a second call on the same day
				// awards nothing even if the request later fails. commit writes synchronously.
				client.getUserPreferences().edit().putLong("luanch", System.currentTimeMillis()).commit();
				addIntegral(1);
			}
		}
		
	}
	
	/**
	 * Only the catch id is sent under catch_id.
	 */
	public void deleteCatch(String catchId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("catch/delete", new JSONObject().put("catch_id", catchId), responseHandler).send(live);
		
	}
	
	/**
	 * The shop id goes out under s_id, with a fixed page size of 20 and maxId unchecked.
	 */
	public void listShopTimeline(String shopId, String maxId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("shop/timeline", new JSONObject().put("s_id", shopId).put("max_id", maxId).put("page_limit", 20), responseHandler).send(live);
		
	}
	
	/**
	 * The message id goes out under the m_id key.
	 */
	public void deleteMessage(String mId, ResponseHandler responseHandler, ErrorListener l, RequestLiveListener live) {
		
		if (client == null)
			return;
		
		if (responseHandler != null)
			responseHandler.setErrorListener(l);
		
		client.getIcc().new TextRequest().append("user/del_msg", new JSONObject().put("m_id", mId), responseHandler).send(live);
		
	}
	
}
