/*
 * Draws one RGBA bitmap as a texture through a fragment shader that samples s_texture.
 * updateTexture resizes the frame and uploads pixels, and onDraw binds that texture to unit 0 and
 * draws a four-vertex strip. Both rely on the base class having created mProgram and mTextureIds.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * Draws the whiteboard bitmap of WBGLDocMarkView as one RGBA texture over the whole viewport. GL
 * calls need the context of WBGLRender current on the calling thread.
 */
final class WBGLProgram extends CRGLProgram {
    /**
     * Tells the base class to create a single texture, the one index 0 refers to below.
     */
    private static final int TEXTURE_NUM = 1;

    /**
     * Copies the sampled colour straight out, with no conversion, because the bitmap is already
     * RGBA.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureYOut;\n" +
            "uniform sampler2D s_texture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(s_texture, textureYOut);\n" +
            "}";

    WBGLProgram() {
        super(TEXTURE_NUM, FRAGMENT_SHADER);
    }

    /**
     * Uploads the bitmap into the texture, sized to the bitmap. Does nothing before initProgram
     * has created the texture.
     */
    void updateTexture(Bitmap bitmap) {
        if (bitmap == null || mTextureIds == null) {
            return;
        }
        // Only the bitmap's width and height go into the frame, and no pixel data; updateFrame
        // passes that size to the base class.
        RawFrame frame = new RawFrame();
        frame.frameWidth = bitmap.getWidth();
        frame.frameHeight = bitmap.getHeight();
        updateFrame(frame);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[0]);
        // On a bind error, the method returns before the upload and the texture keeps its previous
        // contents.
        if (checkGlError("updateTexture glBindTexture")) {
            return;
        }
        // Linear filtering smooths the picture when the bitmap is scaled to the viewport.
        // Clamp-to-edge wrapping, with no mipmaps, is what OpenGL ES 2.0 requires for textures
        // whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uses mip level 0 and border 0; GLUtils takes the internal format and type from the
        // bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("updateTexture texImage2D");
    }

    @Override
    protected void onDraw() {
        int hTexture = GLES20.glGetUniformLocation(mProgram, "s_texture");
        checkGlError("glGetUniformLocation s_texture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[0]);
        // Points the sampler at unit 0, the unit just activated.
        GLES20.glUniform1i(hTexture, 0);
        // Four vertices drawn as a triangle strip make two triangles that form one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected VIDEO_FORMAT getFormat() {
        return VIDEO_FORMAT.VFMT_ARGB32;
    }
}
