package lib.common.model.http;

import java.net.HttpURLConnection;

/**
 * Adjusts a connection (headers and the like) before its request is sent.
 */
public interface CustomRequest {
	void customize(HttpURLConnection conn);
}
