/*
 * Holds a mutable search state, which stays null until code assigns it.
 */
package search;

public final class SearchHost {
    public SearchState state;
}
