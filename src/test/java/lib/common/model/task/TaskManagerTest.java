/*
 * Checks that a TaskManager made with limit 2 hands only two of three enqueued tasks to its
 * executor until one has run, then hands the third, and that all three run in enqueue order. Its
 * execute starts the first runnable it gets, the dispatcher, on a new thread and queues every
 * later one for the test to run.
 */
package lib.common.model.task;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskManagerTest {

	@Test
	public void theDispatcherHandsOverNoMoreTasksThanItsLimitToAnExecutorThatStartsThemLater() throws Exception {
		LinkedBlockingQueue<Runnable> handed = new LinkedBlockingQueue<Runnable>();
		TaskManager tasks = new TaskManager(2, false) {
			private boolean dispatcherStarted;

			@Override
			protected void execute(Runnable runnable) {
				// The dispatcher gets a thread of its own; tasks wait in handed until the test runs them.
				if (dispatcherStarted) {
					handed.add(runnable);
				} else {
					dispatcherStarted = true;
					new Thread(runnable).start();
				}
			}
		};
		StringBuffer ran = new StringBuffer();
		for (int i = 1; i <= 3; i++) {
			String name = "" + i;
			tasks.enqueue(false, TaskManager.DuplicatePolicy.IGNORE, () -> ran.append(name));
		}
		// Half a second lets the dispatcher hand over all it will while no task has run yet.
		Thread.sleep(500);
		assertEquals(2, handed.size());

		handed.take().run();
		// poll waits up to 5 s, since the third task reaches the queue only after the dispatcher
		// sees an earlier one end.
		handed.poll(5, TimeUnit.SECONDS).run();
		handed.poll(5, TimeUnit.SECONDS).run();
		assertEquals("123", ran.toString());
		tasks.exit();
	}
}
