// Stand-in for Media3's Util.sneakyThrow.
package errors;

public final class Rethrow {
    public static <T extends Throwable> void propagate(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
