// Stand-in for Gson's ReflectionAccessFilter helper, which the constructor lookup holds.
package barcodeshared;

public final class AccessHelper {
}
