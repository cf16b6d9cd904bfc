/*
 * Splits an expression string into Token objects in one left-to-right scan. As a side effect it
 * records named operands in the caller's set and registers a source object for each in the static
 * ParameterContainer. Numbers, operators, parentheses and commas, '$' function names, '#' names
 * and other names each have their own branch, and each branch moves the index on by itself.
 * Parenthesis balance is tracked on a stack. ExpressionException is thrown for an unmatched ')', a
 * '(' left open, or a number with two decimal points.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

public class ExpressionTokenizer {

	/**
	 * 把表达式解析为一组Token对象
	 * 
	 * @param expr
	 *            String
	 * @param parameterTokens
	 *            HashSet 用于装表达式中的参数名
	 * @return ArrayList，表达式为空时返回null
	 * @throws ExpressionException
	 */
	public ArrayList tokenize(String expr, HashSet parameterTokens)
			throws ExpressionException {
		if (expr == null || "".equals(expr))
			return null;

		// Holds one entry per open '(' so the scan can reject a ')' with nothing to close and, at
		// the end, any '(' left open.
		Stack lStack = new Stack();
		// Always the last token emitted; blanks leave it unchanged, so the negation test below
		// looks past whitespace.
		Token aToken = null;
		ArrayList tokens = new ArrayList();
		int i = 0, len = expr.length();
		char letter;
		StringBuffer buf;
		while (i < len) {
			letter = expr.charAt(i);
			if (" \r\n\t".indexOf(letter) >= 0)// skip blank
				i++;
			else if ("01234567890.".indexOf(letter) >= 0) {// number
				buf = new StringBuffer();
				buf.append(letter);
				i++;
				// Digits and dots are gathered until the first other character, which is left for
				// the next outer pass; the number is emitted here only when such a character
				// exists.
				while (i < len) {
					letter = expr.charAt(i);
					if ("01234567890.".indexOf(letter) >= 0)
						buf.append(letter);
					else {
						checkDecimalPoints(buf);
						aToken = new Token(1, buf.toString());
						tokens.add(aToken);
						break;
					}
					i++;
				}
				// Reached only when the number ran to the end of the input, where the inner loop
				// emits nothing.
				if (i == len) {
					checkDecimalPoints(buf);
					aToken = new Token(1, buf.toString());
					tokens.add(aToken);
				}
			} else if ("+-*/%^".indexOf(letter) >= 0) {// ADD subtract multiply
														// divide modulo
														// power
				if (i == len - 1)// last letter
					break;
				// An operator as the last character stops the scan above without a token. For
				// example, in "2*-3" the '-' follows the '*' operator (type 4), so NEGATE is
				// emitted and the tokens are 2, *, ', 3.
				Token opToken = Operator.fromSymbol(Character.toString(letter));
				// '-' at the start, after an operator, '(' or ',' is a negation
				if ('-' == letter
						&& (aToken == null || aToken.getType() == 4
								|| "(".equals(aToken.getSymbol())
								|| ",".equals(aToken.getSymbol())))
					aToken = Operator.fromSymbol("'");
				else
					aToken = opToken;
				tokens.add(aToken);
				i++;
			} else if ("(),".indexOf(letter) >= 0) {// ( ) ,
				// A '(' as the last character stops the scan without being pushed or emitted.
				if (i == len - 1 && '(' == letter)
					break;
				String sw = Character.toString(letter);
				if (sw.equals("("))
					lStack.push("(");
				else if (sw.equals(")")) {
					if (lStack.isEmpty() || !((String) lStack.peek()).equals("("))
						throw new ExpressionException("括号匹配出错");
					lStack.pop();
				}
				// Parentheses and commas share token type 6; a comma never touches the stack.
				aToken = new Token(6, sw);
				tokens.add(aToken);
				i++;
			} else {// consider another token
				if (letter == '$') {
					if (i == len - 1)
						break;
					buf = new StringBuffer();
					buf.append(letter);
					i++;

					// function name ends at '(', blanks are skipped
					while (i < len) {
						letter = expr.charAt(i);
						if (" \r\n\t".indexOf(letter) < 0) {
							// The '(' is not consumed here, so the next outer pass emits and
							// pushes it; a '$' name with no '(' after it emits nothing.
							if (letter == '(') {
								aToken = new FunctionToken(5, buf.toString());
								tokens.add(aToken);
								break;
							}
							buf.append(letter);
						}
						i++;
					}
				} else if (letter == '#') {
					if (i == len - 1)
						break;
					buf = new StringBuffer();
					buf.append(letter);
					i++;

					while (i < len) {
						letter = expr.charAt(i);
						if ("+-*/%^$(), \r\n\t".indexOf(letter) >= 0) {
							// Dots and brackets are not terminators, so "#a.b" stays one name. If
							// ParameterContainer already has a display value for the name, the
							// token gets that value now; otherwise the name goes into
							// parameterTokens and is registered as a SystemParameter.
							String name = buf.toString();
							aToken = new Token(3, name);
							Double v = ParameterContainer.getDisplayValue(name);
							if (v != null)
								aToken.setValue(1, v.doubleValue());
							else {
								parameterTokens.add(name);
								ParameterContainer.addParameter(name,
										new SystemParameter(name));
							}
							tokens.add(aToken);
							break;
						} else
							buf.append(letter);
						i++;
					}
					// Same emission for a '#' name that runs to the end of the input.
					if (i == len) {
						String name = buf.toString();
						aToken = new Token(3, name);
						Double v = ParameterContainer.getDisplayValue(name);
						if (v != null)
							aToken.setValue(1, v.doubleValue());
						else {
							parameterTokens.add(name);
							ParameterContainer.addParameter(name, new SystemParameter(name));
						}
						tokens.add(aToken);
					}
				} else {
					// Any other character starts a plain name; a single such character at the very
					// end stops the scan without a token.
					if (i == len - 1)
						break;
					buf = new StringBuffer();
					buf.append(letter);
					i++;

					while (i < len) {
						letter = expr.charAt(i);
						if ("+-*/%^$(), \r\n\t".indexOf(letter) >= 0) {
							String name = buf.toString();
							// Unlike '#' names, these are always added to parameterTokens. The dot
							// test comes first, so "a.b[1]" becomes a ParameterField, and a dotted
							// name of another shape, such as "a.b.c", gets no source registered.
							parameterTokens.add(name);
							// A two-part "a.b" name is registered as a ParameterField, a three-part
							// "x.anim.y" name as a ParameterVariable.
							if (name.contains(".")) {
								String[] ary = name.split("\\.");
								if (ary.length == 2)
									ParameterContainer.addParameter(name,
											new ParameterField(ary[0], ary[1]));
								else if (ary.length == 3 && ary[1].equals("anim")) {
									ParameterContainer.addParameter(name,
											new ParameterVariable(ary[0], ary[2]));
								}
							} else if (name.contains("[") && name.contains("]")) {// shop[2]
								ParameterContainer.addParameter(name,
										new IndexedNumber(name));
							} else {
								ParameterContainer.addParameter(name,
										new PropertyNumberSource(name));
							}
							aToken = new Token(2, name);
							tokens.add(aToken);
							break;
						} else
							buf.append(letter);
						i++;
					}
					// Same handling for a plain name that runs to the end of the input.
					if (i == len) {
						String name = buf.toString();
						parameterTokens.add(name);
						if (name.contains(".")) {
							String[] ary = name.split("\\.");
							if (ary.length == 2)
								ParameterContainer.addParameter(name,
										new ParameterField(ary[0], ary[1]));
							else if (ary.length == 3 && ary[1].equals("anim")) {
								ParameterContainer.addParameter(name,
										new ParameterVariable(ary[0], ary[2]));
							}
						} else if (name.contains("[") && name.contains("]")) {// shop[2]
							ParameterContainer.addParameter(name,
									new IndexedNumber(name));
						} else {
							ParameterContainer.addParameter(name,
									new PropertyNumberSource(name));
						}
						aToken = new Token(2, name);
						tokens.add(aToken);
					}
				}
			}
		}

		if (!lStack.isEmpty())
			throw new ExpressionException("括号匹配出错");
		return tokens;
	}

	/**
	 * Two or more dots make the first and last index differ, e.g. "1.2.3" gives 1 and 3; one dot
	 * gives equal indices, and none gives -1 for both.
	 */
	public static void checkDecimalPoints(StringBuffer buf)
			throws ExpressionException {
		if (buf.indexOf(".") != buf.lastIndexOf("."))
			throw new ExpressionException("数字最多只能有一个小数点");
	}
}
