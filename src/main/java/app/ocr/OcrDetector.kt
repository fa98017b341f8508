package app.ocr

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.internal.TextRecognizerImpl
import java.util.HashMap
import l5.g9_2
import no.zalnevik.onlinebank.model.CidValidationRulesModel
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity

class OcrDetector(
    val activity: TextRecognitionActivity,
    val action: String,
    val validationRules: CidValidationRulesModel?
) : OcrDetectorBase<d9.a_2>(activity) {

    // Count a candidate must reach for the result to be accepted.
    val requiredCount = 4
    private val recognizer: d9.b_2 = run {
        val options = f9.a_2.c
        val factory = z8.i_2.c().a(e9.g_2::class.java)
        val task = factory.a.b(options) as com.google.mlkit.vision.text.internal.a_2
        val executorSelector = factory.b
        val executor = options.b ?: executorSelector.a.get()
        TextRecognizerImpl(task, executor, g9_2.f(options.a()), options)
    }
    // Count the amount of each possible candidate to reach the required count.
    var candidateCounts = android.util.ArrayMap<String, Int>()
    // Maps recognized line text to its resolved value.
    var resolvedValues = HashMap<String, String>()

    override fun detectInImage(image: InputImage) = recognizer.process(image)

    override fun stop() {
        super.stop()
        recognizer.close()
    }
}
