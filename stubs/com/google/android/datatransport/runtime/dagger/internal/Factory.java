// Stand-in for datatransport's dagger Factory: get() builds the dependency.
package com.google.android.datatransport.runtime.dagger.internal;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
