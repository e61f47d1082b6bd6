package com.teldetec.api.lib.event.cache;

/**
 * Subscriber interface of the event bus: DatabaseApp posts a CacheUpdatedEvent for each local
 * table the server's common/cache answer has changed.
 */
public interface CacheEvents {

    void onCacheUpdated(CacheUpdatedEvent event);

    public static class CacheUpdatedEvent {
        private final String table;

        public CacheUpdatedEvent(String table) {
            this.table = table;
        }

        public String getTable() {
            return table;
        }
    }
}
