package no.zalnevik.onlinebank.ocr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ocr.OcrDetector
import com.google.mlkit.vision.common.InputImage
import com.squareup.moshi.Moshi
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.CidValidationRulesModel

/**
 * Scans the camera's frames for an account number (ocr_account_number) or a CID by the payload's rules (ocr_cid)
 * and returns it to the caller with "result", "promiseId" and "action".
 */
class TextRecognitionActivity : AppCompatActivity() {

    lateinit var bridgeModel: BridgeModel
    private lateinit var graphicOverlay: GraphicOverlay
    private var detector: OcrDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_recognition)
        graphicOverlay = findViewById(R.id.graphicOverlay)
        bridgeModel = intent.getSerializableExtra("bridgeModel") as BridgeModel
        val rules = if (bridgeModel.action == "ocr_cid") {
            Moshi.Builder().build().adapter(CidValidationRulesModel::class.java).fromJson(bridgeModel.payload ?: "{}")
        } else null
        detector = OcrDetector(this, bridgeModel.action, rules)
    }

    /** Takes one preview frame. Nothing in the app feeds it from a camera: tests and the README's start call it. */
    fun processFrame(image: InputImage) {
        detector?.processImage(image, graphicOverlay)
    }

    override fun onDestroy() {
        detector?.stop()
        super.onDestroy()
    }
}
