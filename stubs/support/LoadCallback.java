// Stand-in for EmojiCompat's MetadataRepoLoaderCallback: told of the loaded font or of the failure.
package support;

public interface LoadCallback {
    void onLoaded(Object font);

    void onFailed(Throwable failure);
}
