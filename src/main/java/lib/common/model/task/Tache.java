package lib.common.model.task;

import java.util.concurrent.LinkedBlockingQueue;

import lib.common.util.ConsoleUtil;

/**
 * A long-running worker: tasks handed to enter() are queued and processed one by one, in order,
 * on the thread that runs it. Entering the stop task given at construction ends run().
 */
public abstract class Tache<T> implements Runnable {
	private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
	private final T stopTask;
	private final int priority;

	/**
	 * @param priority the worker thread's priority while it runs; a value outside
	 * Thread.MIN_PRIORITY..MAX_PRIORITY leaves the thread's own
	 */
	public Tache(T stopTask, int priority) {
		this.stopTask = stopTask;
		this.priority = priority;
	}

	public void enter(T task) throws InterruptedException {
		queue.put(task);
	}

	@Override
	public void run() {
		if (priority >= Thread.MIN_PRIORITY && priority <= Thread.MAX_PRIORITY) {
			Thread.currentThread().setPriority(priority);
		}
		while (true) {
			T task;
			try {
				task = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			if (task == stopTask) return;
			try {
				process(task);
			} catch (RuntimeException e) {
				ConsoleUtil.error(getClass(), "task failed: " + e);
			}
		}
	}

	protected abstract void process(T task);
}
