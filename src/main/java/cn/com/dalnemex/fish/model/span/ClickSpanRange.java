/*
 * Immutable value made through its nested Builder: setters may come in any order, and build copies
 * them into final fields.
 */
package cn.com.dalnemex.fish.model.span;

import android.text.style.ClickableSpan;

/**
 * A clickable span and the text range [start, end) it covers.
 */
public class ClickSpanRange {

	private final int start;
	private final int end;
	private final ClickableSpan span;

	private ClickSpanRange(Builder builder) {
		this.start = builder.start;
		this.end = builder.end;
		this.span = builder.span;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public Object getSpan() {
		return span;
	}

	public static class Builder {
		/**
		 * Unset bounds stay 0 and an unset span stays null; build checks nothing, so keeping start
		 * at most end is up to the caller.
		 */
		private int start;
		private int end;
		private ClickableSpan span;

		public Builder start(int start) {
			this.start = start;
			return this;
		}

		public Builder end(int end) {
			this.end = end;
			return this;
		}

		public Builder span(ClickableSpan span) {
			this.span = span;
			return this;
		}

		public ClickSpanRange build() {
			return new ClickSpanRange(this);
		}
	}
}
