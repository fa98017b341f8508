/*
 * Shows a PDF from the app's cache directory one page at a time, with previous and next buttons, a
 * page counter, and a save button that copies the file into a document the user picks. onCreate
 * reads the file name and title from the launching intent and restores the page index. onStart
 * opens the descriptor, the PdfRenderer and a page, then renders the saved page, and onStop closes
 * the page, renderer and descriptor in that order. pageIndex is the only state that outlives the
 * renderer; it is carried across recreation in the saved instance bundle. Saving goes through
 * ACTION_CREATE_DOCUMENT and is finished in onActivityResult.
 */
package no.zalnevik.onlinebank.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.Toast
import base.BaseActivity
import no.kamikazemedia.android.ssf.databinding.ActivityPdfRenderingBinding
import com.davemorrissey.labs.subscaleview.ImageSource
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import no.kamikazemedia.android.ssf.R
import logging.Logger2

/**
 * A PDF renderer that displays a PDF file.
 */
class PdfRenderingActivity : BaseActivity() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    private val pageIndexKey = "current_page_index"
    /**
     * Index of the page last shown; it is kept in memory across onStop/onStart and saved under
     * pageIndexKey when the activity is recreated.
     */
    private var pageIndex = DEFAULT_PAGE_INDEX
    private lateinit var binding: ActivityPdfRenderingBinding
    private var pdfRenderer: PdfRenderer? = null
    /**
     * Set in openPdfFile before showPage runs, because showPage closes it before opening the next
     * page; the button listeners read its index.
     */
    lateinit var currentPage: PdfRenderer.Page
    private lateinit var fileDescriptor: ParcelFileDescriptor
    private lateinit var fileName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfRenderingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Navigation is relative to the page that is open; showPage ignores indexes at or past
        // pageCount, and the previous button is disabled on page 0.
        binding.previousButton.setOnClickListener { showPage(currentPage.index - 1) }
        binding.nextButton.setOnClickListener { showPage(currentPage.index + 1) }
        binding.saveButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_TITLE, binding.documentTitle.text)
            // onActivityResult matches this same request code to recognise the save request.
            startActivityForResult(intent, 349857)
        }
        binding.backButton.setOnClickListener { finish() }
        binding.documentTitle.text = intent.getStringExtra("PDF_ORIGINAL_NAME")
        // On first launch savedInstanceState is null, which gives page 0; after recreation the
        // saved index is used.
        pageIndex = savedInstanceState?.getInt(pageIndexKey, DEFAULT_PAGE_INDEX) ?: DEFAULT_PAGE_INDEX
        // The extra names a file in cacheDir, or an asset that is copied there on first open; the
        // !! makes a launch without this extra throw here.
        fileName = intent.getStringExtra("PDF_TEMPORARY_FILE")!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(pageIndexKey, pageIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // time to save!
        if (requestCode == 349857) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK that has no data or no URI ends here with nothing written and no
                // message.
                if (data != null) {
                    val fileUri = data.data
                    if (fileUri != null) {
                        try {
                            // Opens the chosen document for writing and streams the cached PDF
                            // into it in 1024-byte chunks until read returns -1, and use closes
                            // both streams and the descriptor. Any exception is logged, and the
                            // success toast is then not shown.
                            contentResolver.openFileDescriptor(fileUri, "w")?.use { parcelFileDescriptor ->
                                FileOutputStream(parcelFileDescriptor.fileDescriptor).use {
                                    val fileTemp = File(cacheDir, fileName)
                                    FileInputStream(fileTemp).use { input ->
                                        val buffer = ByteArray(1024)
                                        var read = input.read(buffer)
                                        while (read != -1) {
                                            it.write(buffer, 0, read)
                                            read = input.read(buffer)
                                        }
                                        input.close()
                                    }
                                    it.close()
                                    Toast.makeText(
                                        this,
                                        getString(R.string.document_saved),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.error(e)
                        }
                    }
                }
            } else {
                // Any result other than OK, such as the user cancelling the picker, shows the
                // saving-failed message.
                Toast.makeText(
                    this,
                    getString(R.string.document_saving_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // The order matters: showPage closes currentPage and reads pdfRenderer, and
            // openPdfFile must set both of them first.
            openPdfFile(this)
            showPage(pageIndex)
        } catch (exception: IOException) {
            // If the file cannot be opened, navigation stays disabled and no page is rendered.
            Logger2.error(exception.toString())
            binding.previousButton.isEnabled = false
            binding.nextButton.isEnabled = false
        }
    }

    override fun onStop() {
        try {
            // The page is closed before the renderer because PdfRenderer refuses to close while a
            // page is still open; the descriptor is closed last.
            currentPage.close()
            pdfRenderer?.close()
            fileDescriptor.close()
        } catch (exception: Exception) {
            Logger2.error(exception.toString())
        }
        super.onStop()
    }

    /**
     * Here we open a PDF file for rendering.
     *
     * @param context The context.
     */
    private fun openPdfFile(context: Context) {
        val file = File(context.cacheDir, fileName)

        // Copy the file from the assets into the cache if it is not there yet.
        if (!file.exists()) {
            // This only runs when the cache lacks the file, and then fileName must exist as an
            // asset; a missing asset throws an IOException, which onStart catches.
            context.assets.open(fileName).use { input ->
                FileOutputStream(file).use { out ->
                    val buffer = ByteArray(1024)
                    var read = input.read(buffer)
                    while (read != -1) {
                        out.write(buffer, 0, read)
                        read = input.read(buffer)
                    }
                    input.close()
                    out.close()
                }
            }
        }
        // This is the PdfRenderer we use to render the PDF.
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        // The descriptor stays open for the renderer's whole lifetime and is closed in onStop.
        pdfRenderer = PdfRenderer(fileDescriptor)
        // PdfRenderer allows only one open page at a time, so showPage must close this page before
        // it opens another.
        currentPage = pdfRenderer!!.openPage(pageIndex)
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    fun showPage(index: Int) {
        // Indexes past the last page are ignored and leave the current page as it is; for example,
        // with 3 pages, index 3 returns here.
        if (pdfRenderer!!.pageCount <= index) {
            return
        }
        currentPage.close()
        currentPage = pdfRenderer!!.openPage(index)
        pageIndex = index
        // Create a new bitmap and render the page to it.
        val bitmap = Bitmap.createBitmap(
            currentPage.width * 2,
            currentPage.height * 2,
            Bitmap.Config.ARGB_8888
        )
        // The bitmap is twice the page size in each dimension, so a 612x792-point page renders to
        // 1224x1584 pixels. The null clip and null transform let the renderer scale the page to
        // fill the whole bitmap.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        // Set the rendered bitmap to the image subsampling view.
        binding.image.setImage(ImageSource.bitmap(bitmap))
        // Our buttons should be enabled/disabled depending on current page.
        val pageCount = pdfRenderer!!.pageCount
        // With 3 pages, index 0 disables previous and index 2 disables next, since 2 + 1 is not
        // below 3.
        binding.previousButton.isEnabled = currentPage.index != 0
        binding.nextButton.isEnabled = currentPage.index + 1 < pageCount
        // The counter is one-based, so index 1 of 3 shows "2 / 3".
        binding.pageCounter.text = "${currentPage.index + 1} / " + pdfRenderer?.pageCount
    }
}
