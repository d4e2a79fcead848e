/*
 * Shows the signed-in student's profile and lets the user change the avatar or open editor screens
 * for single fields. On each onStart the session token is copied into tempBean and its fields are
 * written into the views, and each edit row serializes that copy to JSON for the screen it opens.
 * The avatar flow goes from a camera permission check to an album pick or a camera capture, then
 * to cropping, file path resolution and an upload through the view model, which asks for temporary
 * credentials when it needs them. Upload progress and results come back as message events, and on
 * success the uploaded object key is verified before the new picture is shown.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CropImageContract
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.TakePhotoContract
import com.dratetia.studentmobilesim.utils.startActivityInFade
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.OssUploader
import unnamed.PersonalProfileBinding
import unnamed.UserSession

/**
 * Fills in the base activity's hooks: fastUI for setup, getLayoutView for the binding,
 * upDateLanguage for labels, showError for failures and subscribeEventBut for upload events.
 */
class PersonalProfileActivity : BaseActivity<PersonalProfileBinding>() {

    /**
     * Holds the working copy of the profile and is replaced on every onStart. Because it is
     * lateinit, reading it before refreshData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var tempBean: TokenBean
    /**
     * Comes from ViewModelProvider in fastUI, so it is scoped to this activity. It handles the
     * upload, the credential fetch and the avatar verification.
     */
    lateinit var viewModel: OssUploader
    /**
     * All four launchers are registered in fastUI. The Activity Result API only accepts
     * registrations made before the activity reaches STARTED, so fastUI must run during creation.
     */
    private lateinit var selectPictureActivity: ActivityResultLauncher<Intent>
    /**
     * Both the album result and the camera result are sent here, so both image sources end in
     * handleCropResult.
     */
    private lateinit var corpPictureActivity: ActivityResultLauncher<Uri>
    private lateinit var takePictureActivity: ActivityResultLauncher<Uri>
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>


    /**
     * Builds the view model, sets the title, registers the four result launchers and wires the row
     * clicks, in that order.
     */
    override fun fastUI() {
        viewModel = ViewModelProvider(this)[OssUploader::class.java]
        initActionBar(
            AppUtils.getInternationalizationString(
                R.string.tit_personal_profile,
                "tit_personal_profile"
            )
        )
        selectPictureActivity =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleSelectPictureResult(it)
            }

        corpPictureActivity = registerForActivityResult(CropImageContract()) {
            handleCropResult(it)
        }

        takePictureActivity = registerForActivityResult(TakePhotoContract()) {
            handleTakePhotoResult(it)
        }

