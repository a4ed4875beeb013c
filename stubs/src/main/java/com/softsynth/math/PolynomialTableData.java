package com.softsynth.math;

/** Stand-in for the JSyn engine's math: a polynomial sampled evenly over -1..1. */
public class PolynomialTableData {
	double[] data;

	public PolynomialTableData(Polynomial polynomial, int length) {
		data = new double[length];
		for (int i = 0; i < length; i++) {
			data[i] = polynomial.evaluate(-1.0 + 2.0 * i / (length - 1));
		}
	}

	public double[] getData() {
		return data;
	}
}
