/*
 * A shared base for the app's activities. Before `super.onCreate` it applies night mode from a
 * preference. It locks phone screens to portrait for full-screen activities, stops video services
 * when a connection-conflict event arrives, and checks update status on every resume. It also
 * drives two permission-gated flows, a document picker and a camera capture, that both end in
 * `uploadRequested`. When a permission is missing, the permission is requested first, and
 * `onRequestPermissionsResult` restarts the flow once every permission is granted. A result
 * becomes an `UploadFile` only when both its MIME type and its path resolve. Event subscriptions
 * live in `compositeDisposable` until `onDestroy` clears them.
 */
package com.quavitro.messenger.core.common.ui.activities

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.events.PickerEvent
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.MediaPositions
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.components.update.ui.UpdateDialogs
import com.quavitro.messenger.core.conversation.services.events.ConnectionConflict
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.utils.view.getFilename
import com.quavitro.messenger.core.utils.view.getPath as getFilePath
import com.quavitro.messenger.core.utils.view.getSize
import com.quavitro.messenger.core.utils.view.formattedMimeType
import com.quavitro.messenger.core.utils.view.getViewPosition
import com.quavitro.messenger.core.video.ui.activities.VideoActivity
import com.quavitro.messenger.core.video.ui.events.VideoEvents
import com.quavitro.messenger.core.video.ui.services.ThumbnailVideoViewService
import com.quavitro.messenger.core.video.ui.services.VideoService
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

abstract class BaseActivity : AppCompatActivity {
    companion object {
        private const val TAG = "BaseActivity"

        /**
         * Activity request codes. They share the values 1 and 2 with the permission codes below,
         * but the two sets arrive through different callbacks (`onActivityResult` and
         * `onRequestPermissionsResult`), so they do not clash.
         */
        private const val REQUEST_PICKER = 1
        private const val REQUEST_IMAGE_CAPTURE = 2

        private const val READ_PERMISSION_REQUEST_CODE = 1
        private const val CAMERA_PERMISSION_REQUEST_CODE = 2
    }

    /**
     * Each value is a MIME string handed to the file chooser. `IMAGES` is a wildcard that matches
     * every image subtype.
     */
    enum class MimeType(val value: String) {
        IMAGES("image/*"),
        PDF("application/pdf"),
        PNG("image/png"),
        JPG("image/jpg"),
        JPEG("image/jpeg")
    }

