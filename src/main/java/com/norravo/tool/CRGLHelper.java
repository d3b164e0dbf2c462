/*
 * Small OpenGL ES helpers: one logs any pending EGL error in hex, and the others create and delete
 * a texture for the external OES target. The texture calls act on whatever context is current on
 * the calling thread, so that context must be bound first.
 */
package com.norravo.tool;

import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

public class CRGLHelper {
    private static final String TAG = "GLHelper";

    public static void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            CRLog.w(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Generates one texture name, binds it to the external OES target, and sets linear min/mag
     * filtering and clamp-to-edge wrapping on both axes. The texture is left bound.
     */
    public static int createOESTextureID() {
        int[] texID = new int[1];
        GLES20.glGenTextures(1, texID, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texID[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texID[0];
    }

    public static void deleteTextureID(int textureID) {
        int[] textures = {textureID};
        GLES20.glDeleteTextures(1, textures, 0);
    }
}
