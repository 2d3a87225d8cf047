// Stand-in for Media3's obfuscated Subtitle interface (i9.j).
package i9;

import java.util.List;

public interface j_2 {
    int B();

    int d(long timeUs);

    long l(int index);

    List<?> v(long timeUs);
}
