/*
 * Each adapter builds its own result cache once, and the final field keeps it.
 */
package search;

public final class ResultsAdapter {
    public final ResultCache cache = new ResultCache();
}
