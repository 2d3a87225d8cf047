/*
 * Supplies the current result item together with its integer position.
 */
package search;

public interface ResultSource {
    ResultItem currentItem();

    int position();
}
