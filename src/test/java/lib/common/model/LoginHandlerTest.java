/*
 * Checks LoginHandler's session lifecycle through MapLogin, which backs the handler's storage with
 * a plain map. Several instances share one map, so a new instance stands for the app after a
 * restart. init records the session id it was started with, showing when a session is actually
 * started.
 */
package lib.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LoginHandlerTest {
	/**
	 * Storage is the passed-in map, shared between instances so that saved entries outlive any
	 * single handler.
	 */
	static class MapLogin extends LoginHandler {
		final Map<String, String> store;
		String initedWith;

		MapLogin(Map<String, String> store) {
			this.store = store;
		}

		@Override
		protected void init(String sessionId) {
			initedWith = sessionId;
		}

		@Override
		protected boolean containsKey(String key) {
			return store.containsKey(key);
		}

		@Override
		protected String getValue(String key) {
			return store.get(key);
		}

		@Override
		protected void save(String key, String value) {
			store.put(key, value);
		}

		@Override
		protected void removeEntry(String key) {
			store.remove(key);
		}
	}

	/** A login survives a restart (onStartUp restores and starts it); logout ends it but keeps the account. */
	@Test
	public void sessionRestoredOnStartUpAndClearedOnLogout() {
		Map<String, String> store = new HashMap<String, String>();
		MapLogin first = new MapLogin(store);
		// The account given at the button click is stored. The successful login then stores
		// session "s1" and uid "42" and starts the session through init.
		first.onClickLoginButton("13800000000");
		first.onSuccessLogin("s1", "42");
		assertEquals("s1", first.initedWith);

		MapLogin second = new MapLogin(store);
		// A new handler reports no login from the stored data until onStartUp restores it and
		// calls init again.
		assertFalse(second.isLogined());
		second.onStartUp();
		assertTrue(second.isLogined());
		assertEquals("42", second.getUid());
		assertEquals("s1", second.initedWith);

		// logout clears the session id in memory and in storage. The third handler therefore stays
		// logged out and never calls init, yet still reads the account saved at the first login.
		second.logout();
		assertFalse(second.isLogined());
		assertNull(second.getSessionId());
		MapLogin third = new MapLogin(store);
		third.onStartUp();
		assertFalse(third.isLogined());
		assertNull(third.initedWith);
		assertEquals("13800000000", third.getAccount());
	}
}
