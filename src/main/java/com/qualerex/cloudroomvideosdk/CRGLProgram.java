/*
 * Base class for the GLES 2.0 programs that draw one video frame as a textured quad. A subclass
 * supplies its texture count and fragment shader. initProgram compiles and links them with the
 * shared vertex shader, looks up attribute locations and generates textures, and uninitProgram
 * releases all of it. For each frame, updateFrame records the size and resets the visible crop
 * rectangle, and the subclass uploads pixels through updateTexture. drawFrame then maps the crop
 * rectangle to texture coordinates, applies any transform matrix and lets onDraw issue the draw
 * call. Every GL call here needs a GL context that is current on the calling thread.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * @hide
 * OpenGL图像绘制program抽象类
 *
 */
abstract class CRGLProgram {
    /**
     * Log prefix used by every message here; updateLogTag replaces it with the form
     * prefix-Program.
     */
    protected String TAG = CLASS_NAME;
    private static final String CLASS_NAME = "CRGLProgram";

    /**
     * glGetAttribLocation returns -1 for an attribute it cannot find, so a handle left at this
     * value marks a failed lookup; shader ids also use it to mean none.
     */
    protected static final int NULL_VALUE = -1;
    /**
     * 0 is never a valid program name; glCreateProgram returns it on failure, and the class treats
     * it as no program.
     */
    protected static final int NULL_PROGROM = 0;

    protected int mPositionHandle = NULL_VALUE;
    protected int mCoordHandle = NULL_VALUE;
    protected int mCoord1Handle = NULL_VALUE;

    //显示矩形区域和纹理宽高的区别。左上角为原点，xy轴向右和下方向（和Android一样和opengl不同）
    protected int frameWidth = 0;   //之前传入的纹理宽度（未剪切区域）
    protected int frameHeight = 0;  //之前传入的纹理高度（未剪切区域）
    protected int mCoordWidth = NULL_VALUE;  //纹理坐标的真实宽度，和Rect一起才能确定纹理的图像
    protected int mCoord1Width = NULL_VALUE; //第二组纹理坐标的真实宽度，和Rect一起才能确定纹理的图像
    protected int outWidth = 0;     //调用者在本地输出时宽度
    protected int outHeight = 0;    //调用者在本地输出时高度

    protected static final int COORDS_PER_VERTEX = 2;
    /**
     * Bytes between consecutive vertices: 2 floats of 4 bytes each gives 8.
     */
    protected static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;

    /*
     * !!@brief 绘图所需坐标，左下角坐标为定点(-1, -1)，左上角坐标为定点(-1, 1)，
     *          右下角坐标为定点(1, -1)，右上角坐标为定点(1, 1)
     *
     *          注意，绘图时，只需要定义4个坐标点，然后使用GL_TRIANGLE_STRIP
     *          自动生成两个三角形，从而达到一个矩形的目的，因此以下的4个坐标
     *          点顺序为左下、右下、左上、右上
     */
    static final float[] DEFAULT_VERTEX_VERTICES = new float[] {
            -1.0f, -1.0f,    //left-bottom, xy
            1.0f, -1.0f,     //right-bottom, xy
            -1.0f, 1.0f,     //left-top, xy
            1.0f, 1.0f,      //right-top, xy
    };

    //纹理坐标，取值范围为0.0 - 1.0，图像从左上开始，因此y轴与顶点坐标相反
    static final float[] DEFAULT_TEXTURE_COORDS = new float[] {
            0.0f, 1.0f,      //left-bottom, xy
            1.0f, 1.0f,      //right-bottom, xy
            0.0f, 0.0f,      //left-top, xy
            1.0f, 0.0f,      //right-top, xy
    };


    //需要注意opengl的原点在左下角，不同于电脑图像处理
    protected ByteBuffer mVerticeBuffer;    //顶点坐标，使用单精度浮点型，存放在DirectByteBuffer中供OpenGL使用
    protected ByteBuffer mCoordBuffer;      //纹理坐标，同上
    protected ByteBuffer mCoord1Buffer;     //第二组纹理坐标，同上

