package cameraimpl;

public interface ConfigOption {
}
