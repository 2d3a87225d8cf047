// Stand-in for Media3's composite loader factory and load error policy, which the period only carries.
package config;

public final class LoaderConfig {
}
