/*
 * Groups the four caches one side of the communication layer uses, all keyed by the same request
 * id type R.
 */
package lib.common.model.communication.interfaces;

public interface CommunicationCaches<R> {
	public ReceivedResponseCache<R> getReceivedResponseCache() ;
	public RequesponseToSendCache<R> getRequesponseToSendCache();
	public ResponseCache<R> getResponseCache();
	public PendingRequestCache<R> getPendingRequestCache() ;
}
