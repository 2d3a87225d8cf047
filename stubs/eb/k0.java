// Stand-in for the Flutter engine's RenderSurface (obfuscated eb.k0): y attaches a renderer, i detaches, p resumes.
package eb;

import io.flutter.embedding.engine.renderer.l_2;

public interface k0 {
    void i();

    void p();

    void y(l_2 renderer);
}
