package com.calsalin.weather.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works out a sum written as text and ended by "=", e.g. "(23.5)-(-1.2)=": numbers (with decimals
 * and exponents), + and -, a leading minus and brackets. Throws IllegalArgumentException on
 * anything else.
 */
public class TemperatureCalculator {

	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?([eE]-?\\d+)?");

	private String expr;
	private int pos;

	public Double evaluate(String expression) {
		expr = expression.replace(" ", "");
		pos = 0;
		double value = sum();
		if (!expr.startsWith("=", pos) || pos + 1 != expr.length()) {
			throw new IllegalArgumentException("Bad expression: " + expression);
		}
		return value;
	}

	private double sum() {
		double value = term();
		while (pos < expr.length() && (expr.charAt(pos) == '+' || expr.charAt(pos) == '-')) {
			value += expr.charAt(pos++) == '+' ? term() : -term();
		}
		return value;
	}

	private double term() {
		if (expr.startsWith("-", pos)) {
			pos++;
			return -term();
		}
		if (expr.startsWith("(", pos)) {
			pos++;
			double value = sum();
			if (!expr.startsWith(")", pos++)) {
				throw new IllegalArgumentException("Missing ) in " + expr);
			}
			return value;
		}
		Matcher m = NUMBER.matcher(expr).region(pos, expr.length());
		if (!m.lookingAt()) {
			throw new IllegalArgumentException("Number expected at " + pos + " in " + expr);
		}
		pos = m.end();
		return Double.parseDouble(m.group());
	}
}
