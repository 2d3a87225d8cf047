// Stand-in for the encoders' FieldDescriptor: a field name and its properties keyed by class.
package schema;

import java.util.Map;

public final class FieldSpec {
    public final String name;
    public final Map<Class, Object> properties;

    public FieldSpec(String name, Map<Class, Object> properties) {
        this.name = name;
        this.properties = properties;
    }
}
