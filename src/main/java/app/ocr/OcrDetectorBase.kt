/*
 * Times each frame around the subclass's detectInImage: once a second has passed it starts a new
 * interval and copies the interval's frame count into framesPerSecond, then on success hands a
 * FrameResultCallback the start and dispatch times, the overlay and the image's bitmap. After stop
 * later frames are dropped, while tasks already started still complete.
 */
package app.ocr

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import logging.Logger2
import no.zalnevik.onlinebank.ocr.GraphicOverlay

/**
 * Runs each camera frame through the detector and hands the result to [FrameResultCallback], keeping the latency
 * figures that it logs.
 */
abstract class OcrDetectorBase<T : Any>(context: Context) {

    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var numRuns = 0
    var frameProcessedInOneSecondInterval = 0
    var framesPerSecond = 0
    var totalFrameLatencyMs = 0L
    var maxFrameLatencyMs = 0L
    /**
     * Minimums start at Long.MAX_VALUE so any first measured latency is smaller.
     */
    var minFrameLatencyMs = Long.MAX_VALUE
    var totalDetectorLatencyMs = 0L
    var maxDetectorLatencyMs = 0L
    var minDetectorLatencyMs = Long.MAX_VALUE
    private var intervalStartMs = SystemClock.elapsedRealtime()
    private var stopped = false

    protected abstract fun detectInImage(image: InputImage): Task<T>

    fun processImage(image: InputImage, graphicOverlay: GraphicOverlay) {
        if (stopped) return
        val startMs = SystemClock.elapsedRealtime()
        // Updated only when a frame arrives, so it holds the last finished interval's count, read
        // at the first frame after the second.
        if (startMs - intervalStartMs >= 1000) {
            framesPerSecond = frameProcessedInOneSecondInterval
            frameProcessedInOneSecondInterval = 0
            intervalStartMs = startMs
        }
        detectInImage(image)
            .addOnSuccessListener(FrameResultCallback(startMs, SystemClock.elapsedRealtime(), this, graphicOverlay, image.bitmapInternal, true))
            .addOnFailureListener { Logger2.error(it) }
    }

    open fun stop() {
        stopped = true
    }
}