    private boolean mSupportCoord1 = false; //渲染vertex是否支持2组纹理坐标
    protected int[] mTextureIds = null;     //存放当前帧分割用的纹理id
    private int mTextureNum = 0;            //纹理数量

    protected int mProgram = NULL_PROGROM;
    protected int mVertexShader = NULL_VALUE;
    protected int mPixelShader = NULL_VALUE;
    /**
     * When non-null, vertexAttrib multiplies each texture coordinate by these 16 floats in the
     * column-major layout that Matrix.multiplyMV reads.
     */
    protected float[] mTransformMatrix = null;  //android native surfaceTexture的打散坐标矩阵

    private String mFragmentShader;     //片元着色器源码
    /**
     * Passes positions straight through and forwards two coordinate sets; textureUIn is only fed
     * when mSupportCoord1 is set.
     */
    protected static final String VERTEX_SHADER = "" +
            "attribute vec4 vertexIn;\n" +     //顶点 xyz
            "attribute vec2 textureYIn;\n" +   //纹理坐标0 texture coordinates xy
            "attribute vec2 textureUIn;\n" +   //纹理坐标1 texture coordinates xy

            "varying vec2 textureYOut;\n" +
            "varying vec2 textureUOut;\n" +

            "void main() {\n" +
            "\tgl_Position = vertexIn;\n" +
            "\ttextureYOut = textureYIn;\n" +
            "\ttextureUOut = textureUIn;\n" +
            "}";

    /**
     * Each coordinate set gets its own direct buffer because vertexAttrib rewrites the texture
     * ones in place on every draw from the crop rectangle, and the two sets can use different
     * widths.
     */
    CRGLProgram(int textureNum, String FragmentShader) {
        mVerticeBuffer = createDirectBuffer(DEFAULT_VERTEX_VERTICES);
        mCoordBuffer = createDirectBuffer(DEFAULT_TEXTURE_COORDS);
        mCoord1Buffer = createDirectBuffer(DEFAULT_TEXTURE_COORDS);

        mTextureNum = textureNum;
        mFragmentShader = FragmentShader;
        mSupportCoord1 = (mTextureNum >= 3);   //三个纹理时使用第二组纹理坐标
    }

    void updateLogTag(String prefix) {
        TAG = String.format("%s-Program", prefix);
    }

    /**
     * 设置android Surface打散矩阵
     * @param matrix 变换矩阵（16个float）
     */
    public void setTransformMatrix(float[] matrix) {
        // Only the array reference is kept, so later writes by the caller to the same array take
        // effect on the next draw.
        mTransformMatrix = matrix;
    }

    /**
     * The program is built only once, since mProgram stays set across calls, and attribute handles
     * are then resolved again. Any GL error or missing attribute returns false and leaves the
     * partly built state for uninitProgram to release.
     */
    protected boolean initProgram() {
        try {
            if (mProgram == NULL_PROGROM) {
                createProgram(VERTEX_SHADER, mFragmentShader);
                if (mProgram == NULL_PROGROM) {
                    return false;
                }
            }

            GLES20.glUseProgram(mProgram);
            if (checkGlError("initProgram glUseProgram:" + mProgram)) {
                return false;
            }

            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vertexIn");
            if (mPositionHandle == NULL_VALUE || checkGlError("glGetAttribLocation vertexIn")) {
                return false;
            }

            mCoordHandle = GLES20.glGetAttribLocation(mProgram, "textureYIn");
            if (mCoordHandle == NULL_VALUE || checkGlError("glGetAttribLocation textureYIn")) {
                return false;
            }

            // A vertex attribute that no fragment shader output depends on can be inactive after
            // linking and report -1, which would fail init here, so textureUIn is only required
            // when three or more textures use it.
            if (mSupportCoord1) {
                mCoord1Handle = GLES20.glGetAttribLocation(mProgram, "textureUIn");
                if (mCoord1Handle == NULL_VALUE || checkGlError("glGetAttribLocation textureUIn")) {
                    return false;
                }
            }

            if (mTextureNum > 0) {
                // One id per texture plane; drawFrame refuses to draw while this array is null.
                mTextureIds = new int[mTextureNum];
                GLES20.glGenTextures(mTextureNum, mTextureIds, 0);
                if(checkGlError("initProgram glGenTextures")) {
                    mTextureIds = null;
                    return false;
                }
            }

            // Subclass hook, called while the program is still current; returning false aborts
            // init.
            if(!onInitProgram())
                return false;

            // 开启alpha混合
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                                GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Leaves no program current; drawFrame binds it again each time.
            GLES20.glUseProgram(0);
        } catch (Exception ex) {
            CRLog.i("%s:initProgram ex:%s", TAG, ex.getMessage());
            return false;
        }

        return true;
    }

