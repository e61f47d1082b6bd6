package lib.common.model;

/**
 * Keeps the login session (session id and uid) and the last account typed, through the key/value
 * store the subclass provides, and starts the subclass's session work through init.
 */
public abstract class LoginHandler {
	private static final String KEY_SESSION_ID = "login.session_id";
	private static final String KEY_UID = "login.uid";
	private static final String KEY_ACCOUNT = "login.account";

	private String sessionId;
	private String uid;

	public boolean isLogined() {
		return sessionId != null;
	}

	public String getUid() {
		return uid;
	}

	/** @return the session id, null when logged out */
	protected String getSessionId() {
		return sessionId;
	}

	/** Restores the stored session, if any, and starts it. */
	public void onStartUp() {
		if (containsKey(KEY_SESSION_ID) && containsKey(KEY_UID)) {
			sessionId = getValue(KEY_SESSION_ID);
			uid = getValue(KEY_UID);
			init(sessionId);
		}
	}

	public void onSuccessLogin(String sessionId, String uid) {
		save(KEY_SESSION_ID, sessionId);
		save(KEY_UID, uid);
		this.sessionId = sessionId;
		this.uid = uid;
		init(sessionId);
	}

	public void logout() {
		removeEntry(KEY_SESSION_ID);
		removeEntry(KEY_UID);
		sessionId = null;
		uid = null;
	}

	/** @return the account last used on the login button, or null */
	public String getAccount() {
		return containsKey(KEY_ACCOUNT) ? getValue(KEY_ACCOUNT) : null;
	}

	public void onClickLoginButton(String account) {
		save(KEY_ACCOUNT, account);
	}

	/** Called with the session id once a session is logged in or restored. */
	protected abstract void init(String sessionId);

	protected abstract boolean containsKey(String key);

	protected abstract String getValue(String key);

	protected abstract void save(String key, String value);

	protected abstract void removeEntry(String key);
}
