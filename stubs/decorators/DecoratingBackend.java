// Stand-in for datatransport's backend decoration step.
package decorators;

import transport.TransportEvent;

public interface DecoratingBackend {
    TransportEvent decorate(TransportEvent event);
}