    init {
        // This is a process-wide static switch that lets AppCompat load vector drawables from
        // resources; it runs again each time an activity is constructed.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context here, before any view is inflated, routes every inflation in the
        // activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private var isResumed = false
    protected var currentUri: Uri? = null
    protected val compositeDisposable = CompositeDisposable()
    /**
     * Read by `onRequestPermissionsResult` to decide whether a newly granted read permission
     * should reopen the picker; `requestPermissionForDocuments` sets it.
     */
    private var requestPickerPermissionAsked = false

    /**
     * Kept so that a picker reopened after a permission grant shows the same types as the original
     * request.
     */
    private var currentPickerMimeTypes: Array<MimeType>? = null

    /**
     * The file the camera app writes into. Capture handling reads the photo from here, not from
     * the result intent.
     */
    private var photoFile: File? = null

    var isTablet: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        // The mode is set before `super.onCreate` so the delegate builds this activity with it.
        // The setting is app-wide, and a missing preference means day mode.
        if (getPreference(getString(R.string.intent_key_activate_night_mode), false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        super.onCreate(savedInstanceState)

        isTablet = resources.getBoolean(R.bool.tablet)
        // Portrait is locked only when all three conditions hold. For example, `MediaActivity`
        // returns false from `isFullScreenActivity`, so it can rotate, and tablets are never
        // locked.
        if (isFullScreenActivity() && !isTablet && this !is VideoActivity) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The subscription stays active until `onDestroy` clears the container.
        compositeDisposable.add(observeEvent(ConnectionConflict::class.java, Consumer { this.connectionConflicted() }))
        // Manage the device volume button
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
    }

    override fun onResume() {
        super.onResume()

        Logger.log(Logger.Level.DEBUG, TAG, "onResume")
        isResumed = true

        // An unsupported version takes precedence. The optional-update dialog is shown only when
        // the current version is still supported. Because this check runs on every resume, the
        // dialogs can reappear each time the user returns.
        if (!UpdateService.versionStillSupported()) {
            UpdateDialogs.displayUpdateNeededDialog(this)
        } else if (UpdateService.newVersionAvailable()) {
            UpdateDialogs.displayUpdateOptionalDialog(this)
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")
        // `clear` disposes every subscription added so far but leaves the container usable.
        compositeDisposable.clear()
    }

    /**
     * A hook that both the picker flow and the camera flow call with the resolved file; the
     * default implementation only logs.
     */
    open fun uploadRequested(uploadFile: UploadFile) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadRequested")
    }

    /**
     * Launches `MediaActivity` with the media list, the starting index, the size of the content
     * view, and the on-screen rectangle of each source view.
     */
    fun startMedia(event: MediaEvents.Click) {
        val intent = Intent(this, MediaActivity::class.java)
        intent.putExtra(MediaActivity.MEDIAS_EXTRA, event.medias as Serializable)
        intent.putExtra(MediaActivity.POSITION_EXTRA, event.position)
        val contentView = findViewById<View>(android.R.id.content)
        intent.putExtra(MediaActivity.CONTAINER_VIEW_HEIGHT, contentView.height)
        intent.putExtra(MediaActivity.CONTAINER_VIEW_WIDTH, contentView.width)

        val map = HashMap<Int, MediaPositions>()

        // Keys are positions in the media list. Each value records the view's location from
        // `getViewPosition(false)` plus its current size, which is zero if the view has not been
        // laid out yet.
        event.map.forEach {
            val (position, view) = it
            val location = view.getViewPosition(false)
            map[position] = MediaPositions(location[0], location[1], view.width, view.height)
        }

        intent.putExtra(MediaActivity.VIEWS_EXTRA, map as Serializable)

        startActivity(intent)

        // `event.position` must be a valid index into `medias`. The default transition is removed
        // for every media except GIFs.
        if (!event.medias[event.position].isGif) {
            overridePendingTransition(0, 0)
        }
    }

    // Camera management

    protected fun requestCamera() {
        // Without both permissions this only asks for them. `onRequestPermissionsResult` calls
        // back into this method on grant, and the repeated check then passes.
        if (!checkPermissionForCameraAndWrite()) {
            requestPermissionForCameraAndWrite()
        } else {
            sendEvent(VideoEvents.RemoveLocalTrack())
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no app can handle image capture, nothing happens and no error is reported.
            if (cameraIntent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    Logger.log(Logger.Level.ERROR, TAG, "Error during file creation: ${ex.message}", throwable = ex)
                }

                // This is stored even when null, so a failed file creation forgets the previous
                // file and a later capture result is dropped by the `photoFile` check.
                this.photoFile = photoFile

                if (photoFile != null) {
                    // The authority, package name plus ".provider", must match the FileProvider
                    // declared in the manifest, otherwise `getUriForFile` throws.
                    currentUri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", photoFile)
                    val resInfoList = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    // Every activity that can handle the capture intent gets read and write access
                    // to the content URI, so whichever camera app runs can write the photo.
                    for (resolveInfo in resInfoList) {
                        grantUriPermission(resolveInfo.activityInfo.packageName, currentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri)
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE)
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // The name becomes "JPEG_" plus the `yyyyMMdd_HHmmss` stamp plus "_". `createTempFile`
        // appends unique characters and ".jpg`". `Locale.US` keeps the digits ASCII.
        val imageFileName = "JPEG_" + timeStamp + "_"
        // If external storage is unavailable this is null, and `createTempFile` then falls back to
        // the system temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )
    }

    private fun getOutputMediaFile(): Uri? {
        Logger.log(Logger.Level.DEBUG, TAG, "getOutputMediaFile")

        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")

        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun checkPermissionForCameraAndWrite(): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "checkPermissionForCameraAndWrite")
        val resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val resultWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both the camera permission and the write permission must be granted; either one alone
        // counts as missing.
        return resultCamera == PackageManager.PERMISSION_GRANTED && resultWriteStorage == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionForCameraAndWrite() {
        Logger.log(Logger.Level.DEBUG, TAG, "requestPermissionForCameraAndWrite")
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISSION_REQUEST_CODE)
    }

    // Documents management

    protected fun requestPicker(event: PickerEvent) {
        // `pdf` set offers PDFs only; otherwise any image type is offered.
        requestPicker(if (event.pdf) arrayOf(MimeType.PDF) else arrayOf(MimeType.IMAGES))
    }

    protected fun requestPicker(mimeTypes: Array<MimeType>?) {
        // Stored before the permission check so that a retry after a grant reuses the same types.
        currentPickerMimeTypes = mimeTypes
        if (!checkPermissionForDocuments()) {
            requestPermissionForDocuments()
        } else {
            startActivityForResult(getFileChooserIntentForImageAndPdf(mimeTypes), REQUEST_PICKER)
        }
    }

    private fun getFileChooserIntentForImageAndPdf(mimeTypes: Array<MimeType>?): Intent {
        // A null type list becomes an empty array rather than null.
        val mimesTypes: Array<String> = mimeTypes?.map { it.value }?.toTypedArray() ?: arrayOf()
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimesTypes)
        } else {
            intent.type = mimesTypes.joinToString("|")
        }
        return intent
    }

    private fun checkPermissionForDocuments(): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "checkPermissionForDocuments")
        val resultReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        return resultReadStorage == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionForDocuments() {
        Logger.log(Logger.Level.DEBUG, TAG, "requestPermissionForDocuments")
        requestPickerPermissionAsked = true
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, permissions, READ_PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        Logger.log(Logger.Level.DEBUG, TAG, "onRequestPermissionsResult")
        // Both permission codes use the same all-granted test. If any permission is denied, the
        // flow simply stops and nothing is shown.
        if (requestCode == READ_PERMISSION_REQUEST_CODE || requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as from an interrupted request, counts as not granted.
            val allGranted = grantResults.isNotEmpty() && grantResults.fold(true) { allAccepted, result ->
                allAccepted and (result == PackageManager.PERMISSION_GRANTED)
            }
            if (allGranted) {
                if (requestCode == READ_PERMISSION_REQUEST_CODE) {
                    // The picker reopens only when the document permission request set the flag,
                    // using the types remembered in `currentPickerMimeTypes`.
                    if (requestPickerPermissionAsked) {
                        requestPicker(currentPickerMimeTypes)
                    }
                    requestPickerPermissionAsked = true
                } else {
                    // `requestCamera` re-checks the permissions and now goes on to launch the
                    // camera.
                    requestCamera()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.log(Logger.Level.DEBUG, TAG, "onActivityResult $requestCode $resultCode")
        when (requestCode) {
            // A missing data URI, or a MIME type or path that cannot be resolved, ends the flow
            // without calling `uploadRequested`; only the resolver failures are logged.
            REQUEST_PICKER -> if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.data?.let { uri ->
                    getMimeType(uri)?.let { mimeType ->
                        val filename = getFilename(this@BaseActivity, uri)
                        val size = getSize(this@BaseActivity, uri)
                        getPath(uri)?.let { path ->
                            val uploadFile = UploadFile(uri, path, mimeType, filename, size)

                            uploadRequested(uploadFile)
                        }
                    }
                }
            }
            REQUEST_IMAGE_CAPTURE -> if (resultCode == Activity.RESULT_OK) {
                currentUri?.let { _ ->
                    photoFile?.let { file ->
                        getMimeType(currentUri!!)?.let { mimeType ->
                            getPath(Uri.fromFile(File(file.absolutePath)))?.let { path ->
                                val uri = Uri.fromFile(File(file.absolutePath))
                                val filename = file.name
                                // `File.length` returns 0 if the file does not exist.
                                val size = file.length()

                                val uploadFile = UploadFile(uri, path, mimeType, filename, size)
                                uploadRequested(uploadFile)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null path is logged together with the URI and then returned, so callers drop the file.
     */
    private fun getPath(uri: Uri): String? {
        val path = getFilePath(this@BaseActivity, uri)
        if (path == null) {
            logError("The file path must not be null", uri)
        }
        return path
    }

    private fun getMimeType(uri: Uri): String? {
        // `formattedMimeType` runs only when the resolver reports a type; a null type is logged
        // and returned as null.
        val mimeType = contentResolver.getType(uri)?.let { formattedMimeType(it) }
        if (mimeType == null) {
            logError("The file mime type must not be null", uri)
        }
        return mimeType
    }

    private fun logError(errorMessage: String, uri: Uri) {
        val attributes = HashMap<String, String>()
        attributes["uri"] = uri.toString()
        Logger.log(Logger.Level.ERROR, TAG, errorMessage, "Core", attributes)
    }

    // End Documents management

    /**
     * Method that stops the video services
     */
    open fun connectionConflicted() {
        // Kill all video services
        stopService(Intent(this, ThumbnailVideoViewService::class.java))
        // Both video services are stopped. Subclasses such as `MediaActivity` call this and then
        // finish themselves.
        stopService(Intent(this, VideoService::class.java))
    }

    /**
     * The default of true means phones lock to portrait; override it to return false to allow
     * rotation.
     */
    open fun isFullScreenActivity(): Boolean {
        return true
    }
}
