package lib.common.model.communication.entity;

/**
 * Identifies a user's request: the user's key together with the request number that user sent.
 */
public class RequestId {
	private final String userKey;
	private final long id;

	public RequestId(String userKey, long id) {
		this.userKey = userKey;
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RequestId)) return false;
		RequestId other = (RequestId) o;
		return id == other.id && userKey.equals(other.userKey);
	}

	@Override
	public int hashCode() {
		return userKey.hashCode() * 31 + (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return userKey + "#" + id;
	}
}
