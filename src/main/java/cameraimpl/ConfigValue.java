package cameraimpl;

public interface ConfigValue {
}
