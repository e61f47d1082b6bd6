package lib.common.util;

public class MathUtil {

	/** Euclid's algorithm; the result is never negative. */
	public static int greatestCommonDivisor(int a, int b) {
		while (b != 0) {
			int r = a % b;
			a = b;
			b = r;
		}
		return Math.abs(a);
	}
}
