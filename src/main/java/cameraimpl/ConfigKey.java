package cameraimpl;

public interface ConfigKey {
}
