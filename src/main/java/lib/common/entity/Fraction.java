/*
 * Turns a decimal string or double into an exact fraction whose denominator is a power of ten, one
 * factor of ten per decimal digit. reduce then divides both parts by their greatest common
 * divisor, once per object, changing this object in place.
 */
package lib.common.entity;

import java.math.BigDecimal;

import lib.common.util.MathUtil;

/**
 * 
 * 分数
 */
public class Fraction {
	
	/**
	 * 分母
	 */
	private int denominator;
	
	/**
	 * 分子
	 */
	private int numerator;
	
	/**
	 * 是否已经约分
	 */
	private boolean reduced;
	
	public Fraction(double value) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes "0.1" and not its long
		// binary expansion; toPlainString keeps out exponent notation that split could not parse.
		this(BigDecimal.valueOf(value).toPlainString());
	}
	
	/**
	 * @param value 可以是整数也可以是小数
	 */
	public Fraction(String value) {
		String[] arr = value.split("\\.");
		
		int end = Integer.parseInt(arr[0]);
		int start = 0;
		
		denominator = 1;
		
		if (arr.length == 2) {
			start = Integer.parseInt(arr[1]);
			
			// 分母由小数位数决定，保留前导零
			for (int i = 0; i < arr[1].length(); i++) {
				denominator *= 10;
			}
		}
		
		// For "-0.5", "-0" parses as 0, so the sign is taken from the string: 0*10 - 5 gives
		// -5/10. For "-1.25": -1*100 - 25 gives -125/100.
		numerator = end * denominator + (value.startsWith("-") ? -start : start);
	}
	
	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	/**
	 * 约分
	 */
	public Fraction reduce() {
		if (!reduced) {
			int gcd = MathUtil.greatestCommonDivisor(numerator, denominator);
			
			if (gcd > 1) {
				numerator = numerator / gcd;
				denominator = denominator / gcd;
			}
			
			// Later calls return at once, even if they would find nothing more to divide.
			reduced = true;
		}
		
		return this;
	}

	@Override
	public String toString() {
		return String.format("%s/%s", numerator, denominator);
	}
}
