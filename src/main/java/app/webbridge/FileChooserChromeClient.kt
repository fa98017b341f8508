/*
 * Answers file inputs in the WebView by storing the page's callback, and any camera output URI, in
 * OnlineBankActivity's fileChooserCallback and cameraImageUri fields. It then launches a picker
 * with request code 133. Several or comma-separated accept types become an EXTRA_MIME_TYPES list,
 * and a PDF accept type narrows the default intent to application/pdf. Otherwise it offers image
 * content plus camera capture when CAMERA is granted. Without CAMERA, the permission is requested
 * with code 777 and no picker opens.
 */
package app.webbridge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import pub.devrel.easypermissions.EasyPermissions

internal class FileChooserChromeClient(private val activity: OnlineBankActivity) : WebChromeClient() {
    /**
     * Opens a file chooser for file inputs in the web view.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {

        // Update callback, we may already have one waiting.
        activity.fileChooserCallback?.let {
            // Only one chooser is pending at a time, so an earlier callback is answered with null
            // (nothing chosen) before it is replaced.
            it.onReceiveValue(null)
            activity.fileChooserCallback = null
        }

        activity.fileChooserCallback = filePathCallback

        // Determine if we can use the default intent, by looking at the accept types
        var intent = fileChooserParams.createIntent()

        if (fileChooserParams.acceptTypes.size > 1 || fileChooserParams.acceptTypes.any { it.contains(",") }) {
            val acceptedTypes = fileChooserParams.acceptTypes
            val mimeTypes: MutableList<String> = ArrayList()
            // A single comma-separated entry is split and trimmed; several entries are used as
            // given.
            val typeList: List<String> = if (acceptedTypes.size == 1 && acceptedTypes[0].contains(",")) {
                acceptedTypes[0].split(",").map { it.trim() }
            } else {
                acceptedTypes.asList()
            }

            // Convert possible file extensions to mime types.
            val mimeTypeMap = MimeTypeMap.getSingleton()

            for (type in typeList) {
                // Extensions are mapped through MimeTypeMap, so ".pdf" gives application/pdf.
                // Unknown extensions and duplicates are dropped.
                if (type.trim().startsWith(".")) {
                    val mimeType = mimeTypeMap.getMimeTypeFromExtension(type.trim().substring(1, type.trim().length))
                    if (mimeType != null && !mimeTypes.contains(mimeType)) {
                        mimeTypes.add(mimeType)
                    }
                } else if ((type.endsWith("/*") || mimeTypeMap.getExtensionFromMimeType(type) != null) && !mimeTypes.contains(type)) {
                    mimeTypes.add(type)
                }
            }
            val mimeTypesArray = mimeTypes.toTypedArray()

            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypesArray)
        } else {
            val accept = intent.type
            // A single accept type containing "pdf" keeps the default intent but sets its type to
            // application/pdf.
            if (accept != null && accept.contains("pdf")) {
                intent.type = "application/pdf"
            } else {

                val perms = arrayOf(android.Manifest.permission.CAMERA)

                // Without CAMERA, the callback is cleared and false is returned, so the WebView
                // does not wait on it for this input.
                if (!EasyPermissions.hasPermissions(activity, *perms)) {
                    EasyPermissions.requestPermissions(
                        activity,
                        activity.resources.getString(R.string.camera_rationale),
                        777,
                        *perms
                    )
                    activity.fileChooserCallback = null
                    return false
                } else {
                    // We add the camera as well if it has not been explicitly
                    // asked for PDFs only.
                    var takePictureIntent: Intent? = Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE
                    )

                    if (takePictureIntent!!.resolveActivity(activity.packageManager) != null) {
                        var photoFile: File? = null
                        try {
                            // The prefix is jpeg_ plus a yyyyMMdd_HHmmss timestamp, and
                            // createTempFile adds its own unique digits before .jpg.
                            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                            val imageFileName = "jpeg_$timeStamp"
                            val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            photoFile = File.createTempFile(
                                imageFileName,  /* prefix */
                                ".jpg",  /* suffix */
                                storageDir /* directory */
                            )
                        } catch (e: IOException) {
                            Logger2.error(e, "Unable to create Image File")
                        }
                        // If the file could not be created, the camera option is dropped from the
                        // chooser.
                        if (photoFile != null) {
                            // The camera writes the photo to this content URI given as
                            // EXTRA_OUTPUT. Keeping the URI on the activity leaves the photo's
                            // location available after the chooser returns.
                            activity.cameraImageUri = FileProvider.getUriForFile(
                                activity,
                                "no.zalnevik.onlinebank.fileprovider",
                                photoFile
                            )
                            takePictureIntent.putExtra("PhotoPath", activity.cameraImageUri)
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri)
                        } else {
                            takePictureIntent = null
                        }
                    }

                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    contentSelectionIntent.type = "image/*"
                    // The camera intent, if present, is offered as an extra option next to the
                    // image content picker.
                    val intentArray: Array<Intent> = takePictureIntent?.let { arrayOf(it) } ?: arrayOf()

                    intent = Intent(Intent.ACTION_CHOOSER)
                    intent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                    intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                }
            }
        }

        try {
            activity.startActivityForResult(
                intent,
                133
            )
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the intent, the callback is answered with null and cleared so
            // the input can be used again, and a toast is shown.
            Logger2.error(e)
            filePathCallback.onReceiveValue(null)
            activity.fileChooserCallback = null
            Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show()
        }

        // Returning true tells the WebView the callback is handled here, on both the launched and
        // the failed path.
        return true
    }
}
