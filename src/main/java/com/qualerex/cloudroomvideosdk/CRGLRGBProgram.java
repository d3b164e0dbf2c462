/*
 * Draws single-plane frames of 4 bytes per pixel. updateFrame uploads the first buffer into the
 * one texture on unit 0, and onDraw points the sampler at that unit and draws the quad as a
 * four-vertex triangle strip.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

final class CRGLRGBProgram extends CRGLProgram {
    private static final int TEXTURE_NUM = 1;

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +

            "varying vec2 textureYOut;\n" + //从顶点着色器插值得到的纹理坐标

            "uniform sampler2D s_texture;\n" +  //纹理

            "void main() {\n" +
            "  gl_FragColor = texture2D(s_texture, textureYOut);\n" +
            "}";

    CRGLRGBProgram() {
        super(TEXTURE_NUM, FRAGMENT_SHADER);
    }

    @Override
    protected void onDraw() {
        int hTexture_s_texture = GLES20.glGetUniformLocation(mProgram, "s_texture");
        checkGlError("glGetUniformLocation s_texture");

        //采样器使用纹理单元0
        GLES20.glUniform1i(hTexture_s_texture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected void updateFrame(RawFrame faceObject) {
        // Frames without buffers are ignored entirely, so the previous size and texture stay in
        // place.
        if(faceObject != null && faceObject.buffers != null && faceObject.buffers.length >= 1) {
            super.updateFrame(faceObject);
            ByteBuffer buffer = faceObject.buffers[0];

            //数据不足时不更新纹理
            int bufferSize = faceObject.frameWidth * faceObject.frameHeight * 4;
            if (buffer.limit() < bufferSize) {
                return;
            }

            // Needs the ids from initProgram and texture storage already allocated at this size,
            // because glTexSubImage2D cannot enlarge it.
            updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], buffer, 32993 /* GL_BGRA_EXT */,
                    faceObject.frameWidth, faceObject.frameHeight);
        }
    }

    @Override
    protected VIDEO_FORMAT getFormat() {
        return VIDEO_FORMAT.VFMT_ARGB32;
    }
}
