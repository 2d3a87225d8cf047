// Stand-in for the encoders' FieldDescriptor: a field's properties keyed by class.
package schema;

import java.util.Map;

public final class FieldSpec {
    public final Map<Class, Object> properties;

    public FieldSpec(Map<Class, Object> properties) {
        this.properties = properties;
    }
}
