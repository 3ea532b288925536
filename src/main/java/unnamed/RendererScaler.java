/*
 * Takes a renderer and two floats, and returns without changing anything.
 */
package unnamed;

import com.google.android.exoplayer2.Renderer;

public abstract class RendererScaler {
    public static void applyRendererScale(Renderer renderer, float f, float f2) {
    }
}
