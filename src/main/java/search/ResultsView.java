package search;

public final class ResultsView {
    public final ResultsAdapter adapter = new ResultsAdapter();
    public boolean dirty;
    public int refreshCount;

    // Counts a redraw from the adapter's cache and clears the dirty mark.
    public void refresh() {
        dirty = false;
        refreshCount++;
    }
}
