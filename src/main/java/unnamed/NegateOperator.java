/*
 * Unary minus under the symbol "'": ignores the first operand and returns -v2.
 */
package unnamed;

final class NegateOperator extends Operator {

	NegateOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);
	}

	@Override
	public double apply(double v1, double v2) {
		return -v2;
	}

}
