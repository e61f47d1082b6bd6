/*
 * Declares a cache of Requesponse entries keyed by id R, with removal by id, a response
 * notification and clearing.
 */
package lib.common.model.communication.interfaces;

import lib.common.model.communication.entity.Requesponse;

public interface PendingRequestCache<R> {

	public void put(Requesponse<R> wait);
	
	public Requesponse<R> remove(R id);
	
	public void receiveResponse(R id);
	
	public void clear(); 

	
}