    public boolean onInitProgram() {
        return true;
    }

    /**
     * Releases textures, shaders, coordinate buffers and the program. It also resets the frame
     * size to 0, so the next updateFrame sees a size change and rebuilds the crop rectangle.
     */
    protected void uninitProgram() {
        clearBuffer();
        clearTextures();

        if (mVertexShader >= 0) {
            GLES20.glDeleteShader(mVertexShader);
            // -1 marks the shader as released, so a second call skips the delete.
            mVertexShader = -1;
        }
        if (mPixelShader >= 0) {
            GLES20.glDeleteShader(mPixelShader);
            mPixelShader = -1;
        }

        if(mCoordBuffer != null) {
            mCoordBuffer.clear();
            mCoordBuffer = null;
        }

        if(mVerticeBuffer != null) {
            mVerticeBuffer.clear();
            mVerticeBuffer = null;
        }

        if(mProgram != NULL_PROGROM) {
            GLES20.glDeleteProgram(mProgram);
            // The counter is static, so it totals the live programs of every instance.
            mProgramCount--;
            CRLog.i("uninitProgram GLProgram ProgramCount:" + mProgramCount + " mProgram:" + mProgram);
        }
        mProgram = NULL_PROGROM;

        frameWidth = frameHeight = 0;
    }

    private static int mProgramCount = 0;            //当前创建成功的GL程序数量

