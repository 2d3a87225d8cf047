package barcodeshared;

public final class AccessHelper {
}
