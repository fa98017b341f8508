package app.ocr

import android.graphics.Bitmap
import android.graphics.Canvas
import no.zalnevik.onlinebank.ocr.GraphicOverlay

/**
 * Graphic instance for rendering image within the graphic overlay view.
 */
class BitmapOverlay(overlay: GraphicOverlay, private val bitmap: Bitmap)
	: GraphicOverlay.Graphic(overlay) {

	override fun draw(canvas: Canvas) {
		canvas.drawBitmap(bitmap, overlay.transformationMatrix, null)
	}
}
