package lib.common.model.communication.entity;

/**
 * One request, under its id, paired with the response once it arrives.
 */
public class Requesponse<R> {
	private final R id;
	private final Object request;
	private Object response;

	public Requesponse(R id, Object request) {
		this.id = id;
		this.request = request;
	}

	public R getId() {
		return id;
	}

	public Object getRequest() {
		return request;
	}

	public Object getResponse() {
		return response;
	}

	public void setResponse(Object response) {
		this.response = response;
	}
}
