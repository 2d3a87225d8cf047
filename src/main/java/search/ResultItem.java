/*
 * Empty interface with no members, so any class can implement it as a result item.
 */
package search;

public interface ResultItem {
}
