/*
 * Two helpers for video orientation with WebRTC: one applies an optional horizontal mirror and a
 * rotation to a texture buffer's transform, the other converts the default display's rotation
 * constant into degrees.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringScrambler;

import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;

public abstract class VideoRotation {

    public static VideoFrame.TextureBuffer rotateTextureBuffer(TextureBufferImpl textureBufferImpl, boolean mirror, int rotation) {
        Matrix matrix = new Matrix();
        // Pre-operations compose so each texture point is shifted by -0.5, rotated, mirrored, then
        // shifted back, turning about the centre of the unit texture square rather than its
        // corner.
        matrix.preTranslate(0.5f, 0.5f);
        if (mirror) {
            matrix.preScale(-1.0f, 1.0f);
        }
        matrix.preRotate(rotation);
        matrix.preTranslate(-0.5f, -0.5f);
        // Width and height are passed unchanged, so only the sampling transform differs.
        return textureBufferImpl.applyTransformMatrix(matrix, textureBufferImpl.getWidth(), textureBufferImpl.getHeight());
    }

    public static int getDisplayRotationDegrees(Context context) {
        int rotation = ((WindowManager) context.getSystemService(StringScrambler.scramble("").intern())).getDefaultDisplay().getRotation();
        // Surface rotations 1, 2 and 3 give 90, 180 and 270 degrees; 0 and any other value give 0.
        if (rotation == 1) {
            return 90;
        }
        if (rotation != 2) {
            return rotation != 3 ? 0 : 270;
        }
        return 180;
    }

}
