package search;

public final class ResultsView {
    public final ResultsAdapter adapter = new ResultsAdapter();
    public boolean dirty;
    public int refreshCount;

    // Redraws from the adapter's cache and clears the dirty mark.
    public void refresh() {
        dirty = false;
        refreshCount++;
    }
}
