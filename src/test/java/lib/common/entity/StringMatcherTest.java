/*
 * Checks StringMatcher rule chains. Each rule gets its own listener that appends a label to the
 * shared violations list, so the list records which rule rejected each input and in what order.
 * Because the order of the labels follows the order of the inputs, each assertion also shows how
 * many rules reported per failed match.
 */
package lib.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StringMatcherTest {
	private final List<String> violations = new ArrayList<String>();

	/**
	 * Builds a listener that records the given rule label each time it fires.
	 */
	private StringMatcher.OnViolationListener report(final String rule) {
		return new StringMatcher.OnViolationListener() {
			@Override
			public void onViolate() {
				violations.add(rule);
			}
		};
	}

	/** The password rules of the login screen: only the first broken rule reports. */
	@Test
	public void passwordRulesReportFirstViolation() {
		StringMatcher pwd = new StringMatcher().chinessChars(false, true, report("chinese"))
				.minLength(6, false, report("min")).maxLength(16, false, report("max"))
				.noWhitespace(false, report("space"));
		assertTrue(pwd.match("abc123"));
		// "密码" is also shorter than 6 characters, yet only "chinese" is recorded, so checking
		// stops at the first failing rule in chain order.
		assertFalse(pwd.match("密码"));
		assertFalse(pwd.match("abc"));
		// "abc 123" has 7 characters, which passes both length rules, so only the whitespace rule
		// reports.
		assertFalse(pwd.match("abc 123"));
		assertFalse(pwd.match("12345678901234567"));
		assertEquals("[chinese, min, space, max]", violations.toString());
	}

	@Test
	public void mobileAndCode() {
		StringMatcher mobile = new StringMatcher().mobile(false, report("mobile"));
		StringMatcher code = new StringMatcher().regularExpression("\\d{4}", false, report("code"));
		assertTrue(mobile.match("13800000000"));
		assertFalse(mobile.match("1380000000"));
		assertFalse(mobile.match(""));
		assertTrue(code.match("1234"));
		assertFalse(code.match("12a4"));
		// The mobile rule fired twice, for the 10-digit number and for the empty string. The code
		// rule fired once, for "12a4".
		assertEquals("[mobile, mobile, code]", violations.toString());
	}
}
