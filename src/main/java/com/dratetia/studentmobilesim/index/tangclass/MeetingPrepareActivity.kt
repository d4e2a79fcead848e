/*
 * Shows a pre-class preparation screen where the student previews the camera, watches a live
 * microphone level meter and plays a test sound before entering the live class. fastUI sets
 * everything up: it asks for camera and microphone permission, reads the CourseLiveBean from the
 * "data" extra, and restores the switch states kept in MmkvStore. Switch changes go through
 * onCheckedChanged into showCamera, closeCamera or showVolume. Opening the camera is asynchronous:
 * showCamera opens a device, stateCallback stores it and calls takePreview, which builds a capture
 * session on the SurfaceView, and isCameraOpening blocks camera switching until that finishes.
 * fastInto loads the course, starts MeetingMainActivity and stores a per-course, per-student flag
 * so that later visits skip this screen.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.SurfaceHolder
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.abs
import kotlin.math.log10

import unnamed.BaseActivity
import unnamed.CourseRepository
import unnamed.MeetingPrepareBinding
import unnamed.MmkvStore
import unnamed.ServerTimeSource
import unnamed.UserSession

class MeetingPrepareActivity : BaseActivity<MeetingPrepareBinding>(),
    CompoundButton.OnCheckedChangeListener,
    SurfaceHolder.Callback {

    /**
     * Course passed in by the caller; it is set in fastUI and read by fastID and fastInto.
     */
    private lateinit var data: CourseLiveBean
    private lateinit var viewModelC: CourseRepository
    private lateinit var viewModelM: ServerTimeSource
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>

    /**
     * Mirrors the video switch; stateCallback checks it so a camera that finishes opening after
     * the switch was turned off gets closed at once.
     */
    private var booCamera: Boolean = false

    /**
     * Mirrors the mic switch and also drives the volume loop in showVolume, which keeps reading
     * only while this is true.
     */
    private var booMic: Boolean = false
    /**
     * True from the openCamera call until the preview session is configured or fails; while it is
     * true the switch-camera button does nothing.
     */
    private var isCameraOpening: Boolean = false

    private var mCameraManager: CameraManager? = null
    private var mCameraDevice: CameraDevice? = null
    /**
     * Filled by initCameraInfo only when the device lists camera id "0" (and "1" for BACKId);
     * otherwise it stays empty.
     */
    private var FRONTId = ""
    private var BACKId = ""
    /**
     * True selects FRONTId and false selects BACKId; the stored value replaces this default once
     * the switches are restored.
     */
    private var direction = true
    /**
     * Set by surfaceCreated; the session callback in takePreview starts no preview until it is
     * true.
     */
    private var surfaceCreated = false
    private var player: MediaPlayer? = null
    private var mAudioRecord: AudioRecord? = null
    /**
     * Coroutine that polls the recorder, kept so a new showVolume call can cancel the previous
     * loop first.
     */
    private var volumeJob: Job? = null


    /**
     * Storage keys whose values are 1 for on and 0 for off, shared with MmkvStore reads and writes
     * in this class.
     */
    companion object {
        const val SWITCH_CAMERA = "SWITCH_CAMERA"
        const val SWITCH_MIC = "SWITCH_MIC"
        const val SWITCH_BARRAGE = "SWITCH_BARRAGE"
        const val SWITCH_DIRECTION = "SWITCH_DIRECTION"
    }

    /**
     * Replaces the static labels with the strings that AppUtils resolves for the current language.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        binding.tvcamera.text =
            AppUtils.getInternationalizationString(R.string.tit_camera, "tit_camera")
        binding.tvcameraDirectionValue.text =
            AppUtils.getInternationalizationString(R.string.tit_direction, "tit_direction")
        binding.tvmic.text = AppUtils.getInternationalizationString(R.string.tit_mic, "tit_mic")
        binding.tvTestSound.text =
            AppUtils.getInternationalizationString(R.string.tit_test_sound, "tit_test_sound")
        binding.btnIntoClass.text =
            AppUtils.getInternationalizationString(R.string.tit_into_class, "tit_into_class")
    }

    /**
     * Reapplies the immersive full-screen flags on each resume, because the system can clear them
     * while the activity is in the background.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun fastUI() {
        viewModelM = ViewModelProvider(this)[ServerTimeSource::class.java]
        viewModelC = ViewModelProvider(this)[CourseRepository::class.java]
        // Posted so the sizes are read after layout, when the preview view has its real width and
        // height.
        binding.previewView.post { initParams() }
        // Runs before data is assigned below, but its only follow-up, restoreSwitchStates, is
        // posted to the view queue, so it runs after fastUI returns and data is set.
        checkPermission()
        permissionActivity =
            this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // The tip dialog reports whether the permissions were granted; on refusal its OK
                // button opens the app settings page and closes this screen.
                val rel = DialogUtils().createPermissionTipDialog(
                    this,
                    it,
                    object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            this@MeetingPrepareActivity.jumpToAppDetailPage(this@MeetingPrepareActivity)
                            finish()
                        }
                    }
                )
                if (rel) {
                    // Restores the switches as restoreSwitchStates does, but without the
                    // fast-entry check; setting isChecked calls onCheckedChanged only when the
                    // value actually changes.
                    booCamera = MmkvStore.mmkv.getInt(SWITCH_CAMERA, 0) == 1
                    booMic = MmkvStore.mmkv.getInt(SWITCH_MIC, 0) == 1
                    direction = MmkvStore.mmkv.getInt(SWITCH_DIRECTION, 0) == 1
                    binding.switchVideo.isChecked = booCamera
                    binding.switchMic.isChecked = booMic
                }
            }
        // The typed getParcelableExtra overload exists from API 33 on; both branches throw if the
        // extra is missing.
        data =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "data",
                CourseLiveBean::class.java
            )!!
            else intent.getParcelableExtra("data")!!
        binding.switchMic.setOnCheckedChangeListener(this)
        binding.switchVideo.setOnCheckedChangeListener(this)
        binding.previewView.holder.addCallback(this)
        binding.ivSwitchCamera.setOnClickListener(this)
        binding.btnTestSound.setOnClickListener(this)
        binding.ivReturn.setOnClickListener(this)
        binding.btnIntoClass.setOnClickListener(this)
        initCameraInfo()
        AppUtils.showSuccessSnackbar(
            binding.root,
            AppUtils.getInternationalizationString(R.string.tit_friendly_tips, "tit_friendly_tips")
        )
    }

    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
        AppUtils.dismissProgressDialog()
    }

    /**
     * Sizes are shared through Constant and MeetingMainActivity for the next screen. For example,
     * a 1920x1080 preview gives a camera view of 135 by 240, since 1080 × 0.125 = 135 and 135 / 9
     * × 16 = 240, and scale factors of 2.0 each against a 3840x2160 frame.
     */
    private fun initParams() {
        Constant.canW = binding.previewView.width
        Constant.canH = binding.previewView.height

        Constant.cameraViewHeight = (Constant.canH * 0.125).toInt()
        Constant.cameraViewWidth = (Constant.cameraViewHeight / 9.0 * 16.0).toInt()

        MeetingMainActivity.scaleW = 3840.0F / Constant.canW
        MeetingMainActivity.scaleH = 2160.0F / Constant.canH
    }

    /**
     * Without both permissions this only shows a non-cancellable tip whose OK launches the
     * request, and the result callback in fastUI takes over; with them, the stored states are
     * restored.
     */
    private fun checkPermission() {
        val permissionList = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        if (!AppUtils.checkPermission(this, permissionList)) {
            DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(R.string.perm_tip3, "perm_tip3"),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        permissionActivity.launch(permissionList)
                    }
                },
                false
            )
            return
        }
        binding.root.post { restoreSwitchStates() }
    }

    override fun getLayoutView(): MeetingPrepareBinding {
        return MeetingPrepareBinding.inflate(layoutInflater)
    }

    /**
     * Each toggle is persisted at once, so the next visit and the permission callback restore the
     * same state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.switch_mic -> {
                booMic = isChecked
                // Turning the mic off ends the polling loop through booMic, and the bar is cleared
                // here because that loop writes no final value.
                if (booMic) showVolume() else binding.pbVolume.progress = 0
                MmkvStore.putInt(
                    if (booMic) 1 else 0,
                    SWITCH_MIC
                )
            }

            R.id.switch_video -> {
                booCamera = isChecked
                if (booCamera) showCamera()
                else {
                    closeCamera()
                    // Hides and reshows the preview after the camera is closed.
                    binding.previewView.visibility = View.INVISIBLE
                    binding.previewView.visibility = View.VISIBLE
                }
                MmkvStore.putInt(if (booCamera) 1 else 0, SWITCH_CAMERA)
            }

            else -> {}
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_return -> {
                finish()
            }

            // The first tap creates the player and starts it once asynchronous preparation
            // finishes; later taps toggle between pause and play on the same player.
            R.id.btn_test_sound -> {
                if (null == player) {
                    player = MediaPlayer()
                    player?.setDataSource("https://cdn.example/demo/AudioTest.mp3")
                    player?.setOnPreparedListener { it.start() }
                    player?.prepareAsync()
                } else {
                    player?.apply {
                        if (isPlaying) pause() else start()
                    }
                }
            }

            R.id.ivSwitchCamera -> {
                // Ignored while the camera is off or still opening, so that two opens never
                // overlap.
                if (!booCamera || isCameraOpening) return
                direction = !direction
                MmkvStore.putInt(
                    if (direction) 1 else 0,
                    SWITCH_DIRECTION
                )
                showCamera()
            }

            R.id.btnIntoClass -> {
                // Clearing booMic stops the volume loop and its recorder, and the camera is closed
                // before the class screen is opened.
                booMic = false
                closeCamera()
                fastInto()
            }

            else -> {}
        }
    }

    /**
     * When the fast-entry flag for this course and student is 1, the preparation screen is skipped
     * and the class is entered directly.
     */
    private fun restoreSwitchStates() {
        val fastID = fastID()
        if (MmkvStore.mmkv.getInt(fastID, 0) == 1) {
            fastInto()
        } else {
            booCamera = MmkvStore.mmkv.getInt(SWITCH_CAMERA, 0) == 1
            booMic = MmkvStore.mmkv.getInt(SWITCH_MIC, 0) == 1
            direction = MmkvStore.mmkv.getInt(SWITCH_DIRECTION, 0) == 1
            binding.switchVideo.isChecked = booCamera
            binding.switchMic.isChecked = booMic
        }
    }

    /**
     * Key for the fast-entry flag, made by joining the course live id and the student id, for
     * example "12" and "34" give "1234".
     */
    private fun fastID(): String {
        return data.courseLiveId + UserSession.getToken().stuId
    }

    /**
     * Repository failures go to the base class exception handler; the flag is written only after
     * the new activity has been started.
     */
    private fun fastInto() {
        lifecycleScope.launch(getExceptionHandler()) {
            val public = data.liveType == "public"
            val courseInfo =
                if (public) viewModelC.getPublicCourseLive(data.courseLiveId) else viewModelC.getCourseLive(data.courseLiveId)
            try {
                // The returned id must parse as an Int; if it does not, an error is shown and the
                // student stays on this screen.
                courseInfo.courseLiveId.toInt()
            } catch (e: Throwable) {
                showError(-1, "课程ID无效，无法进入课堂")
                return@launch
            }
            MmkvStore.putString(
                "course_room_id",
                courseInfo.courseLiveId
            )
            val intent = Intent(
                this@MeetingPrepareActivity,
                MeetingMainActivity::class.java
            )
            intent.putExtra("data", courseInfo)
            startActivity(intent)
            finish()
            MmkvStore.putInt(1, fastID())
        }
    }

    /**
     * Only onOpened and onError change state here; a disconnect leaves the fields as they are.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onDisconnected(camera: CameraDevice) {}
        override fun onError(camera: CameraDevice, error: Int) {
            isCameraOpening = false
        }

        override fun onOpened(camera: CameraDevice) {
            // The switch may have been turned off, or the screen closed, while the open was
            // pending, so the new device is released instead of being previewed.
            if (!booCamera || isFinishing || isDestroyed) {
                camera.close()
                isCameraOpening = false
                return
            }
            mCameraDevice = camera
            takePreview()
        }
    }

    /**
     * If the camera list cannot be read, the array stays empty and both ids keep their empty
     * default.
     */
    private fun initCameraInfo() {
        mCameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        var cameraIdList = arrayOf<String>()
        try {
            cameraIdList = mCameraManager!!.cameraIdList
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        for (id in cameraIdList) {
            if (id == "0") {
                FRONTId = id
            } else if (id == "1") {
                BACKId = id
            }
        }
    }

    /**
     * Uses the SessionConfiguration API from API 28 on, with callbacks on the main executor, and
     * the surface-list overload below that; in both cases the only output is the preview surface.
     */
    private fun takePreview() {
        try {
            // 创建预览需要的CaptureRequest.Builder
            // 设置预览画面显示到哪个Surface上
            val sessionStateCallback: CameraCaptureSession.StateCallback =
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Toast.makeText(
                            this@MeetingPrepareActivity,
                            "配置失败",
                            Toast.LENGTH_SHORT
                        ).show()
                        isCameraOpening = false
                    }

                    override fun onConfigured(session: CameraCaptureSession) {
                        // The preview is targeted only once the SurfaceView surface exists.
                        if (!surfaceCreated) return
                        try {
                            val previewRequestBuilder =
                                mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                            previewRequestBuilder?.addTarget(binding.previewView.holder.surface)
                            previewRequestBuilder?.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                            )
                            val build = previewRequestBuilder?.build()
                            if (build != null) {
                                // The repeating request keeps sending preview frames until the
                                // session or device is closed.
                                session.setRepeatingRequest(build, null, null)
                            }
                            isCameraOpening = false
                        } catch (e: CameraAccessException) {
                            e.printStackTrace()
                            isCameraOpening = false
                        }
                    }
                }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val sessionConfig = SessionConfiguration(
                    SessionConfiguration.SESSION_REGULAR,
                    listOf(OutputConfiguration(binding.previewView.holder.surface)),
                    mainExecutor, sessionStateCallback
                )
                mCameraDevice?.createCaptureSession(sessionConfig)
            } else {
                mCameraDevice?.createCaptureSession(
                    listOf(binding.previewView.holder.surface),
                    sessionStateCallback, null
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes any open device first, which is what lets the switch button reopen on the other lens;
     * an exception from openCamera, for example for an empty id, clears the opening flag.
     */
    private fun showCamera() {
        try {
            mCameraDevice?.close()
            val resolvedId = if (direction) FRONTId else BACKId
            isCameraOpening = true
            mCameraManager?.openCamera(resolvedId, stateCallback, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            isCameraOpening = false
        }
    }

    private fun showVolume() {
        // 16 kHz, 16-bit PCM; one buffer of the minimum size is read on each pass, so each pass
        // measures only the most recent chunk of audio.
        val mMinBufferSize =
            AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
        val buffer = ByteArray(mMinBufferSize)
        // The recorder is created once and reused each time the mic is switched on; it is released
        // only in onDestroy.
        mAudioRecord = mAudioRecord ?: AudioRecord(
            MediaRecorder.AudioSource.MIC,
            16000, AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize
        )
        volumeJob?.cancel()
        mAudioRecord!!.startRecording()
        // Reads on a background dispatcher and updates the bar on the main thread about every 200
        // ms; after booMic turns false the loop exits and stops recording.
        volumeJob = lifecycleScope.launch(Dispatchers.Default) {
            while (booMic) {
                mAudioRecord?.read(buffer, 0, mMinBufferSize)
                val volume = calculateVolume(buffer)
                val progress = toProgressValue(volume).toInt()
                withContext(Dispatchers.Main) {
                    binding.pbVolume.progress = progress
                }
                delay(200)
            }
            withContext(Dispatchers.Main) { mAudioRecord?.stop() }
        }
    }

    /**
     * Maps a level of 15 to 0 and 35 to 100, linearly, so 25 gives 50; levels below 15 give
     * negative values.
     */
    private fun toProgressValue(volume: Double): Double {
        return ((volume - 15) / 20.0 * 100.0)
    }

    // Reads the buffer as 16-bit little-endian samples
    private fun calculateVolume(buffer: ByteArray): Double {
        // Adds up the magnitude of each sample, with abs covering negative ones, to average the
        // loudness over the buffer.
        var sum = 0.0
        var i = 0
        while (i < buffer.size) {
            var value = (buffer[i].toInt() and 0xFF) + (buffer[i + 1].toInt() shl 8)
            if (value >= 32768) {
                value = 65535 - value
            }
            sum += abs(value.toDouble())
            i += 2
        }

        val average = sum / (buffer.size / 2)
        // The +1 keeps silence at 0 instead of log10(0); an average magnitude of 99 gives 10 ×
        // log10(100) = 20, which toProgressValue turns into 25.
        return 10 * log10(average + 1)
    }

    /**
     * Clears the field so that later close calls and showCamera see no open device.
     */
    private fun closeCamera() {
        mCameraDevice?.apply {
            close()
            mCameraDevice = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // Applies the same immersive flags as onResume.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceCreated = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    /**
     * Releases the test player, the recorder and any open camera when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        mAudioRecord?.stop()
        mAudioRecord?.release()
        closeCamera()
    }
}
