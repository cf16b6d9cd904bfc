/*
 * Binary operator returning the first operand minus the second.
 */
package unnamed;

final class SubtractOperator extends Operator {

	SubtractOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);
	}

	@Override
	public double apply(double v1, double v2) {
		return v1 - v2;
	}

}
