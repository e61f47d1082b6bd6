package cn.com.dalnemex.fish.event;

import cn.com.dalnemex.fish.model.Comment;

import com.easemob.chat.EMMessage;

/**
 * The events posted on the client's EventBus. Each is delivered to the registered screens that
 * implement the subscriber interface taking it (see ApiManager.init).
 */
public class AppEvents {

	/** A catch was deleted. */
	public static class CatchDeleteEvent {
		private final String catchId;

		public CatchDeleteEvent(String catchId) {
			this.catchId = catchId;
		}

		public String getCatchId() {
			return catchId;
		}
	}

	/** Login or registration finished, so the lists that need a user load again. */
	public static class CatchDeletedEvent {
	}

	/** The current user liked or unliked a catch. */
	public static class CatchLikeChangedEvent {
		private final String catchId;
		private final boolean liked;

		public CatchLikeChangedEvent(String catchId, boolean liked) {
			this.catchId = catchId;
			this.liked = liked;
		}

		public String getCatchId() {
			return catchId;
		}

		public boolean isLiked() {
			return liked;
		}
	}

	/** A comment of a catch was added (added true) or removed. */
	public static class CommentChangedEvent {
		private final String catchId;
		private final Comment comment;
		private final boolean added;

		public CommentChangedEvent(String catchId, Comment comment, boolean added) {
			this.catchId = catchId;
			this.comment = comment;
			this.added = added;
		}

		public String getCatchId() {
			return catchId;
		}

		public Comment getComment() {
			return comment;
		}

		public boolean isAdded() {
			return added;
		}
	}

	/** A location fix arrived, so the city may have changed. */
	public static class EventMessage {
	}

	/** A fishing ground changed (claimed, or a push about it arrived). */
	public static class FishPosChangedEvent {
		private final String groundId;

		public FishPosChangedEvent(String groundId) {
			this.groundId = groundId;
		}

		public String getGroundId() {
			return groundId;
		}
	}

	/** A shop was followed; fansCount is the shop's new fan count. */
	public static class FollowEvent {
		private final String shopId;
		private final String fansCount;

		public FollowEvent(String shopId, String fansCount) {
			this.shopId = shopId;
			this.fansCount = fansCount;
		}

		public String getShopId() {
			return shopId;
		}

		public String getFansCount() {
			return fansCount;
		}
	}

	/** A chat message arrived. */
	public static class MessageEvent {
		private final EMMessage message;

		public MessageEvent(EMMessage message) {
			this.message = message;
		}

		public EMMessage getMessage() {
			return message;
		}
	}

	/** The unread message or notice count changed. */
	public static class UnreadChangedEvent {
	}
}
