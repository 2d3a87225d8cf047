package search;

public final class SearchHost {
    public Object state;
}