        permissionActivity =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
                handlePermissionResult(
                    results
                )
            }
        // Each id must exist in the inflated layout, because the result of findViewById is used
        // directly. Clicks go to onClick through this activity as the listener.
        listOf(R.id.avatar_set_view, R.id.chinese_name_layout, R.id.english_name_layout, R.id.name_layout,
            R.id.nationality_layout, R.id.language_layout, R.id.email_layout).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun getLayoutView(): PersonalProfileBinding {
        return PersonalProfileBinding.inflate(layoutInflater)
    }

    /**
     * The avatar row goes through the camera permission check. Every other row opens an editor
     * screen and passes tempBean as JSON in the "data" extra.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.avatar_set_view -> {
                val permissions =
                    arrayOf(android.Manifest.permission.CAMERA)
                val hasPermission =
                    AppUtils.checkPermission(this@PersonalProfileActivity, permissions)
                // Without the permission, a one-button dialog asks for it. The grant result only
                // reaches handlePermissionResult, so the user has to tap the avatar again to go
                // on.
                if (!hasPermission) {
                    val dialogUtils = DialogUtils()
                    dialogUtils.showOneProDialog(
                        this, AppUtils.getInternationalizationString(
                            R.string.perm_tip,
                            "perm_tip"
                        ), object : DialogUtils.DialogOneClick {
                            override fun onOK() {
                                permissionActivity.launch(permissions)
                            }
                        }, true, false
                    )
                }

                // With the permission, the user chooses between album and camera. Cancel does
                // nothing.
                if (hasPermission) {
                    val dialogUtils = DialogUtils()
                    dialogUtils.showTwoItemSelectDialog(
                        this,
                        AppUtils.getInternationalizationString(
                            R.string.tit_select_from_album,
                            "tit_select_from_album"
                        ),
                        AppUtils.getInternationalizationString(
                            R.string.tit_photograph,
                            "tit_photograph"
                        ),
                        object : DialogUtils.DialogTwoItemClick {
                            override fun onGraph() {
                                gotoCamera()
                            }

                            override fun onAlbum() {
                                gotoPhoto()
                            }

                            override fun onCancel() {

                            }
                        })
                }
            }

            R.id.chinese_name_layout -> {
                val intent = Intent(this@PersonalProfileActivity, InputTextActivity::class.java)
                // A serialization failure is caught here, and the extra is set to an empty string
                // instead of the JSON.
                val jsonStr = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(),
                        tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", jsonStr)
                // The type code tells InputTextActivity which field to edit: CHANGE_NAME_CN Chinese
                // name, CHANGE_NAME_EN English name, CHANGE_ID_NUMBER ID number, CHANGE_EMAIL email.
                intent.putExtra("type", PersonalProfileActivityKt.CHANGE_NAME_CN)
                startActivityInFade(intent)
            }

            R.id.english_name_layout -> {
                val intent = Intent(this@PersonalProfileActivity, InputTextActivity::class.java)
                val jsonStr = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(),
                        tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", jsonStr)
                intent.putExtra("type", PersonalProfileActivityKt.CHANGE_NAME_EN)
                startActivityInFade(intent)
            }

            R.id.name_layout -> {
                val intent = Intent(this@PersonalProfileActivity, InputTextActivity::class.java)
                val jsonStr = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(),
                        tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", jsonStr)
                intent.putExtra("type", PersonalProfileActivityKt.CHANGE_ID_NUMBER)
                startActivityInFade(intent)
            }

            // This screen gets only the "data" extra and no "type" code. The language row below
            // does the same.
            R.id.nationality_layout -> {
                val intent = Intent(this, SetContinentActivity::class.java)
                val token = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(), tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", token)
                startActivityInFade(intent)
            }

            R.id.language_layout -> {
                val intent = Intent(this@PersonalProfileActivity, SetLanguageActivity::class.java)
                val jsonStr = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(),
                        tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", jsonStr)
                startActivityInFade(intent)
            }

            R.id.email_layout -> {
                val intent = Intent(this@PersonalProfileActivity, InputTextActivity::class.java)
                val jsonStr = try {
                    SerializationUtils.json.encodeToString(
                        TokenBean.serializer(),
                        tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
                intent.putExtra("data", jsonStr)
                intent.putExtra("type", PersonalProfileActivityKt.CHANGE_EMAIL)
                startActivityInFade(intent)
            }

            else -> {}
        }
    }

    /**
     * Only RESULT_OK with a non-null data Uri moves on to cropping. A cancel or a missing Uri ends
     * the flow without any message.
     */
    private fun handleSelectPictureResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            val sourceUri = activityResult.data?.data
            if (sourceUri != null) {
                corpPictureActivity.launch(sourceUri)
            }
        }
    }

    /**
     * A null Uri means cropping returned nothing, and a toast is shown. When neither the DATA
     * column nor uri.path gives a path, nothing is uploaded and no message appears.
     */
    private fun handleCropResult(uri: Uri?) {
        if (uri != null) {
            // 优先尝试从 ContentResolver 获取真实路径
            var filePath: String? = null
            try {
                val projection = arrayOf(android.provider.MediaStore.Images.Media.DATA)
                // The use block closes the cursor, and only the first row is read.
                contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val column_index =
                            cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA)
                        filePath = cursor.getString(column_index)
                    }
                }
            } catch (e: Exception) {
                // 忽略异常，后续尝试 uri.path
            }

            // 如果 ContentResolver 没查到，尝试直接取 path
            if (filePath == null) {
                // For a file Uri this is the filesystem path. For other Uris it may not name a
                // readable file, and uploadImg then rejects it with its exists and canRead check.
                filePath = uri.path
            }

            if (filePath != null) {
                uploadImg(filePath!!)
            }
        } else {
            AppUtils.showToast("裁剪已取消")
        }
    }

    /**
     * A captured photo goes into the same crop launcher as an album pick. A null result ends the
     * flow silently.
     */
    private fun handleTakePhotoResult(uri: Uri?) {
        if (uri != null) {
            corpPictureActivity.launch(uri)
        }
    }

    /**
     * Every permission result, whether granted or not, is passed to the tip dialog. Its OK button
     * opens this app's system details page.
     */
    private fun handlePermissionResult(results: Map<String, Boolean>) {
        DialogUtils().createPermissionTipDialog(this@PersonalProfileActivity,
            results,
            object : DialogUtils.DialogOneClick {
                override fun onOK() {
                    jumpToAppDetailPage(this@PersonalProfileActivity)
                }
            })
    }

    private fun gotoPhoto() {
        val intent =
            Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        selectPictureActivity.launch(intent)
    }

    /**
     * The file name is fixed, so each capture overwrites the one before. The directory is created
     * first so the camera can write the file. The authority, package name plus ".provider", must
     * match a FileProvider of this app, or getUriForFile throws IllegalArgumentException.
     */
    private fun gotoCamera() {
        TCEFileUtils.ensureDirectory(Constant.cachePath)
        val imgFile = File(Constant.cachePath, "take_photo_h.jpg")
        val fileUri = FileProvider.getUriForFile(
            this, packageName + ".provider", imgFile
        )
        takePictureActivity.launch(fileUri)
    }

    /**
     * Reloads the values from UserSession each time the screen becomes visible, for example after
     * returning from an editor screen.
     */
    override fun onStart() {
        super.onStart()
        refreshData()
    }

    /**
     * Posts a MINEFRAGMENT_REFRESH message with no data through the app context when the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppContext.getInstance()
            .postMessage(null, "MINEFRAGMENT_REFRESH")
    }

    /**
     * Must run before update, because update reads tempBean.
     */
    private fun refreshData() {
        tempBean = UserSession.getToken().copy()
        update()
    }

    /**
     * Writes the token fields straight into the views. Nationality and language always use the
     * fields ending in Cn, whatever the current language.
     */
    private fun update() {

        binding.cnNameView.text = tempBean.stuCnname
        binding.enNameView.text = tempBean.stuEnname
        binding.loginNameView.text = tempBean.stuLoginname
        binding.nationalityView.text = tempBean.nationNameCn
        binding.languageView.text = tempBean.languageNameCn
        binding.certNumberView.text = tempBean.stuCertNumber
        binding.emailView.text = tempBean.stuEmail

        ImageUtils.showImgUrl(tempBean.stuHeadimg, binding.avatarView)
    }

    /**
     * An unreadable or missing file, or an exception during the check, shows a toast and returns
     * before any progress dialog opens. After that the dialog stays open until showError or an
     * avatar event in subscribeEventBut closes it.
     */
    private fun uploadImg(filePath: String) {
        try {
            val file = File(filePath)
            if (!file.exists() || !file.canRead()) {
                AppUtils.showToast("资源访问异常")
                return
            }
        } catch (e: Exception) {
            AppUtils.showToast("资源访问异常")
            return
        }

        AppUtils.createProgressDialog(this)
        // Runs in lifecycleScope, so the upload coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(this@PersonalProfileActivity.exceptionHandler) {
            // The lambda calls getSts, which blocks the calling thread until fetchStsData returns
            // the credentials.
            viewModel.uploadFile(filePath, "Avatar") { getSts() }
        }
    }

    /**
     * Sets each label from its string key, so labels follow the current language.
     */
    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_upload_head", binding.uploadHeadView)
        AppUtils.textViewSetValue("tit_chinese_name", binding.chineseNameLabel)
        AppUtils.textViewSetValue("tit_english_name", binding.englishNameLabel)
        AppUtils.textViewSetValue("tit_use_name", binding.useNameLabel)
        AppUtils.textViewSetValue("tit_nationality", binding.nationalityLabel)
        AppUtils.textViewSetValue("tit_mother_tongue", binding.motherTongueLabel)
        AppUtils.textViewSetValue("tit_id_number", binding.idNumberLabel)
        AppUtils.textViewSetValue("tit_email_often", binding.emailLabel)
    }

    /**
     * Closes the progress dialog after the base handling, so a failed request does not leave it on
     * screen.
     */
    override fun showError(errorCode: Int, errorMsg: String?) {
        super.showError(errorCode, errorMsg)
        AppUtils.dismissProgressDialog()
    }

    /**
     * Three event types are handled here and all others are ignored. A progress event rebuilds the
     * dialog with "*$*" in the template replaced by event.data, so data 45 shows the template text
     * with 45 in that place.
     */
    override fun subscribeEventBut(event: MessageEvent) {
        if (event.type == Constant.UPDATEPROGRESS) {
            AppUtils.createProgressDialog(
                this, AppUtils.getInternationalizationString(
                    R.string.unit_uploading,
                    "unit_uploading"
                ).replace("*\$*", event.data.toString())
            )
        } else if (event.type == Constant.UPDATE_AVATAR_FAIL) {
            AppUtils.showToast(
                AppUtils.getInternationalizationString(
                    R.string.lab_modify_fail,
                    "lab_modify_fail"
                )
            )
            AppUtils.dismissProgressDialog()
        } else if (event.type == Constant.UPDATE_AVATAR_SUCCESS) {
            // On success, event.data must be a PutObjectRequest, or the cast throws
            // ClassCastException. The local path is used for display and the object key for
            // verification.
            val data = event.data as PutObjectRequest
            val localPath = data.uploadFilePath
            val urlPath = data.objectKey
            lifecycleScope.launch(this@PersonalProfileActivity.exceptionHandler) {
                // The upload only counts as done when the server verification of the object key
                // returns true.
                val result = viewModel.verifyStudent(urlPath)
                if (result) {
                    AppUtils.showToast(
                        AppUtils.getInternationalizationString(
                            R.string.lab_modify_success,
                            "lab_modify_success"
                        )
                    )
                    // The local file is shown without cache. Camera captures reuse one file name,
                    // so a cached copy could otherwise show the old picture.
                    ImageUtils.showImgUrlForNoCache(localPath, binding.avatarView)
                } else {
                    AppUtils.showToast(
                        AppUtils.getInternationalizationString(
                            R.string.lab_modify_fail,
                            "lab_modify_fail"
                        )
                    )
                }

                // Closes the dialog after either outcome of the verification.
                AppUtils.dismissProgressDialog()
            }
        }
    }

    // 获取sts 临时凭证
    private fun getSts(): STSBean = runBlocking(exceptionHandler) { viewModel.fetchStsData() }
}
