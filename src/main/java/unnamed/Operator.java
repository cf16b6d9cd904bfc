/*
 * Base for arithmetic operators and a static registry of them keyed by symbol. Each of the seven
 * constants registers itself from the constructor, and fromSymbol hands back that shared instance.
 * All carry token type 4 and a priority: negation 400, power 300, multiply, divide and modulo 200,
 * add and subtract 100.
 */
package unnamed;

import java.util.HashMap;

public abstract class Operator extends Token {

	/**
	 * Declared before the constants so the map exists when their constructors register, since
	 * static fields initialise in textual order.
	 */
	private static HashMap operators = new HashMap();

	public static final Operator NEGATE = new NegateOperator(4,
			"'", 400);
	public static final Operator ADD = new AddOperator(4, "+", 100);
	public static final Operator SUBTRACT = new SubtractOperator(
			4, "-", 100);
	public static final Operator MULTIPLY = new MultiplyOperator(
			4, "*", 200);
	public static final Operator DIVIDE = new DivideOperator(4,
			"/", 200);
	public static final Operator MODULO = new ModuloOperator(4,
			"%", 200);
	public static final Operator POWER = new PowerOperator(4, "^",
			300);

	private int priority;

	Operator(int type, String symbol, int priority) {
		super(type, symbol);
		this.priority = priority;
		register(this);
	}

	private void register(Operator op) {
		operators.put(op.getSymbol(), op);
	}

	/**
	 * 返回运算符优先级
	 * 
	 * @return int
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 通过symbol获取一个运算符
	 * 
	 * @param symbol
	 *            String
	 * @return Operator
	 */
	public static Operator fromSymbol(String symbol) {
		// Returns null for a symbol with no registered operator; registering a symbol twice keeps
		// only the later operator.
		return (Operator) operators.get(symbol);
	}

	public abstract double apply(double v1, double v2);
}
