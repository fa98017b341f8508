/*
 * Runs ML Kit Latin text recognition on images and holds the per-session state that
 * FrameResultCallback reads and updates. That state covers the action that selects validation, the
 * optional CID rules, the required count, the per-value counts and the raw-text-to-value map.
 */
package app.ocr

import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.internal.MlKitLogger
import com.google.mlkit.vision.text.internal.TextRecognizerFactory
import com.google.mlkit.vision.text.internal.TextRecognizerImpl
import com.google.mlkit.vision.text.internal.TextRecognizerTaskWithResource
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.HashMap
import no.zalnevik.onlinebank.model.CidValidationRulesModel
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity

class OcrDetector(
    val activity: TextRecognitionActivity,
    val action: String,
    val validationRules: CidValidationRulesModel?
) : OcrDetectorBase<Text>(activity) {

    // Count a candidate must reach for the result to be accepted.
    val requiredCount = 4
    /**
     * The recognizer is built through ML Kit's internal factory with the default Latin options. It
     * runs on the options' executor or, when that is null, on the factory's default executor.
     */
    private val recognizer: TextRecognizer = run {
        val options = TextRecognizerOptions.DEFAULT_OPTIONS
        val factory = MlKitContext.getInstance().get(TextRecognizerFactory::class.java)
        val task = factory.tasks.get(options) as TextRecognizerTaskWithResource
        val executorSelector = factory.executorSelector
        val executor = options.executor ?: executorSelector.defaultExecutor.get()
        TextRecognizerImpl(task, executor, MlKitLogger.getLogger(options.loggingLibraryName), options)
    }
    // Count the amount of each possible candidate to reach the required count.
    var candidateCounts = android.util.ArrayMap<String, Int>()
    // Maps recognized line text to its resolved value.
    var resolvedValues = HashMap<String, String>()

    override fun detectInImage(image: InputImage) = recognizer.process(image)

    /**
     * The base class stops first, then the recognizer is closed, so it must not be used after
     * stop.
     */
    override fun stop() {
        super.stop()
        recognizer.close()
    }
}
