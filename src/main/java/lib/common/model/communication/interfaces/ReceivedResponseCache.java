/*
 * Declares a record of response ids where add reports a boolean outcome.
 */
package lib.common.model.communication.interfaces;

public interface ReceivedResponseCache<R> {
	public boolean add(R id);

	public void clear();

}
