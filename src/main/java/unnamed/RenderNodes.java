/*
 * Creates an android.graphics.RenderNode carrying the given name.
 */
package unnamed;

import android.graphics.RenderNode;

public abstract class RenderNodes {

    public static RenderNode createRenderNode(String str) {
        return new RenderNode(str);
    }

}
