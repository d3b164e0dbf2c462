/*
 * Uploads the three planes of a planar YUV 4:2:0 frame into single-channel textures and draws them
 * as RGB through a fragment shader. updateFrame checks the frame, binds the program, sizes and
 * fills textures on units 0 to 2, then unbinds it. onDraw later points the samplers at those same
 * units and draws a four-vertex strip.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

final class CRGLYUVProgram extends CRGLProgram {

    /**
     * One texture per plane; updateFrame also needs at least this many buffers.
     */
    private static final int TEXTURE_NUM = 3;

    /**
     * Takes each plane's red channel, subtracts fixed offsets and multiplies by the matrix marked
     * BT.601; U and V share textureUOut.
     */
    private static final String FRAGMENT_SHADER =
        "#ifdef GL_ES\n" +
        "precision mediump float;\n" +
        "#endif\n" +

        "varying vec2 textureYOut;\n" +
        "varying vec2 textureUOut;\n" +
        "uniform sampler2D tex_y;\n" +// Y 平面纹理采样器
        "uniform sampler2D tex_u;\n" +// U 平面纹理采样器
        "uniform sampler2D tex_v;\n" +// V 平面纹理采样器

        "void main(void)\n" +
        "{\n" +
        "    vec3 yuv;\n" +
        "    vec3 rgb;\n" +
        "    yuv.x = texture2D(tex_y, textureYOut).r - 0.062745;\n" +
        "    yuv.y = texture2D(tex_u, textureUOut).r - 0.501960;\n" +
        "    yuv.z = texture2D(tex_v, textureUOut).r - 0.501960;\n" +
        "\t //BT.601\n" +
        "    rgb = mat3( 1.164383, 1.164383, 1.164383,\n" +
        "\t\t\t\t0.000000, -0.391762, 2.017232,\n" +
        "\t\t\t\t1.596027, -0.812968, 0.000000) * yuv;\n" +
        "\t //BT.709\n" +
        "    //rgb = mat3( 1.000000, 1.000000, 1.000000,\n" +
        "\t //\t\t\t-0.000000, -0.187324, 1.855600,\n" +
        "\t //\t\t\t1.574800, -0.468124, -0.000000) * yuv;\n" +
        "    gl_FragColor = vec4(rgb, 1);\n" +
        "}";

    CRGLYUVProgram() {
        super(TEXTURE_NUM, FRAGMENT_SHADER);
    }

    @Override
    protected void onDraw() {
        int ylocat = GLES20.glGetUniformLocation(mProgram, "tex_y");
        if (checkGlError("glGetUniformLocation Ytex")) {
            return;
        }
        // Values 0, 1 and 2 must match GL_TEXTURE0 to GL_TEXTURE2 in updateFrame, or planes are
        // sampled from the wrong textures.
        GLES20.glUniform1i(ylocat, 0);

        int ulocat = GLES20.glGetUniformLocation(mProgram, "tex_u");
        if (checkGlError("glGetUniformLocation Utex")) {
            return;
        }
        GLES20.glUniform1i(ulocat, 1);

        int vlocat = GLES20.glGetUniformLocation(mProgram, "tex_v");
        if (checkGlError("glGetUniformLocation Vtex")) {
            return;
        }
        GLES20.glUniform1i(vlocat, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected void updateFrame(final RawFrame frame) {
        // A null frame or fewer than three buffers returns before any texture is touched.
        if(null == frame || null == frame.buffers || frame.buffers.length < TEXTURE_NUM) {
            return;
        }
        super.updateFrame(frame);
        // Example: 640x480 gives ySize 307200 and uvSize 76800; a buffer limit below its size
        // drops the frame.
        int ySize = frame.frameWidth * frame.frameHeight;
        int uvSize = ySize / 4;
        ByteBuffer Y = frame.buffers[0];
        ByteBuffer U = frame.buffers[1];
        ByteBuffer V = frame.buffers[2];
        if(Y.limit() < ySize || U.limit() < uvSize || V.limit() < uvSize) {
            return;
        }

        GLES20.glUseProgram(mProgram);
        if(checkGlError("glUseProgram:" + mProgram))
            return;

        // Width is each plane's line size, not frameWidth; chroma textures get half height, e.g.
        // 240 rows for 480.
        setupTexture(GLES20.GL_TEXTURE0, mTextureIds[0], GLES20.GL_LUMINANCE, frame.bufferLineSizes[0], frame.frameHeight);
        setupTexture(GLES20.GL_TEXTURE1, mTextureIds[1], GLES20.GL_LUMINANCE, frame.bufferLineSizes[1], frame.frameHeight / 2);
        setupTexture(GLES20.GL_TEXTURE2, mTextureIds[2], GLES20.GL_LUMINANCE, frame.bufferLineSizes[2], frame.frameHeight / 2);
        mCoordWidth = frame.bufferLineSizes[0];
        // Twice the U line size, e.g. 320 gives 640, on the Y line size's scale.
        mCoord1Width = frame.bufferLineSizes[1] * 2;

        updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], Y, GLES20.GL_LUMINANCE, frame.bufferLineSizes[0], frame.frameHeight);
        updateTexture(GLES20.GL_TEXTURE1, mTextureIds[1], U, GLES20.GL_LUMINANCE, frame.bufferLineSizes[1], frame.frameHeight / 2);
        updateTexture(GLES20.GL_TEXTURE2, mTextureIds[2], V, GLES20.GL_LUMINANCE, frame.bufferLineSizes[2], frame.frameHeight / 2);
        GLES20.glUseProgram(0);
    }

    @Override
    protected VIDEO_FORMAT getFormat() {
        return VIDEO_FORMAT.VFMT_YUV420P;
    }
}
