/*
 * Checks CacheDataManager's lookup order: memory first, then local storage through loadLocal. A
 * hook receives either onNoData or onDataLoaded, and the flag passed to onDataLoaded tells which
 * of the two places answered. MapCache keeps local storage in a map and lets the test turn on
 * bypassCache. lookup wraps a single getData call and returns the label the hook recorded.
 */
package lib.common.model.cache;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import lib.common.model.json.JSONArray;

public class CacheDataManagerTest {
	static class MapCache extends CacheDataManager {
		final Map<String, String> local = new HashMap<String, String>();
		/**
		 * When set, lookups must ignore the cache, even entries held in memory.
		 */
		boolean bypass;

		@Override
		protected boolean bypassCache() {
			return bypass;
		}

		@Override
		protected String loadLocal(String key) {
			return local.get(key);
		}

		@Override
		protected void saveLocal(String key, String serializedData) {
			local.put(key, serializedData);
		}
	}

	static class Hook implements CacheDataHook {
		String result;

		@Override
		public void onNoData() {
			result = "none";
		}

		@Override
		public void onDataLoaded(boolean inMemory, Object data) {
			result = (inMemory ? "memory:" : "local:") + data;
		}

		@Override
		public Object deserializeData(String serializedData) {
			JSONArray array = new JSONArray(serializedData);
			// An empty array deserializes to null, which the manager treats as no data, as the
			// "empty" key later shows.
			return array.length() <= 0 ? null : array;
		}
	}

	private String lookup(CacheDataManager m, String key) {
		Hook hook = new Hook();
		m.getData(key, hook);
		return hook.result;
	}

	/** Miss, then a memory hit after saving; local storage only when asked, read back into memory. */
	@Test
	public void missThenMemoryThenLocalHit() {
		MapCache m = new MapCache();
		assertEquals("none", lookup(m, "k"));
		// Saving with false keeps the value in memory only, so the local map stays empty.
		m.saveCache("k", new JSONArray().put(1), false);
		assertEquals("memory:[1]", lookup(m, "k"));
		assertEquals(0, m.local.size());

		m.local.put("stored", "[2]");
		// The first read comes from storage and the second from memory, so a local hit is copied
		// into memory.
		assertEquals("local:[2]", lookup(m, "stored"));
		assertEquals("memory:[2]", lookup(m, "stored"));

		// Saving with true writes the serialized "[]" to storage. The lookup still reports none
		// because deserializeData returns null for it.
		m.saveCache("empty", new JSONArray(), true);
		assertEquals("[]", m.local.get("empty"));
		assertEquals("none", lookup(m, "empty"));
		m.bypass = true;
		// "k" is still in memory, yet with the bypass on the lookup reports no data.
		assertEquals("none", lookup(m, "k"));
	}

	@Test
	public void lruDropsLeastRecentlyUsed() {
		// Capacity 2. Reading "a" makes "b" the least recently used entry, so putting "c" evicts
		// "b" and keeps "a".
		LRUCache<String, Integer> c = new LRUCache<String, Integer>(2);
		c.put("a", 1);
		c.put("b", 2);
		c.get("a");
		c.put("c", 3);
		assertEquals(Integer.valueOf(1), c.get("a"));
		assertEquals(null, c.get("b"));
	}
}
