/*
 * Geometry and export helpers for whiteboard marks: point-to-point distance, point-to-segment
 * distance, arrowhead strokes drawn on a Canvas, and saving a Bitmap as a JPEG file. pointToLine
 * is built on lineSpace, and rotateVec is used only by drawArrows.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.sqrt

internal object WBMarkUtil {

    /**
     * dx stays an Int while dy is a Double, so dx * dx is computed in Int before the sum.
     */
    fun lineSpace(x1:Int,y1:Int,x2:Int,y2:Int):Double {
        val dx = x1 - x2
        val dy = (y1 - y2).toDouble()
        return Math.sqrt(dx * dx + dy * dy)
    }

    fun drawArrows(paint: Paint, canvas: Canvas, arrowSize: Float, x1: Float, y1:Float, x2: Float, y2: Float ) {
        // Each barb is turned by plus or minus atan(7/16) from the shaft, which is about 0.41 rad.
        val ddb37 = Math.atan(7 / 16.0)

        var valu =  ddb37
        // The shaft vector is rotated and scaled to arrowSize, then subtracted from the tip. For a
        // shaft of (10, 0) and size 16, this gives about (14.7, 6.4), so one barb ends near (x2 -
        // 14, y2 - 6) after truncation to Int.
        val po1 = rotateVec(x2 - x1, y2 - y1, valu, arrowSize.toDouble())
        val po2 = rotateVec(x2 - x1, y2 - y1, -valu, arrowSize.toDouble())
        val px1 = (x2 - po1[0]).toInt()
        val py1 = (y2 - po1[1]).toInt()
        val px2 = (x2 - po2[0]).toInt()
        val py2 = (y2 - po2[1]).toInt()
        val triangle = Path()
        triangle.moveTo(x2, y2)
        triangle.lineTo(px1.toFloat(), py1.toFloat())
        triangle.lineTo(px2.toFloat(), py2.toFloat())
        triangle.close()
        // Only the two barbs are stroked; the shaft line from x1,y1 is not drawn here.
        canvas.drawLine(px1.toFloat(), py1.toFloat(), x2, y2, paint)
        canvas.drawLine(px2.toFloat(), py2.toFloat(), x2, y2, paint)
    }

    private fun rotateVec(px: Float, py: Float, ang: Double, arrowSize: Double): DoubleArray {
        val mathstr = DoubleArray(2)
        //矢量旋转函数，参数分别是 x分量、y分量、旋转角、箭头大小
        val vx = px * Math.cos(ang) - py * Math.sin(ang)
        val vy = px * Math.sin(ang) + py * Math.cos(ang)
        // If the vector has zero length, d is 0 and both components become NaN.
        val d = sqrt(vx * vx + vy * vy)
        mathstr[0] = vx / d * arrowSize
        mathstr[1] = vy / d * arrowSize
        return mathstr
    }

    fun pointToLine(x1:Int,y1:Int,x2:Int,y2:Int,x0:Int,y0:Int):Double{
        // 线段的长度
        val lineLength = lineSpace(x1,y1,x2,y2)
        // 起点到目标点的长度
        val targetToStartLength = lineSpace(x1,y1,x0,y0)
        // 终点到目标点的长度
        val targetToEndLength = lineSpace(x2,y2,x0,y0)

        // Exact floating-point equality, so only points that sum precisely to the length count as
        // on the segment.
        if(targetToStartLength+targetToEndLength == lineLength){
            // 点目标点在线段上，返回0
            return 0.0
        } else if (lineLength <= 0.000001)
        {// 直线的起点和终点相同
            return targetToStartLength
        } else if (targetToStartLength * targetToStartLength >=
            targetToEndLength * targetToEndLength + lineLength*lineLength
        )
        {// 终点处为钝角或直角，最近点为终点
            return targetToEndLength
        } else if (targetToEndLength * targetToEndLength >=
            targetToStartLength * targetToStartLength + lineLength*lineLength
        )
        {// 起点处为钝角或直角，最近点为起点
            return targetToStartLength
        } else {
            // 点到线段所在直线的距离公式
            // S=二分之一*底*高
            // 海伦公式：S=sqrt[p(p-a)(p-b)(p-c)]
            // 点p到线段所在直线的距离h：
            // h = 2*sqrt[q(q-a)(q-b)(q-c)]/a
            // q=(a+b+c)/2
            // a,b,c为三角形各边长度
            val q = (lineLength + targetToStartLength + targetToEndLength) / 2
            val h = 2 * sqrt(q * (q - lineLength) * (q - targetToStartLength)
                    * (q - targetToEndLength)) / lineLength
            return h
        }
    }

    /** 保存白板图片到外部存储 */
    @Throws(IOException::class)
    fun saveWBImg(
        view: View,
        context: Context,
        bp: Bitmap
    ) {
        var out: FileOutputStream? = null
        try {
            // 复制传入的bitmap
            val b = Bitmap.createBitmap(bp)
            // 将bitmap对象转码保存到本地SD卡中
            val sdf = File(
                Environment.getExternalStorageDirectory().path,
                System.currentTimeMillis().toString() + ".JPEG"
            )
            out = FileOutputStream(sdf)
            // 将图片以100%的质量写入到文件中
            b.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
            //通知图库更新
            val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(sdf)
            scannerIntent.data = uri
            context.sendBroadcast(scannerIntent)
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any exception from the steps above is caught and shown as a failure toast; it is not
            // passed to the caller.
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        } finally {
            // Closes the stream when an exception left it open.
            out?.close()
        }
    }
}
