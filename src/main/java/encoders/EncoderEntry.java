/*
 * A final class that declares no fields, constructors or methods.
 */
package encoders;

public final class EncoderEntry {
}
