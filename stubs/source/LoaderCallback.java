// Stand-in for Media3's SequenceableLoader.Callback.
package source;

public interface LoaderCallback {
    void onContinueLoadingRequested(SequenceableLoader loader);
}
