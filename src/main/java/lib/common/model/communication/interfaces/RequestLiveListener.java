/*
 * Declares lifecycle callbacks for a request: start, cancel, finish with data, connection error
 * and no connection.
 */
package lib.common.model.communication.interfaces;

public interface RequestLiveListener {

	public void onStartRequest();

	public void onCancel();

	public void onFinish(Object responseData);

	public void onConnectionError(Object errorData);

	public void onNoConnection();
	
}
