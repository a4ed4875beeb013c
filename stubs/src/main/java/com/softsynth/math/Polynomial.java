package com.softsynth.math;

/** Stand-in for the JSyn engine's math: a polynomial by its coefficients, lowest power first. */
public class Polynomial {
	double[] coefficients;

	public Polynomial(double[] coefficients) {
		this.coefficients = coefficients;
	}

	public double evaluate(double x) {
		double sum = 0.0;
		for (int i = coefficients.length - 1; i >= 0; i--) {
			sum = sum * x + coefficients[i];
		}
		return sum;
	}
}
