/*
 * Declares a cache that stores Requesponse entries and looks them up by their id R.
 */
package lib.common.model.communication.interfaces;

import lib.common.model.communication.entity.Requesponse;

public interface ResponseCache<R> {

	public Requesponse<R> get(R id);

	public void put(Requesponse<R> r);

	public void clear();
	
}
