/*
 * Posts multipart forms through MultipartForm to an in-process HTTP server. The server records the
 * request's Content-Type, its Sign header and its body, answers with a fixed JSON reply, and
 * returns status 500 for the path /bad. It is bound to a free loopback port before each test and
 * stopped after it.
 */
package lib.common.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MultipartFormTest {
	private HttpServer server;
	private String url;
	/**
	 * Written by the server's handler and read by the test after getResponse has returned.
	 */
	private String contentType, sign, body;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; the base url is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				contentType = ex.getRequestHeaders().getFirst("Content-Type");
				sign = ex.getRequestHeaders().getFirst("Sign");
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				// Reads the body a byte at a time until end of stream, then decodes it as UTF-8 so
				// that "钓" compares as text.
				for (int c; (c = in.read()) != -1;) b.write(c);
				body = b.toString("UTF-8");
				byte[] reply = "{\"ret_code\":200}".getBytes("UTF-8");
				// The reply length is sent as the content length. Only /bad gets 500, which
				// serverErrorIsNoSuccess relies on.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Text and file parts framed by the boundary of the Content-Type header; the customizer's headers are sent. */
	@Test
	public void postsFramedPartsWithCustomHeaders() throws Exception {
		// The customizer receives the connection before sending, so the Sign header it adds must
		// arrive at the server.
		HttpResponse r = new MultipartForm(url + "/", "UTF-8", new CustomRequest() {
			@Override
			public void customize(HttpURLConnection conn) {
				conn.addRequestProperty("Sign", "abc");
			}
		}).addText("text", "[\"钓\"]").addBytes("file", new byte[] {'x', 'y'}, "a.jpg").getResponse();

		assertTrue(r.isSuccess());
		assertEquals("{\"ret_code\":200}", r.getString("UTF-8"));
		assertEquals("abc", sign);
		// The boundary is everything after "boundary=" (9 characters). For "multipart/form-data;
		// boundary=XYZ" it is "XYZ". Each part must then open with "--" and the boundary, the form
		// must close with "--" after the boundary, and every line must end in CRLF.
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		assertEquals("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"text\"\r\n"
				+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ "[\"钓\"]\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n"
				+ "xy\r\n"
				+ "--" + boundary + "--\r\n", body);
	}

	@Test
	public void serverErrorIsNoSuccess() throws Exception {
		// A null customizer is accepted. A 500 reply yields a response that is not a success, and
		// its connection still reports the code.
		HttpResponse r = new MultipartForm(url + "/bad", "UTF-8", null).addText("text", "x").getResponse();
		assertFalse(r.isSuccess());
		assertEquals(500, r.getConnection().getResponseCode());
	}
}
