/*
 * Callable base that carries its inputs in an untyped argument array.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class ArgsTask implements Callable {

	Object[] args;
}
