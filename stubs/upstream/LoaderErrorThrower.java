// Stand-in for Media3's manifest Loader as a LoaderErrorThrower.
package upstream;

import errors.Rethrow;

public final class LoaderErrorThrower {
    public Exception error;

    public void maybeThrowError() {
        if (error != null) Rethrow.propagate(error);
    }
}
