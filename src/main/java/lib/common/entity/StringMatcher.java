package lib.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A list of rules a string must keep. match() tests them in the order they were added and, at the
 * first one broken, calls that rule's listener and answers false.
 */
public class StringMatcher {
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
	private static final Pattern WHITESPACE = Pattern.compile("\\s");

	private final List<Rule> rules = new ArrayList<Rule>();

	public interface OnViolationListener {
		void onViolate();
	}

	private abstract static class Rule {
		final boolean allowEmpty;
		final OnViolationListener listener;

		Rule(boolean allowEmpty, OnViolationListener listener) {
			this.allowEmpty = allowEmpty;
			this.listener = listener;
		}

		abstract boolean holds(String s);
	}

	/** The whole string must match regex. allowEmpty lets "" pass this rule. */
	public StringMatcher regularExpression(String regex, boolean allowEmpty, OnViolationListener l) {
		final Pattern p = Pattern.compile(regex);
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				return p.matcher(s).matches();
			}
		});
		return this;
	}

	/** An 11-digit mobile number starting with 1. */
	public StringMatcher mobile(boolean allowEmpty, OnViolationListener l) {
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				return MOBILE.matcher(s).matches();
			}
		});
		return this;
	}

	/**
	 * @param forbid true: no Chinese character allowed; false: only Chinese characters allowed
	 */
	public StringMatcher chinessChars(boolean allowEmpty, final boolean forbid, OnViolationListener l) {
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				boolean hasChinese = CHINESE.matcher(s).find();
				return forbid ? !hasChinese : CHINESE.matcher(s).replaceAll("").isEmpty();
			}
		});
		return this;
	}

	public StringMatcher minLength(final int min, boolean allowEmpty, OnViolationListener l) {
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				return s.length() >= min;
			}
		});
		return this;
	}

	public StringMatcher maxLength(final int max, boolean allowEmpty, OnViolationListener l) {
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				return s.length() <= max;
			}
		});
		return this;
	}

	public StringMatcher noWhitespace(boolean allowEmpty, OnViolationListener l) {
		rules.add(new Rule(allowEmpty, l) {
			@Override
			boolean holds(String s) {
				return !WHITESPACE.matcher(s).find();
			}
		});
		return this;
	}

	/** @return true when s keeps every rule; else the first broken rule's listener has been called */
	public boolean match(String s) {
		if (s == null) s = "";
		for (Rule rule : rules) {
			if (!(s.isEmpty() && rule.allowEmpty) && !rule.holds(s)) {
				if (rule.listener != null) rule.listener.onViolate();
				return false;
			}
		}
		return true;
	}
}
