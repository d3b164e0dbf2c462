/*
 * Shader program for frames delivered as external OES textures, where a frame carries no pixels,
 * only a texture id and a transform matrix packed as floats. updateFrame decodes them, hands the
 * matrix to the base transform and remembers the id. onDraw binds that id before drawing a
 * four-vertex triangle strip.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.Buffer;
import java.nio.FloatBuffer;

final class CRGLOESProgram extends CRGLProgram
{
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;"
            + "varying vec2 textureYOut;\n"
            + "uniform samplerExternalOES s_texture;\n"
            + "void main() {"
            + "  gl_FragColor = texture2D( s_texture, textureYOut );\n"
            + "}";

    /**
     * Zero means no texture has arrived yet, and onDraw skips drawing while it stays zero.
     */
    private int oesTextureID = 0;

    private Runnable mDrawRun = new Runnable() {
        @Override
        public void run() {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    };

    CRGLOESProgram() {
        super(0, FRAGMENT_SHADER_OES);
    }

    @Override
    protected void uninitProgram() {
        super.uninitProgram();
    }

    @Override
    protected void onDraw()
    {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureID);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(oesTextureID != 0) {
            mDrawRun.run();
        }
    }

    @Override
    protected VIDEO_FORMAT getFormat() {
        return VIDEO_FORMAT.VFMT_OESTEXTURE;
    }

    @Override
    protected void updateFrame(RawFrame frame) {
        if(frame == null || frame.buffers == null || frame.buffers.length < 1) {
            return ;
        }
        super.updateFrame(frame);
        try {
            // first float holds the texture id, followed by the 4x4 transform matrix
            FloatBuffer buf = frame.buffers[0].asFloatBuffer();
            // The id is stored as a float and cast back, so 5.0 becomes texture 5.
            int textureID = (int)buf.get(0);
            float mtx[] = new float[16];
            ((Buffer) buf).position(1);
            // The position counts floats, so 1 skips the id. The view needs at least 17 floats
            // after the byte buffer's position; otherwise get throws, the catch prints the error,
            // and neither the matrix nor the id is updated.
            buf.get(mtx);
            setTransformMatrix(mtx);
            if (oesTextureID != textureID) {
                oesTextureID = textureID;
                CRLog.d(TAG + " updateFrame oesTextureID:" + oesTextureID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clearBuffer() {
    }
}
