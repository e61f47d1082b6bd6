/*
 * Checks EventBus dispatch. The bus is told which listener interfaces carry events, and post calls
 * a method of a registered interface on each registered subscriber when the method's parameter
 * type fits the event. Subscriber implements both a registered and an unregistered interface, to
 * show that only the registered one is used for delivery.
 */
package lib.common.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
	public interface Listener {
		void onText(String event);
	}

	public interface Unregistered {
		void onOther(String event);
	}

	/**
	 * Records each delivery with a prefix naming the method that received it.
	 */
	static class Subscriber implements Listener, Unregistered {
		final List<String> got = new ArrayList<String>();

		@Override
		public void onText(String event) {
			got.add("text:" + event);
		}

		@Override
		public void onOther(String event) {
			got.add("other:" + event);
		}
	}

	/** Only registered subscribers get the event, through the registered interfaces, matching the parameter type. */
	@Test
	public void deliversThroughRegisteredInterfaces() throws Exception {
		EventBus bus = new EventBus().addSubscriberInterface(Listener.class);
		Subscriber a = new Subscriber(), b = new Subscriber();
		bus.register(a);
		bus.register(b);
		// b is unregistered before any post, so it must receive nothing.
		bus.unregister(b);
		bus.post("hi");
		// No registered method takes an Integer, so this post reaches nobody. onOther is never
		// called either, because Unregistered was not added to the bus.
		bus.post(Integer.valueOf(1));
		assertEquals("[text:hi]", a.got.toString());
		assertEquals("[]", b.got.toString());
	}

	/** A subscriber's failure reaches the poster (every caller wraps post in try/catch). */
	@Test(expected = IllegalStateException.class)
	public void subscriberExceptionReachesPoster() throws Exception {
		EventBus bus = new EventBus().addSubscriberInterface(Listener.class);
		bus.register(new Listener() {
			@Override
			public void onText(String event) {
				throw new IllegalStateException(event);
			}
		});
		// The subscriber's exception propagates out of post, which the expected attribute of the
		// test checks.
		bus.post("boom");
	}
}
