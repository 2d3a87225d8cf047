// Stand-in for the encoders' FieldDescriptor builder: collects a field's properties keyed by their class.
package descriptors;

import java.util.HashMap;
import java.util.Map;

import schema.FieldSpec;

public final class DescriptorBuilder {
    final Map<Class, Object> properties = new HashMap<>();

    public DescriptorBuilder withProperty(Object property) {
        properties.put(property.getClass(), property);
        return this;
    }

    public FieldSpec build() {
        return new FieldSpec(new HashMap<>(properties));
    }
}
