// Stand-in for datatransport's TransportBackend: every backend decorates the events sent through it.
package backends;

import decorators.DecoratingBackend;

public interface Backend extends DecoratingBackend {
}
