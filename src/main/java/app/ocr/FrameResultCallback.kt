/*
 * Handles each successful text-recognition result for a frame. It updates the detector's shared
 * latency and run counters, logs them at most once per second, and rebuilds the overlay with the
 * bitmap, a latency panel and a box for every recognized word. It then extracts numeric candidates
 * from the recognized lines and validates them according to the detector's action. A decaying
 * per-value count kept on the detector means a value is accepted only after repeated sightings,
 * and acceptance returns it to the activity, which finishes after a delay.
 */
package app.ocr

import android.app.Activity
import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.SystemClock
import app.cid.CidValidator
import app.util.FinishActivityTask
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.text.Text
import logging.Logger2
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min
import no.zalnevik.onlinebank.ocr.GraphicOverlay

class FrameResultCallback(
    private val startTimeMs: Long,
    private val detectStartMs: Long,
    private val detector: OcrDetectorBase<*>,
    private val graphicOverlay: GraphicOverlay,
    private val bitmap: Bitmap?,
    private val includeCount: Boolean
) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any) {

        val endMs = SystemClock.elapsedRealtime()
        // Frame latency runs from startTimeMs and detector latency from detectStartMs, both up to
        // the same clock reading.
        val currentLatencyMs = endMs - startTimeMs
        val detectorLatencyMs = endMs - detectStartMs

        // numRuns is incremented before the averages below are computed, so their integer division
        // never divides by zero.
        detector.numRuns++
        detector.frameProcessedInOneSecondInterval++

        detector.totalFrameLatencyMs += currentLatencyMs
        detector.maxFrameLatencyMs = max(currentLatencyMs, detector.maxFrameLatencyMs)
        detector.minFrameLatencyMs = min(currentLatencyMs, detector.minFrameLatencyMs)


        detector.totalDetectorLatencyMs += detectorLatencyMs
        detector.maxDetectorLatencyMs = max(detectorLatencyMs, detector.maxDetectorLatencyMs)
        detector.minDetectorLatencyMs = min(detectorLatencyMs, detector.minDetectorLatencyMs)

        // Only log inference info once per second. When frameProcessedInOneSecondInterval is
        // equal to 1, it means this is the first frame processed during the current second.
        if (detector.frameProcessedInOneSecondInterval == 1) {
            Logger2.info("Num of Runs: " + detector.numRuns)
            Logger2.info (
                "Frame latency: max=" +
                        detector.maxFrameLatencyMs +
                        ", min=" +
                        detector.minFrameLatencyMs +
                        ", avg=" +
                        detector.totalFrameLatencyMs / detector.numRuns
            )
            Logger2.info(
                "Detector latency: max=" +
                        detector.maxDetectorLatencyMs +
                        ", min=" +
                        detector.minDetectorLatencyMs +
                        ", avg=" +
                        detector.totalDetectorLatencyMs / detector.numRuns
            )

            val memoryInfo = ActivityManager.MemoryInfo()
            detector.activityManager.getMemoryInfo(memoryInfo)
            // 0x10_0000 is 1,048,576 bytes, so this converts available bytes to whole megabytes,
            // truncating.
            val availableMegs = memoryInfo.availMem / 0x10_0000L
            Logger2.info("Memory available in system: $availableMegs MB")
        }

        // The overlay is rebuilt each frame: it is cleared, the bitmap (if any) goes first, then
        // the latency panel, and getAccountNumberCandidates adds the word boxes.
        graphicOverlay.clear()
        if (bitmap != null) {
            graphicOverlay.add(BitmapOverlay(graphicOverlay, bitmap))
        }

        val framesPerSecond = if (includeCount) {
            detector.framesPerSecond
        } else {
            null
        }
        graphicOverlay.add(LatencyInfoOverlay(graphicOverlay, currentLatencyMs, detectorLatencyMs, framesPerSecond))

        // Both casts throw unless the detector is an OcrDetector and the result is Text.
        val ocr = detector as OcrDetector
        result as Text

        val candidates = result.getAccountNumberCandidates(graphicOverlay)

        // An accepted result skips the count bookkeeping below.
        run processing@{
            var hasPending = false
            for (textValue in candidates) {
                var text:String
                var valid = false
                // For account numbers, the digits are validated with the trailing dash removed.
                // For ocr_cid, the validator supplies both the verdict and the text, with an empty
                // string when its result is null. Any other action skips every candidate.
                // validationRules must be non-null for ocr_cid.
                if ("ocr_account_number" == ocr.action) {
                    text = textValue.getTrimmedDigits()
                    valid = AccountNumberValidator.isValidAccountNumber(text)
                }
                else if ("ocr_cid" == ocr.action) {
                    val validator = CidValidator(ocr.validationRules!!, textValue)
                    valid = validator.isValid
                    text = validator.result ?: ""
                }
                else {
                    continue
                }

                if (valid) {

                    //Init the candidate count to 1
                    if (!ocr.candidateCounts.containsKey(text)) {
                        ocr.candidateCounts[text] = 1
                    }
                    // Records which raw sub-line resolved to this value;
                    // getAccountNumberCandidates highlights boxes from these keys.
                    ocr.resolvedValues[textValue.beforeTrim] = text
                    // A new value starts at 1 and gains 2 per valid sighting, and every frame that
                    // does not accept ends by subtracting 1. With requiredCount 4, a first
                    // sighting gives 1+2=3, which decays to 2, and a sighting in the next frame
                    // reaches 2+2=4 and is accepted. A missed frame in between drops it to 1, so
                    // the next sighting reaches only 3. The same text seen twice in one frame
                    // reaches 5 at once.
                    ocr.candidateCounts[text] = ocr.candidateCounts[text]!! + 2

                    if (ocr.candidateCounts[text]!! >= ocr.requiredCount) {
                        ocr.activity.apply {
                            val resultData = intent.apply {
                                putExtra("result", text)
                                putExtra("promiseId", bridgeModel.promiseId)
                                putExtra("action", bridgeModel.action)
                            }
                            // The result, promiseId and action go into the activity's own intent,
                            // returned with RESULT_OK. Handler() binds to the calling thread's
                            // Looper.
                            setResult(Activity.RESULT_OK, resultData)
                            // Post the activity task after a one second delay.
                            Handler().postDelayed(FinishActivityTask(this), 1000)
                        }

                        return@processing
                    }
                    hasPending = true
                }
            }

            // Stabilize the recognition list by lowering the count gradually for each candidate.
            // Drop the candidate list every so often.
            if (!hasPending && ocr.candidateCounts.size > 10_000) {
                ocr.candidateCounts = android.util.ArrayMap()
            }
            if (!hasPending && ocr.resolvedValues.size > 10_000) {
                ocr.resolvedValues = HashMap<String, String>()
            }

            for (count in ocr.candidateCounts.entries) {
                // Counts stop at 0. A value at 0 that is seen again restarts from 0+2, not 1+2,
                // because its key still exists.
                count.setValue(if (count.value >= 1) count.value - 1 else 0)
            }
        }

        graphicOverlay.postInvalidate()
    }

    private fun Text.getAccountNumberCandidates(
        graphicOverlay: GraphicOverlay
    ): ArrayList<NumericText> {

        val blocks = Collections.unmodifiableList(this.textBlocks)
        val candidates = ArrayList<NumericText>(100)
        val boxOverlays = HashSet<TextBoxOverlay>(100)

        blocks.forEach blocks@{ textBlock ->
            synchronized(textBlock) { textBlock.lines }.forEach lines@{ line ->
                synchronized(line) { line.elements }.forEach overlayLine@{ word ->
                    val containsKey = (detector as OcrDetector).resolvedValues.containsKey(line.text)
                    boxOverlays.add(TextBoxOverlay(graphicOverlay, word, containsKey))
                }
                // Candidates are found in sub lines separated by '<' or '>' characters.
                var subLines = if (line.text.isEmpty()) arrayOf<String>() else line.text.split("[<>]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                subLines.forEach { subLine ->

                    val text = NumericText(subLine)

                    // digits counts a kept trailing dash, so "123-" (length 4) qualifies while
                    // "12-" does not; "AB" yields no digits and is dropped.
                    if (text.digits.length > 3) {
                        candidates.add(text)
                    }
                }
            }
        }

        synchronized (graphicOverlay.lock) {
            graphicOverlay.graphics.addAll(boxOverlays)
        }
        graphicOverlay.postInvalidate()
        return candidates
    }
}
