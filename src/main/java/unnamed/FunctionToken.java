package unnamed;

/**
 * A '$name(' token; the symbol keeps the '$'.
 */
public class FunctionToken extends Token {

	public FunctionToken(int type, String symbol) {
		super(type, symbol);
	}
}
