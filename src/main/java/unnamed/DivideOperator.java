/*
 * Divides the first operand by the second; a zero divisor gives infinity or NaN, not an exception.
 */
package unnamed;

final class DivideOperator extends Operator {

	DivideOperator(int type, String symbol, int priority) {
		super(type, symbol, priority);

	}

	@Override
	public double apply(double v1, double v2) {
		return v1 / v2;
	}

}
