package lib.common.model.resourceaccess;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Gets a resource by key: the cached version is offered to the hook, which decides whether to
 * generate; generation runs on the generation executor (inline when there is none), and the hook
 * decides whether the result is cached. Tasks kept while they cannot run are run again by
 * flushTasks().
 */
public abstract class CacheResourceAccess<K, V, O, H extends AccessHook<V>> {
	private LinkedList<Task> tasks;
	private int taskCacheSize;

	private class Task {
		final K key;
		final O option;
		final H hook;

		Task(K key, O option, H hook) {
			this.key = key;
			this.option = option;
			this.hook = hook;
		}
	}

	public void get(final K key, final O option, final H hook) {
		final V cached = getCache(key, option);
		if (!hook.onStartGenerate(cached)) return;
		Runnable generation = new Runnable() {
			@Override
			public void run() {
				try {
					V result = generate(key, cached, option, hook);
					if (hook.onStartCache(result)) {
						cache(key, result);
					}
				} catch (Exception e) {
					hook.onGenerateException(e);
				}
			}
		};
		Executor executor = getGenerationExecutor();
		if (executor == null) {
			generation.run();
		} else {
			executor.execute(generation);
		}
	}

	/** Lets up to size tasks be kept by cacheTask; beyond that the oldest is dropped. */
	protected void initTaskCache(int size) {
		taskCacheSize = size;
		tasks = new LinkedList<Task>();
	}

	/** Keeps a get() to be run again by flushTasks(); nothing is kept before initTaskCache. */
	protected void cacheTask(K key, O option, H hook) {
		if (tasks == null) return;
		synchronized (tasks) {
			tasks.addLast(new Task(key, option, hook));
			while (tasks.size() > taskCacheSize) {
				tasks.removeFirst();
			}
		}
	}

	public void flushTasks() {
		if (tasks == null) return;
		List<Task> pending;
		synchronized (tasks) {
			pending = new ArrayList<Task>(tasks);
			tasks.clear();
		}
		for (Task task : pending) {
			get(task.key, task.option, task.hook);
		}
	}

	/** @return the cached version, or null */
	protected abstract V getCache(K key, O option);

	protected abstract V generate(K key, V previousVersion, O option, H hook) throws Exception;

	protected abstract void cache(K key, V result);

	/** @return the executor for generation, or null to generate on the calling thread */
	protected abstract Executor getGenerationExecutor();
}
