// Stand-in for the concurrent-futures resolver (CallbackToFutureAdapter.Resolver): attaches a completer, returns a label.
package futures;

public interface FutureResolver {
    Object attach(FutureCompleter completer);
}
