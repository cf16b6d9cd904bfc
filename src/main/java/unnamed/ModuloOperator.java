/*
 * Java floating remainder: result takes the dividend's sign; a zero divisor gives NaN.
 */
package unnamed;

final class ModuloOperator extends Operator {

	ModuloOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);

	}

	@Override
	public double apply(double v1, double v2) {
		return v1 % v2;
	}

}
