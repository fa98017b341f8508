/*
 * Feeds text frames to TextRecognitionActivity as if they came from the camera, and reads the
 * result the activity sets. The bridge model in the intent gives the action, either account number
 * or CID, and a payload with the CID validation rules. A number is returned only after it has been
 * read in two frames and passes its check digit. The result intent carries the number, the
 * promiseId and the action, and the activity finishes about a second later. Other tests check that
 * the CID rules survive Java serialization and that a line with no digits trims to an empty
 * string.
 */
package no.zalnevik.onlinebank.ocr

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.ocr.NumericText
import org.robolectric.RuntimeEnvironment
import com.google.mlkit.vision.common.InputImage
import com.squareup.moshi.Moshi
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.CidValidationRulesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The OCR scan counts what the recogniser reads in the camera's frames and returns a number that passes its check. */
@RunWith(RobolectricTestRunner::class)
class TextRecognitionActivityTest {

    /**
     * Each frame is processed and the main looper is idled after it, so the result of one frame is
     * handled before the next one is read.
     */
    private fun scan(action: String, payload: String?, vararg frames: String): TextRecognitionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TextRecognitionActivity::class.java)
            .putExtra("bridgeModel", BridgeModel("p1", action, payload))
        val activity = Robolectric.buildActivity(TextRecognitionActivity::class.java, intent).setup().get()
        for (frame in frames) {
            activity.processFrame(InputImage.fromText(frame))
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun accountNumberIsReturnedOnlyWhenItPassesMod11() {
        // The check digit of 1234567890 under mod 11 is 3, so 78904 fails, and six identical
        // frames are still not accepted.
        val failing = scan("ocr_account_number", null, *Array(6) { "Til konto 1234.56.78904" })
        assertFalse(shadowOf(failing).resultCode == Activity.RESULT_OK)

        // 1234.56.78903 passes: the weighted sum 195 leaves 8 mod 11, and 11 − 8 = 3.
        val passing = scan("ocr_account_number", null, "Til konto 1234.56.78903")
        assertFalse(shadowOf(passing).resultCode == Activity.RESULT_OK) // one frame is not enough
        passing.processFrame(InputImage.fromText("Til konto 1234.56.78903"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(passing).resultCode)
        val result = shadowOf(passing).resultIntent
        // Only the digits are returned; the dots in the text are dropped.
        assertEquals("12345678903", result.getStringExtra("result"))
        assertEquals("p1", result.getStringExtra("promiseId"))
        assertEquals("ocr_account_number", result.getStringExtra("action"))
        // Advances the main looper by a second, which is how long the finish waits after the
        // result is set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(passing.isFinishing)
    }

    @Test
    fun cidFollowsThePayloadsRules() {
        val rules = """{"cidValidations":[{"length":7,"validation":"MOD_10"},{"length":5,"validation":"MOD_11"}]}"""
        // Three frames of 1234567 fail MOD_10, 123456 matches no rule's length, and 1234566 passes
        // MOD_10 in two frames, so it is the number returned.
        val activity = scan("ocr_cid", rules, "KID 1234567", "KID 1234567", "KID 1234567", "KID 123456", "KID 1234566", "KID 1234566")
        assertEquals("1234566", shadowOf(activity).resultIntent.getStringExtra("result"))

        // Under MOD_11, 0006 gives a weighted sum of 12, leaving 1 mod 11; 11 − 1 = 10 is written
        // as "-", and 0006- is five characters long.
        val mod11 = scan("ocr_cid", rules, "KID 0006-<8888", "KID 0006-<8888")
        // Only the five characters of the number are returned, not the text after "<".
        assertEquals("0006-", shadowOf(mod11).resultIntent.getStringExtra("result"))
    }

    @Test
    fun cidRulesSurviveJavaSerialization() {
        val rules = Moshi.Builder().build().adapter(CidValidationRulesModel::class.java)
            .fromJson("""{"cidValidations":[{"length":7,"validation":"MOD_10"}]}""")
        // The rules parsed by Moshi are written with Java serialization and read back, as happens
        // when they travel in an intent or saved state.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(rules) } }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as CidValidationRulesModel
        assertEquals(7, copy.cidValidations!!.single().length)
    }

    /**
     * With no digits in the text, trimming gives an empty string, not null.
     */
    @Test
    fun aLineWithoutDigitsTrimsToNothing() = assertEquals("", NumericText("Til konto").getTrimmedDigits())
}
