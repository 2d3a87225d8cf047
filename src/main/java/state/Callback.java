/*
 * Empty interface; the coordinator maps its instances to wrapped controls.
 */
package state;

public interface Callback {
}
