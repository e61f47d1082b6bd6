package lib.common.model.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded map that drops the least recently used entry once it holds more than maxSize entries.
 * Safe to share between threads.
 */
public class LRUCache<K, V> {
	private final Map<K, V> map;

	public LRUCache(final int maxSize) {
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}
}
