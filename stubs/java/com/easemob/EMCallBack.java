// Stand-in for the Easemob chat SDK's com.easemob.EMCallBack (not served by a registry): the
// result callback of a send or login on the in-process chat hub.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
