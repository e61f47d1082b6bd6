package lib.common.model.resourceaccess;

/**
 * Access to resources keyed by URL; the option may be null.
 */
public abstract class UrlBaseRA<M> extends CacheResourceAccess<String, M, Object, AccessHook<M>> {
}
