/*
 * Draws the frame and detector latencies, and the frame rate when known, as white shadowed text at
 * the overlay canvas's top left.
 */
package app.ocr

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import no.zalnevik.onlinebank.ocr.GraphicOverlay

/**
 * Graphic instance for rendering the latency figures of the last frame within the graphic overlay view.
 */
class LatencyInfoOverlay(
    overlay: GraphicOverlay,
    private val frameLatencyMs: Long,
    private val detectorLatencyMs: Long,
    private val framesPerSecond: Int?
) : GraphicOverlay.Graphic(overlay) {

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 40.0f
        setShadowLayer(4.0f, 0f, 0f, Color.BLACK)
    }

    override fun draw(canvas: Canvas) {
        // Lines are 50 units apart from a baseline of 60; without a frame rate both latency lines
        // move up one line.
        var y = 60.0f
        if (framesPerSecond != null) {
            canvas.drawText("FPS: $framesPerSecond", 20.0f, y, textPaint)
            y += 50.0f
        }
        canvas.drawText("Frame latency: $frameLatencyMs ms", 20.0f, y, textPaint)
        canvas.drawText("Detector latency: $detectorLatencyMs ms", 20.0f, y + 50.0f, textPaint)
    }
}
