/*
 * Declares a single callback that receives response data as an untyped Object.
 */
package lib.common.model.communication.interfaces;

public interface RequestDataHook {

	public void onResponse(Object data);
	
}
