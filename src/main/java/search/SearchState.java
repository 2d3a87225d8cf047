/*
 * Pairs a fixed results view with a mutable query string, which starts out null.
 */
package search;

public final class SearchState {
    public final ResultsView view;
    public String query;

    public SearchState(ResultsView view) {
        this.view = view;
    }
}
