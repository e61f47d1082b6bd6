package lib.common.model.cache;

/**
 * Receives the outcome of CacheDataManager.getData, before getData returns.
 */
public interface CacheDataHook {
	void onNoData();

	/**
	 * @param inMemory true when the data came from the memory layer, false when from local storage
	 */
	void onDataLoaded(boolean inMemory, Object data);

	/**
	 * @return the data rebuilt from its stored text, or null when it is of no use
	 */
	Object deserializeData(String serializedData);
}
