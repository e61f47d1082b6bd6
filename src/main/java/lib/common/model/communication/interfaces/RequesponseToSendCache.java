/*
 * Declares a queue of Requesponse entries to send: added, popped one at a time, removed by id, and
 * counted.
 */
package lib.common.model.communication.interfaces;

import lib.common.model.communication.entity.Requesponse;

public interface RequesponseToSendCache<R> {
	public void add(Requesponse<R> r);

	public void clear();
	
	public Requesponse<R> pop();

	public boolean remove(R id);
	
	public int size() ;
}
