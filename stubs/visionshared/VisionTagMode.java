// Stand-in for the protobuf encoder's integer encoding of a field tag (vision model).
package visionshared;

public enum VisionTagMode {
    DEFAULT
}