    /**
     * Compiles both shaders, links them and stores the result in mProgram, which is 0 when linking
     * fails; the static count rises only on success.
     */
    private void createProgram(String vertexSource, String fragmentSource) {
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        mPixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, mVertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, mPixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            //linkStatus[0]为GL_TRUE时链接成功
            if (linkStatus[0] != GLES20.GL_TRUE) {
                CRLog.w(TAG + ":Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        mProgram = program;

        if(program != NULL_PROGROM)
            mProgramCount++;
    }

    protected static ByteBuffer createDirectBuffer(float[] vertices) {
        // Each float takes 4 bytes, so the 8 coordinates of a quad need 32 bytes. GL reads this
        // memory directly, which is why it uses native byte order.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());

        FloatBuffer newBuffer = vbb.asFloatBuffer();
        newBuffer.put(vertices);

        //位置重置到起始
        vbb.position(0);
        return vbb;
    }

    /**
     * Returns the shader name, or 0 if creation or compilation fails; the compile log goes to the
     * Android log.
     */
    protected int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ":", null);
                Log.e(TAG, GLES20.glGetShaderInfoLog(shader), null);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     *
     * @param glTextureID 纹理单元（GL_TEXTUREn）
     * @param shaderID 纹理ID
     * @param gl_Color 纹理像素格式，RGB, 或YUV等格式
     * @param bufferWidth 数据源宽度
     * @param bufferHeight 数据源高度
     */
    protected final void setupTexture(int glTextureID, int shaderID, int gl_Color,
                                        int bufferWidth, int bufferHeight) {
        // Binds the texture to the given unit, sets linear filtering and edge clamping, and
        // allocates storage from a null pointer so no pixels are copied. updateTexture can then
        // fill the storage, because glTexSubImage2D writes only into storage that already exists.
        // Clamping without mipmaps is also what GLES 2.0 requires for sides that are not powers of
        // two. Errors are only logged, and exceptions are swallowed.
        try {
            GLES20.glActiveTexture(glTextureID);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shaderID);
            if (checkGlError("glBindTexture")) {
                return;
            }

            //线性过滤
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            //边缘截取
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            //只分配纹理内存，不传入数据
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, gl_Color, bufferWidth, bufferHeight, 0, gl_Color, GLES20.GL_UNSIGNED_BYTE, null);
            checkGlError("glTexImage2D");
        } catch (Exception ex) {
        }
    }

    /**
     *
     * @param textureID 纹理单元（GL_TEXTUREn）
     * @param shaderID 纹理ID
     * @param buffer 图像数据
     * @param gl_Color 纹理像素格式，RGB, 或YUV等格式
     * @param bufferWidth 数据源宽度
     * @param bufferHeight 数据源高度
     */
    protected final void updateTexture(int textureID, int shaderID, Buffer buffer,
                                int gl_Color, int bufferWidth, int bufferHeight) {
        // Writes the full width-by-height region into the texture's existing storage; nothing is
        // uploaded if binding fails, and exceptions are swallowed.
        try {
            // GL reads from the buffer's current position, so the buffer is rewound first.
            if(buffer != null)
                buffer.position(0); //从起始位置读取数据

            GLES20.glActiveTexture(textureID);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shaderID);
            if (checkGlError("glBindTexture")) {
                return;
            }

            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bufferWidth, bufferHeight, gl_Color,
                    GLES20.GL_UNSIGNED_BYTE, buffer);
            checkGlError("glTexSubImage2D");
        } catch (Exception ex) {
        }
    }

    /**
     * 更新纹理坐标
     * @param textureBuffer
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void updateTexCoordinates(ByteBuffer textureBuffer, float left, float top, float right, float bottom) {
        // Writes the vertices in the same left-bottom, right-bottom, left-top, right-top order as
        // DEFAULT_VERTEX_VERTICES, so each crop corner lands on the matching screen corner.
        // Texture y starts at the top, so the bottom value goes to the lower vertices. For
        // example, a 640x480 frame with crop (0,0,320,240) gives left 0, top 0, right 0.5 and
        // bottom 0.5.
        FloatBuffer textureCoords = textureBuffer.asFloatBuffer();
        textureCoords.put(0, left);
        textureCoords.put(1, bottom);

        textureCoords.put(2, right);
        textureCoords.put(3, bottom);

        textureCoords.put(4, left);
        textureCoords.put(5, top);

        textureCoords.put(6, right);
        textureCoords.put(7, top);

        textureBuffer.position(0);
    }

    /*
     * 只处理纹理
     */
    protected static boolean vertexTextureCoord(int maTextureHandle, ByteBuffer textureBuffer) {
        // Reads the first 16 floats of the buffer as a matrix and applies it to the default
        // coordinates; with fewer than 16 floats the read throws and false is returned.
        try {
            float[] utMatrix = new float[16];
            textureBuffer.position(0);
            FloatBuffer textureBuffer0 = textureBuffer.asFloatBuffer();
            textureBuffer0.get(utMatrix);
            return vertexTextureCoord(maTextureHandle, DEFAULT_TEXTURE_COORDS, utMatrix);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /*
     * 用变换矩阵变换纹理坐标后设置给纹理坐标属性
     */
    protected static boolean vertexTextureCoord(int textureCoordHandle, float[] textureCoordsIn, float[] textureMatrix) {
        ByteBuffer bb = ByteBuffer.allocateDirect(textureCoordsIn.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer newBuffer = bb.asFloatBuffer();

        newBuffer.put(textureCoordsIn);
        newBuffer.position(0);
        try {
            newBuffer.clear();
            // Overwrites the untransformed copy written above; clear resets the position so the
            // transformed values start at index 0.
            newBuffer.put(transformTextureCoordinates(textureCoordsIn, textureMatrix));
            newBuffer.position(0);

            GLES20.glVertexAttribPointer(textureCoordHandle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false, VERTEX_STRIDE, newBuffer);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 用4x4矩阵变换纹理坐标，结果的y取反
     */
    protected static float[] transformTextureCoordinates(float[] coords, float[] matrix) {
        // Treats each (s,t) pair as (s,t,0,1), multiplies it by the matrix, keeps x and y and
        // flips y to 1-y. With the identity matrix, (0,1) becomes (0,0) and (1,0) becomes (1,1);
        // coords must have an even length.
        float[] result = new float[coords.length];
        float[] vt = new float[4];
        for (int i = 0 ; i < coords.length ; i += 2) {
            float [] v = {coords[i], coords[i+1], 0 , 1};
            Matrix.multiplyMV(vt, 0, matrix, 0, v, 0);
            result[i] = vt[0];
            result[i+1] = 1.0f - vt[1];
        }
        return result;
    }

    /**
     * Binds positions and both texture coordinate sets for the current program. updateFrame must
     * have set the frame size and crop rectangle first, since their values are divided here.
     */
    private void vertexAttrib() {
        mVerticeBuffer.position(0);

        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, VERTEX_STRIDE, mVerticeBuffer);
        if (checkGlError("glVertexAttribPointer mPositionHandle")) {
            return;
        }

        GLES20.glEnableVertexAttribArray(mPositionHandle);

        //按显示区域计算纹理坐标
        updateTexCoordinates(mCoordBuffer,
                (float) mShowRect.left / (float) mCoordWidth,
                (float) mShowRect.top / (float) frameHeight,
                (float) mShowRect.right / (float) mCoordWidth,
                (float) mShowRect.bottom / (float) frameHeight);

        // The transformed coordinates go into a fresh buffer so mCoordBuffer keeps the plain crop
        // values; if the transform throws, the untransformed buffer is used.
        ByteBuffer coordBuffer = mCoordBuffer;
        if (mTransformMatrix != null) {
            try {
                //取出当前纹理坐标，经变换矩阵变换后放入新的buffer
                float[] textureCoordsIn = new float[DEFAULT_TEXTURE_COORDS.length];
                mCoordBuffer.position(0);
                FloatBuffer mCoordFloatBuffer = mCoordBuffer.asFloatBuffer();
                mCoordFloatBuffer.get(textureCoordsIn);

                coordBuffer = createDirectBuffer(DEFAULT_TEXTURE_COORDS);
                FloatBuffer newBuffer = coordBuffer.asFloatBuffer();
                newBuffer.position(0);
                newBuffer.put(transformTextureCoordinates(textureCoordsIn, mTransformMatrix));
            } catch (Exception ex) {
                CRLog.w("%s:vertexAttrib ex:" + ex.getMessage(), TAG);
                ex.printStackTrace();
                coordBuffer = mCoordBuffer;
            }
        }

        // GL takes the pointer from the buffer's current position, so the buffer is rewound before
        // binding.
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(mCoordHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, VERTEX_STRIDE, coordBuffer);
        if (checkGlError("glVertexAttribPointer maTextureHandle")) {
            return;
        }

        GLES20.glEnableVertexAttribArray(mCoordHandle);

        if (mSupportCoord1) {
            // This set is scaled by mCoord1Width instead, so a plane with a different coordinate
            // width is cropped to the same region; both sets divide by frameHeight.
            updateTexCoordinates(mCoord1Buffer,
                    (float) mShowRect.left / (float) mCoord1Width,
                    (float) mShowRect.top / (float) frameHeight,
                    (float) mShowRect.right / (float) mCoord1Width,
                    (float) mShowRect.bottom / (float) frameHeight);

            mCoord1Buffer.position(0);
            GLES20.glVertexAttribPointer(mCoord1Handle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false, VERTEX_STRIDE, mCoord1Buffer);

            if (checkGlError("glVertexAttribPointer mCoord1Buffer")) {
                return;
            }
            GLES20.glEnableVertexAttribArray(mCoord1Handle);
        }
    }

    /**
     * Skips drawing when no program exists, or when textures are expected but missing, as after
     * uninitProgram or a failed init. Otherwise it binds the program, sets the attributes, lets
     * the subclass draw, then disables the arrays and leaves no program current.
     */
    protected void drawFrame() {
        if(mProgram == NULL_PROGROM
            || (mTextureNum > 0 && mTextureIds == null)) {
            return;
        }

        GLES20.glUseProgram(mProgram);
        if (checkGlError("drawFrame glUseProgram:" + mProgram)) {
            return;
        }

        vertexAttrib();

        onDraw();

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
        if (mSupportCoord1) {
            GLES20.glDisableVertexAttribArray(mCoord1Handle);
        }

        GLES20.glUseProgram(0);
    }

    protected void clearBuffer() {

    }

    protected final void clearTextures() {
        if (mTextureIds != null) {
            GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
        }
        mTextureIds = null;
    }

    /**
     * GL can queue several error flags, so the loop drains and logs all of them. A true result
     * means at least one was pending, including errors left by earlier unchecked calls.
     */
    protected boolean checkGlError(String op) {
        boolean bError = false;
        int error;

        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            CRLog.i("%s:checkGlError option:%s glError:%d ErrorString:%s", TAG, op, error, GLUtils.getEGLErrorString(error));
            bError = true;
        }
        return bError;
    }

    /**
     * 纹理中要显示的矩形区域
     */
    private Rect mShowRect = null;

    /**
     * 获取显示区域
     * @return
     */
    protected Rect getShowRect() {
        return mShowRect;
    }

    /**
     * 更新显示区域，超出帧范围时平移到帧内
     * @param showRect
     */
    protected void updateShowRect(Rect showRect) {
        // Shifts the rect into the frame without clipping it and changes the caller's Rect in
        // place. For a 640x480 frame, (600,0,700,100) moves to (540,0,640,100).
        if(showRect.left < 0) showRect.offsetTo(0, showRect.top);
        if(showRect.top < 0) showRect.offsetTo(showRect.left, 0);
        if(showRect.right > frameWidth) showRect.offsetTo(frameWidth - showRect.width(), showRect.top);
        if(showRect.bottom > frameHeight) showRect.offsetTo(showRect.left, frameHeight - showRect.height());
        // An equal rect changes nothing, so returning here only skips the log line.
        if(mShowRect != null && mShowRect.equals(showRect)) return;

        CRLog.i("%s:updateShowRect:%s", TAG, showRect.toString());
        mShowRect = showRect;
    }

    protected abstract VIDEO_FORMAT getFormat();

    /**
     * 更新一帧数据
     * @param frame 一帧数据
     */
    protected void updateFrame(RawFrame frame) {
        // Only records the size; subclasses upload pixel data themselves after calling this.
        setFrameSize(frame.frameWidth, frame.frameHeight);
    }

    /**
     * Acts only when the size changes: it resets both coordinate widths to the frame width and the
     * crop to the whole frame, which discards any earlier crop.
     */
    private void setFrameSize(int w, int h) {
        if(frameWidth != w || frameHeight != h) {
            CRLog.i("%s:setFrameSize:%dX%d", TAG, w, h);
            frameWidth = w;
            frameHeight = h;
            mCoordWidth = w;
            mCoord1Width = w;

            //帧大小变化时显示区域重置为整帧
            updateShowRect(new Rect(0, 0, w, h));
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Called by drawFrame with the program bound and vertex attributes set; the subclass binds its
     * samplers and issues the draw call.
     */
    protected abstract void onDraw();
}
