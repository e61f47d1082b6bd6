package lib.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lib.common.entity.Fraction;
import lib.common.entity.Page;
import lib.common.model.cache.LRUCache;
import lib.common.model.task.AsyncTask;
import lib.common.model.task.CachedTask;

/**
 * The maker's plain helpers no screen uses: fractions, paging, cached and plain tasks.
 */
public class LibraryHelpersTest {

	/** A decimal becomes digits over a power of ten, reduced once; the sign survives a zero whole part. */
	@Test
	public void fractionReducesDecimal() {
		assertEquals("41/20", new Fraction("2.05").reduce().toString());
		assertEquals("-1/2", new Fraction(-0.5).reduce().toString());
	}

	/** Page count rounds up and a page past the end falls back to the last one. */
	@Test
	public void pageClampsToLastPage() {
		Page page = new Page(5, 10);
		page.setItemCount(21);
		assertEquals(3, page.getPageCount());
		assertEquals(20, page.getItemOffset());
	}

	/** A cached task generates once and then answers from the cache; a plain task hands its result on. */
	@Test
	public void tasksGenerateOnceThenAnswerFromCache() {
		final LRUCache<String, String> cache = new LRUCache<String, String>(4);
		final List<String> seen = new ArrayList<String>();
		class Task extends CachedTask<String, String> {
			Task() {
				super(cache, "k");
			}

			@Override
			protected boolean onStartLoading(boolean done) {
				return !done;
			}

			@Override
			protected void execute(Runnable runnable) {
				runnable.run();
			}

			@Override
			protected String generate() {
				seen.add("generate");
				return "v";
			}

			@Override
			protected void onDataLoaded(String d, boolean fromCache) {
				seen.add(d + (fromCache ? " cached" : " new"));
			}

			@Override
			protected void onError(String key, Exception e) {
				seen.add("error");
			}
		}
		new Task().run();
		new Task().run();
		new AsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return "done";
			}

			@Override
			protected void onReceiveResult(String result) {
				seen.add(result);
			}
		}.run();
		assertEquals("[generate, v new, v cached, done]", seen.toString());
	}
}
