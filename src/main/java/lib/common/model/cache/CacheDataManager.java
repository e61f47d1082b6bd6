package lib.common.model.cache;

/**
 * Two-layer cache of serialised data (JSON text): a bounded memory layer, then local storage
 * supplied by the subclass. Lookups answer synchronously, before getData returns.
 */
public abstract class CacheDataManager {
	private static final int MEMORY_SIZE = 64;
	private final LRUCache<String, String> memory = new LRUCache<String, String>(MEMORY_SIZE);

	public void getData(String key, CacheDataHook hook) {
		if (bypassCache()) {
			hook.onNoData();
			return;
		}
		boolean inMemory = true;
		String serialized = memory.get(key);
		if (serialized == null) {
			inMemory = false;
			serialized = loadLocal(key);
		}
		Object data = serialized == null ? null : hook.deserializeData(serialized);
		if (data == null) {
			hook.onNoData();
		} else {
			if (!inMemory) memory.put(key, serialized);
			hook.onDataLoaded(inMemory, data);
		}
	}

	/**
	 * @param data a JSON object or array, kept as its text
	 * @param local true to keep it in local storage as well as in memory
	 */
	public void saveCache(String key, Object data, boolean local) {
		String serialized = data.toString();
		memory.put(key, serialized);
		if (local) saveLocal(key, serialized);
	}

	/** true to answer every lookup with no data */
	protected abstract boolean bypassCache();

	/** @return the text stored locally under key and not expired, or null */
	protected abstract String loadLocal(String key);

	protected abstract void saveLocal(String key, String serializedData);
}
