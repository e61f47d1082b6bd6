package com.galleno.lib.callbacks;

/**
 * Subscriber interface of the event bus for the outcome of a publish (PublishSuite.publish): all
 * files of a type and owner uploaded, or one of them failed.
 */
public interface PublishEvents {

	void onStatusChanged(PublishSucceeded event);

	void onSendFailed(PublishFailed event);

	public static class PublishSucceeded {
		private final int type;
		private final int ownerId;

		public PublishSucceeded(int type, int ownerId) {
			this.type = type;
			this.ownerId = ownerId;
		}

		public int getType() {
			return type;
		}
	}

	public static class PublishFailed {
		private final int type;
		private final int ownerId;
		private final String filePath;
		private final int code;
		private final String message;

		/**
		 * @param filePath the file that failed, or null when the failure is not a file's
		 */
		public PublishFailed(int type, int ownerId, String filePath, int code, String message) {
			this.type = type;
			this.ownerId = ownerId;
			this.filePath = filePath;
			this.code = code;
			this.message = message;
		}

		public int getType() {
			return type;
		}

		public int getOwnerId() {
			return ownerId;
		}

		public String getFilePath() {
			return filePath;
		}
	}
}
