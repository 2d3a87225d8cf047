// Stand-in for the encoders' FieldDescriptor builder: a field name plus properties keyed by their class.
package descriptors;

import java.util.HashMap;
import java.util.Map;

import schema.FieldSpec;

public final class DescriptorBuilder {
    final String name;
    final Map<Class, Object> properties = new HashMap<>();

    public DescriptorBuilder(String name) {
        this.name = name;
    }

    public DescriptorBuilder withProperty(Object property) {
        properties.put(property.getClass(), property);
        return this;
    }

    public FieldSpec build() {
        return new FieldSpec(name, new HashMap<>(properties));
    }
}
