// Stand-in for Media3's LoadingInfo, which the period only hands to its loaders.
package player;

public final class LoadingInfo {
}
