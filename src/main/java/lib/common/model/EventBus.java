package lib.common.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the registered subscribers, on the posting thread. A subscriber is
 * reached through the registered interfaces it implements: each one-argument method of such an
 * interface whose parameter accepts the event is called with it.
 */
public class EventBus {
	private final List<Class<?>> interfaces = new CopyOnWriteArrayList<Class<?>>();
	private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public EventBus addSubscriberInterface(Class<?> subscriberInterface) {
		if (!interfaces.contains(subscriberInterface)) {
			interfaces.add(subscriberInterface);
		}
		return this;
	}

	public void register(Object subscriber) {
		subscribers.addIfAbsent(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) throws Exception {
		for (Object subscriber : subscribers) {
			// One call per method signature, even when several registered interfaces declare it.
			Set<String> called = new HashSet<String>();
			for (Class<?> iface : interfaces) {
				if (!iface.isInstance(subscriber)) continue;
				for (Method m : iface.getMethods()) {
					Class<?>[] params = m.getParameterTypes();
					if (params.length == 1 && params[0].isInstance(event)
							&& called.add(m.getName() + params[0].getName())) {
						invoke(m, subscriber, event);
					}
				}
			}
		}
	}

	private static void invoke(Method m, Object subscriber, Object event) throws Exception {
		m.setAccessible(true);
		try {
			m.invoke(subscriber, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception) throw (Exception) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw e;
		}
	}
}
