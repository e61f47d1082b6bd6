// Stand-in for the Easemob chat SDK's com.easemob.chat.FileMessageBody (not served by a
// registry): a body carrying a file; once sent, the hub keeps the file's path as its remote url.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	private final String localUrl;
	String remoteUrl;

	FileMessageBody(File file) {
		this.localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
