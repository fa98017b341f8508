package no.zalnevik.onlinebank.ocr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View

/**
 * A view over the camera preview that draws the graphics of the last frame (its image, text boxes, latency).
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val lock = Any()
    val graphics = ArrayList<Graphic>()
    val transformationMatrix = Matrix()
    var scaleFactor = 1.0f
    var heightOffset = 0.0f

    abstract class Graphic(val overlay: GraphicOverlay) {

        abstract fun draw(canvas: Canvas)

        fun translateX(x: Float) = x * overlay.scaleFactor
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) { graphics.forEach { it.draw(canvas) } }
    }
}
