package lib.common.model.resourceaccess;

/**
 * Follows one CacheResourceAccess.get call.
 */
public interface AccessHook<T> {
	/**
	 * Called on the caller's thread with what the cache holds (may be null).
	 * @return true to generate the resource
	 */
	boolean onStartGenerate(T cachedVersion);

	void onGenerateException(Exception e);

	/** @return true to keep the generated resource in the cache */
	boolean onStartCache(T result);
}
