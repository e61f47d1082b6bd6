// Stand-in for the Easemob chat SDK's com.easemob.EMEventListener (not served by a registry): told
// by the in-process chat hub when a message reaches the logged-in user.
package com.easemob;

import com.easemob.chat.EMNotifierEvent;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
