/*
 * Draws one recognized word: a stroked box, green when highlighted and black otherwise, with the
 * word in black on a white strip just above it. The paints are set up once in the constructor,
 * which also asks the overlay to redraw.
 */
package app.ocr

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.mlkit.vision.text.Text
import kotlin.math.max
import kotlin.math.min
import no.zalnevik.onlinebank.ocr.GraphicOverlay

/**
 * Graphic instance for rendering a textBox within the graphic overlay view.
 */
class TextBoxOverlay(
    overlay: GraphicOverlay,
    private val word: Text.Element,
    highlighted: Boolean) : GraphicOverlay.Graphic(overlay) {

    private val boxPaint: Paint = Paint()
    private val backgroundPaint: Paint
    private val textPaint: Paint

    init {
        boxPaint.color = if (highlighted) Color.GREEN else Color.BLACK
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = 4.0f

        textPaint =Paint()
        textPaint.color = Color.BLACK
        textPaint.textSize = 54.0f

        backgroundPaint = Paint()
        backgroundPaint.color = Color.WHITE
        backgroundPaint.style = Paint.Style.FILL
        overlay.postInvalidate()
    }
    override fun draw(canvas: Canvas) {

        val rect= RectF(word.boundingBox)

        // min and max keep left no greater than right, whatever order translateX returns; the
        // vertical edges are scaled by scaleFactor and shifted by heightOffset directly.
        val l = translateX(rect.left)
        val r = translateX(rect.right)
        rect.left = min(l, r)
        rect.right = max(l, r)
        rect.top = rect.top * overlay.scaleFactor - overlay.heightOffset
        rect.bottom = rect.bottom * overlay.scaleFactor - overlay.heightOffset

        canvas.drawRect(rect, boxPaint)

        // The strip runs from 62 px above the box top down to the top, and from 4 px left of the
        // word to textWidth+8 right of it. The 54 px text has its baseline 4 px above the box.
        val textWidth = textPaint.measureText(word.text)
        // Draws the background behind the element text.
        canvas.drawRect(
            rect.left - 4,
            rect.top - 62,
            rect.left + textWidth + 8,
            rect.top,
            backgroundPaint
        )
        canvas.drawText(word.text, rect.left, rect.top - 4, textPaint)
    }
}
