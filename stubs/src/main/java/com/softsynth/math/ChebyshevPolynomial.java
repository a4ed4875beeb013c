package com.softsynth.math;

/** Stand-in for the JSyn engine's math: Chebyshev polynomials of the first kind. */
public class ChebyshevPolynomial {
	/** T(0) = 1, T(1) = x, T(n) = 2x T(n-1) - T(n-2). */
	public static Polynomial T(int n) {
		double[] previous = { 1.0 };
		double[] current = { 0.0, 1.0 };
		if (n == 0) {
			return new Polynomial(previous);
		}
		for (int k = 1; k < n; k++) {
			double[] next = new double[current.length + 1];
			for (int i = 0; i < current.length; i++) {
				next[i + 1] += 2.0 * current[i];
			}
			for (int i = 0; i < previous.length; i++) {
				next[i] -= previous[i];
			}
			previous = current;
			current = next;
		}
		return new Polynomial(current);
	}
}
