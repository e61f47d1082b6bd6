/*
 * Declares server-side handlers chosen by string tag, for user requests, anonymous requests with a
 * numeric id, and user responses.
 */
package lib.common.model.communication.interfaces;

import lib.common.model.communication.entity.RequestId;

public interface ServerTagHandler<U> {
	public Object onUserRequest(String tag, RequestId requestId, U user, Object data);

	public Object onAnonymousRequest(long requestId 
			, String tag, Object data, Object extra);
	
	public void onUserResponse(String tag, U user, Object data);
}
