package unnamed;

/**
 * One piece of an expression from ExpressionTokenizer: type 1 number, 2 name, 3 '#' parameter,
 * 4 operator, 5 '$' function, 6 bracket or comma. A number token carries its value.
 */
public class Token {
	private int type;
	private String symbol;
	private double value;

	public Token(int type, String symbol) {
		this.type = type;
		this.symbol = symbol;
	}

	public int getType() {
		return type;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getValue() {
		return value;
	}

	/**
	 * setValue(1, v) turns a name token, such as a '#screen_w' constant, into a number token.
	 */
	public void setValue(int type, double value) {
		this.type = type;
		this.value = value;
	}
}
