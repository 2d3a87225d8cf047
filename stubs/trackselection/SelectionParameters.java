// Stand-in for Media3's track selection parameters.
package trackselection;

/**
 * This keeps only one of Media3's parameters.
 */
public final class SelectionParameters {
    public final boolean exceedRendererCapabilitiesIfNecessary;

    public SelectionParameters(boolean exceedRendererCapabilitiesIfNecessary) {
        this.exceedRendererCapabilitiesIfNecessary = exceedRendererCapabilitiesIfNecessary;
    }
}
