/*
 * Raises the first operand to the power of the second using Math.pow.
 */
package unnamed;

final class PowerOperator extends Operator {

	PowerOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);

	}

	@Override
	public double apply(double v1, double v2) {
		return Math.pow(v1, v2);
	}

}
