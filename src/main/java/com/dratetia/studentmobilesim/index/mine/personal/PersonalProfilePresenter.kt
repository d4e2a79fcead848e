/*
 * Uploads a chosen image as the user's avatar in three dependent steps on an IO thread: obtain the
 * storage authorization, upload the file with a resumable upload, then register the stored object
 * key with the app server. Only when all three succeed does the view receive the uploaded
 * location; any failure calls uploadImgFailure. The view is weakly held.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.oss.OssService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class PersonalProfilePresenter(ppfv : PersonalProfileContract.View) : PersonalProfileContract.Presenter{

	private val weakReference : WeakReference<PersonalProfileContract.View> = WeakReference(ppfv)
	private val view : PersonalProfileContract.View?
		get() = weakReference.get()
	override fun start() {

	}

	fun uploadImg(filePath: String){
		Observable.create<String> { emitter ->
			//更新sts
			val ossAuthoBean = OssService.getOssAuthoBean()
			if (ossAuthoBean == null || !TextUtils.equals("yes", ossAuthoBean.success)){
				emitter.onError(Throwable())
			}else{
				//上传图片
				val result = OssService.resumableUpload(ossAuthoBean.content, filePath)
				if (result == null){
					emitter.onError(Throwable())
				}else{
					//上传至服务器
					val s = HttpHelper.doUploadHeadImg(result.objectKey)
					val uploadImgBean = Gson().fromJson(s, BaseBean::class.java)
					if (TextUtils.equals("yes",uploadImgBean.success)){
						emitter.onNext(result.location)
					}else{
						emitter.onError(Throwable())
					}
				}
			}
			emitter.onComplete()
		}.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<String>{
					override fun onComplete() {
					}

					override fun onSubscribe(d: Disposable) {
					}

					override fun onNext(path: String) {
						view?.uploadImgComplete(path)
					}

					// Every error path above raises a Throwable without a message, so the view
					// cannot tell which step failed.
					override fun onError(e: Throwable) {
						view?.uploadImgFailure()
					}

				})

	}

}
