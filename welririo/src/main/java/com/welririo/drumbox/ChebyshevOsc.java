package com.welririo.drumbox;

import com.softsynth.jsyn.SynthTable;
import com.softsynth.math.ChebyshevPolynomial;
import com.softsynth.math.PolynomialTableData;

public class ChebyshevOsc extends WaveShapingOscillator {

	/**
	 * One table serves every instance. The first constructor builds it and later ones reuse it.
	 */
	static SynthTable sharedTable = null;

	public ChebyshevOsc() {
		if (sharedTable==null) {
			// Use shared table because table is constant.
			// Prevents mutltiple copies of table when
			// many ChebychevOsc are used as oscillators.
			PolynomialTableData tableData = new PolynomialTableData(ChebyshevPolynomial.T(9), 1024);
			// The table length follows the generated data for the 9th-order Chebyshev polynomial.
			sharedTable = new SynthTable(tableData.getData().length);
			sharedTable.write(tableData.getData());
		}
		setTable( sharedTable );
	}
}
