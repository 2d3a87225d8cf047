/*
 * A marker interface with no members of its own.
 */
package controls;

public interface Control {
}
