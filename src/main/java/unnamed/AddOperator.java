/*
 * Binary operator that returns the sum of its two operands.
 */
package unnamed;

final class AddOperator extends Operator {

	AddOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);
	}

	@Override
	public double apply(double v1, double v2) {
		return v1 + v2;
	}

}
