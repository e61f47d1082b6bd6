/*
 * Checks UrlFileRA, which downloads a URL into a file chosen by a FileHashMapper under a temporary
 * folder and reports each get through an AccessHook. A loopback server answers /a.jpg with a fixed
 * body and any other path with a 404 and no body, counting every request. Each UrlFileRA overrides
 * getGenerationExecutor to return null, and every hook call is asserted right after get returns.
 * The second test queues tasks with cacheTask and runs them through flushTasks.
 */
package lib.common.model.resourceaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UrlFileRATest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base;
	/**
	 * Counts the requests the server handled, which shows a file already on disk is not downloaded
	 * again.
	 */
	private int hits;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				hits++;
				boolean found = ex.getRequestURI().getPath().equals("/a.jpg");
				byte[] body = found ? "image-bytes".getBytes("UTF-8") : new byte[0];
				// A length of -1 tells HttpServer to send no body with the 404.
				ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Records the hook calls of one get(). */
	static class Hook implements AccessHook<File> {
		final List<String> calls = new ArrayList<String>();

		/**
		 * Receives the mapped file before any download. Returning false when the file already
		 * exists skips the download, so the second get records only "start:true".
		 */
		@Override
		public boolean onStartGenerate(File cached) {
			calls.add("start:" + cached.isFile());
			return !cached.isFile();
		}

		@Override
		public void onGenerateException(Exception e) {
			calls.add("error");
		}

		@Override
		public boolean onStartCache(File result) {
			calls.add("cache:" + result.isFile());
			return true;
		}
	}

	/** A URL is downloaded once into its mapped file; the next get finds the file; a 404 is an error. */
	@Test
	public void downloadsOnceIntoMappedFile() throws Exception {
		// The test expects the mapped file to keep the .jpg extension and to sit two levels below
		// the temporary root.
		FileHashMapper mapper = new FileHashMapper(tmp.getRoot(), 4, "jpg", new HashMap<Object, File>());
		UrlFileRA ra = new UrlFileRA(mapper) {
			@Override
			protected Executor getGenerationExecutor() {
				return null;
			}
		};
		Hook first = new Hook(), second = new Hook(), missing = new Hook();
		ra.get(base + "/a.jpg", null, first);
		ra.get(base + "/a.jpg", null, second);
		ra.get(base + "/none.jpg", null, missing);

		assertEquals("[start:false, cache:true]", first.calls.toString());
		assertEquals("[start:true]", second.calls.toString());
		assertEquals("[start:false, error]", missing.calls.toString());
		// Two requests in total, the first download and the 404. The repeated get of /a.jpg made
		// none.
		assertEquals(2, hits);
		File file = mapper.getFile(base + "/a.jpg");
		assertEquals("image-bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(file.getName().endsWith(".jpg"));
		assertEquals(tmp.getRoot(), file.getParentFile().getParentFile());
		// A failed download leaves nothing at the mapped path.
		assertFalse(mapper.getFile(base + "/none.jpg").exists());
	}

	/** Tasks kept while offline run again on flush, once. */
	@Test
	public void cachedTasksRunOnFlush() {
		FileHashMapper mapper = new FileHashMapper(tmp.getRoot(), 4, "jpg", new HashMap<Object, File>());
		UrlFileRA ra = new UrlFileRA(mapper) {
			{
				// initTaskCache(1) sets up the task store from the instance initializer, before
				// any task is queued.
				initTaskCache(1);
			}

			@Override
			protected Executor getGenerationExecutor() {
				return null;
			}
		};
		Hook dropped = new Hook(), kept = new Hook();
		// Queuing does not run a task: the hooks record calls only after flushTasks. With the
		// store sized 1, the earlier task is dropped and never runs.
		ra.cacheTask(base + "/none.jpg", null, dropped);
		ra.cacheTask(base + "/a.jpg", null, kept);
		ra.flushTasks();
		// A second flush runs nothing more, since "kept" holds one start/cache pair only.
		ra.flushTasks();
		assertEquals("[]", dropped.calls.toString());
		assertEquals("[start:false, cache:true]", kept.calls.toString());
	}
}
