// Stand-in for the Flutter method-channel result that the scanner's permission request answers.
package ob;

public interface p_2 {
    void c(Object value);

    void b(String code, String message, Object details);
}
