package lib.common.model.task;

import lib.common.model.cache.LRUCache;
import lib.common.util.ConsoleUtil;

/**
 * 1, check if the target exists in the cache, if yes then respond
 * 2, check if needs to generate the resource, if yes then generates and caches it, respond with the resource
 * 3, continue the rest of work
 */
public abstract class CachedTask<K, D> implements Runnable{
    private LRUCache<K, D> cache;
    private K key;
    
    /**
     * @param cache nullable
     * @param key the target key
     */
    public CachedTask(LRUCache<K, D> cache, K key){
        this.cache = cache;
        this.key = key;
    }
    
    public K getKey(){
        return key;
    }
    
    @Override
    public void run() {
        // Stays true only when the cache had no entry for the key.
        boolean shouldDirty = true;
        
        // check in cache
        if(cache != null){
            D d = cache.get(key);
            if(d != null){
                onDataLoaded(d, true);
                shouldDirty = false;
            }
        }
        
        // Receives true after a cache hit. Returning true still regenerates, so onDataLoaded can
        // fire twice: first with fromCache true, then with false.
        if(onStartLoading(!shouldDirty)){// to decide whether continuing the rest of work
            execute(new AsyncLoadTask());
        }
    }
    
    /**
     * override it to decide wether the generation process should continue or not
     * @param done true if the cached data has been returned to onDataLoaded()
     * @return true if generation should anyway be carried on
     */
    protected abstract boolean onStartLoading(boolean done);
    
    /**
     * run the AsyncLoadTask
     */
    protected abstract void execute(Runnable runnable);
    
    /**
     * generate the corresponding data
     * @return the data
     */
    protected abstract D generate() throws Exception;
    
    /**
     * once the data is constructed, this method will be triggered
     */
    protected abstract void onDataLoaded(D d, boolean fromCache);
    
    protected abstract void onError(K key, Exception e);
    
    private class AsyncLoadTask implements Runnable{
        @Override
        public void run() {
            try {
                D d = generate();
                // A null result is only logged. It is neither cached nor delivered, and onError is
                // not called.
                if (d != null) {
                    if (cache != null) {
                        cache.put(key, d);
                    }
                    onDataLoaded(d, false);
                } else {
                    ConsoleUtil.error(getClass(), "generated data is null");
                }
            } catch (Exception e) {
                // This also catches exceptions thrown by cache.put or by onDataLoaded.
                onError(key, e);
            }
        }

        @Override
        public String toString() {
            return key.toString();
        }
    }
    
    @Override
    public String toString() {
        return key.toString();
    }
}
