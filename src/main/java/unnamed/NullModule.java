/*
 * An ActionCallback that declares no members of its own.
 */
package unnamed;

public class NullModule implements ActionCallback
{
}
