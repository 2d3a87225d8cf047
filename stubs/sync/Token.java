// Stand-in for the token Play services passes with each binding release.
package sync;

public final class Token {
}
