// Stand-in for the Easemob chat SDK's com.easemob.chat.ImageMessageBody (not served by a registry).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File file) {
		super(file);
	}

	/** The sent file's location on the hub; null until the message is sent. */
	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
