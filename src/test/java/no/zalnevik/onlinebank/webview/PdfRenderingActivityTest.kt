/*
 * Robolectric tests cover the PDF viewer: opening it from a PDF link served by MockWebServer,
 * paging, saving through a create-document result, keeping its page across a restart and handling
 * a missing file. ShadowPdfProcessor replaces the platform's hidden PDF processor, so every
 * document reports two 60 x 80 pages and rendering leaves bitmaps untouched. The viewer takes a
 * file name from its intent, and the file-based tests write it into the cache directory first.
 */
package no.zalnevik.onlinebank.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.TextView
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.TestBank
import no.zalnevik.onlinebank.TestBank.idleUntil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.URI
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfRenderingActivityTest.ShadowPdfProcessor::class])
class PdfRenderingActivityTest {
    /** The device's PDF engine (over pdfium), which Robolectric lacks: every document has two pages of 60 x 80. */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    class ShadowPdfProcessor {
        /**
         * The input is accepted without parsing, so the bytes written by the tests only need to
         * exist.
         */
        @Implementation fun create(input: ParcelFileDescriptor, params: LoadParams?) {}
        @Implementation fun getNumPages() = 2
        @Implementation fun getPageWidth(page: Int) = 60
        @Implementation fun getPageHeight(page: Int) = 80
        @Implementation fun retainPage(page: Int) {}
        @Implementation fun releasePage(page: Int) {}
        /**
         * Rendering draws nothing, so the tests check only the counter, the buttons and the saved
         * bytes.
         */
        @Implementation fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams, forms: Boolean) {}
        @Implementation fun ensurePdfDestroyed() {}
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pdfLinkOpensThePdfScreenWhichPagesAndSaves() {
        // This uses setUp, not activate, and the test sets its own login state below.
        TestBank.setUp(app)
        val pdf = "%PDF-1.4\n% two pages\n%%EOF\n".toByteArray()
        val web = MockWebServer()
        web.enqueue(MockResponse().setHeader("Content-Type", "application/pdf")
            .setHeader("Content-Disposition", "attachment; filename=\"kontoutskrift.pdf\"").setBody(Buffer().write(pdf)))
        web.start(InetAddress.getByName(URI(System.getProperty("onlinebank.localhost", "http://127.0.0.1")).host), 0)
        (app as ApplicationSSF).mainComponent.sessionTimerProvider.get().apply { isLoggedIn = true; setBackgroundTimestamp(Date().time) }
        val bank = Robolectric.buildActivity(OnlineBankActivity::class.java).setup().get()
        val page = bank.binding.onlinebankWebView
        // A link to the server's PDF makes the bank download it and start the viewer.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, web.url("/statement").toString())
        idleUntil { shadowOf(bank).peekNextStartedActivity() != null }
        // The server is shut down once the viewer has been started.
        web.shutdown()

        val viewer = Robolectric.buildActivity(PdfRenderingActivity::class.java, shadowOf(bank).nextStartedActivity).setup().get()
        val counter = viewer.findViewById<TextView>(R.id.pageCounter)
        // The title comes from the Content-Disposition filename.
        assertEquals("kontoutskrift.pdf", viewer.findViewById<TextView>(R.id.documentTitle).text.toString())
        assertEquals("1 / 2", counter.text.toString())
        viewer.findViewById<View>(R.id.nextButton).performClick()
        assertEquals("2 / 2", counter.text.toString())
        // On the last page, next is disabled.
        assertFalse(viewer.findViewById<View>(R.id.nextButton).isEnabled)
        viewer.findViewById<View>(R.id.previousButton).performClick()
        assertEquals("1 / 2", counter.text.toString())

        viewer.findViewById<View>(R.id.saveButton).performClick()
        val save = shadowOf(viewer).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.action)
        val target = File(app.filesDir, "saved.pdf")
        // A file URI in filesDir is returned as the save target, and the viewer writes the
        // document's bytes there.
        shadowOf(viewer).receiveResult(save, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        // The saved file must hold exactly the served bytes.
        assertEquals(String(pdf), target.readText())
        assertEquals(app.getString(R.string.document_saved), ShadowToast.getTextOfLatestToast())
    }

    /**
     * PDF_TEMPORARY_FILE is a bare file name, and the tests write it under cacheDir.
     */
    private fun viewer(file: String) = Robolectric.buildActivity(PdfRenderingActivity::class.java,
        Intent(app, PdfRenderingActivity::class.java).putExtra("PDF_TEMPORARY_FILE", file)).setup()

    @Test
    fun theViewerStaysOnItsPageWhenTheUserComesBack() {
        File(app.cacheDir, "statement.pdf").writeText("%PDF-1.4\n%%EOF\n")
        val controller = viewer("statement.pdf")
        controller.get().findViewById<View>(R.id.nextButton).performClick()
        // A full stop and restart must keep the viewer on page 2.
        controller.pause().stop().restart().resume()
        assertEquals("2 / 2", controller.get().findViewById<TextView>(R.id.pageCounter).text.toString())
    }

    @Test
    fun aDocumentThatIsGoneLeavesTheViewerWithoutPagesAndItStopsWithoutACrash() {
        // gone.pdf is never written, so the viewer opens with no pages.
        val controller = viewer("gone.pdf")
        assertFalse(controller.get().findViewById<View>(R.id.nextButton).isEnabled)
        // Saving state and destroying with no document must not throw.
        controller.pause().stop().saveInstanceState(Bundle()).destroy()
    }
}
