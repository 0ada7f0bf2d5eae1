/*
 * Sends a product review and uploads image or video files, publishing each server reply to
 * LiveData for an observing screen. Both consumers of every call post to the same LiveData, so an
 * observer gets one bean per call, success or failure, with failures built by getErrorBean.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RatingBean
import cn.welrefen.demo.bean.cloud.UploadBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class RatingViewModel : BaseViewModel() {
    val ratingData = MutableLiveData<RatingBean>()
    val uploadData = MutableLiveData<UploadBean>()
    fun addReviews(id: Int, orderId: Int, text: String, rating: Int, images:List<String>)=rxSubscribe(this@RatingViewModel,
        RetrofitClient.serverApi.addReviews(id, orderId, text, rating, images),
        Consumer {
            // The reply body is read as raw text and parsed with Gson into a RatingBean here,
            // rather than arriving as a typed bean.
            val string = it.string()
            val bean = Gson().fromJson(string, RatingBean::class.java)
            ratingData.postValue(bean)


        }, Consumer {
            ratingData.postValue(getErrorBean(it, RatingBean::class.java))

        }
    )
    fun uploadImage(imageFile : File) = rxSubscribe(this@RatingViewModel,
        RetrofitClient.serverApi.uploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)),
        Consumer {

            // Image and video uploads share uploadData; the local path copied onto the result is
            // what lets an observer match a reply to its file.
            it.path = imageFile.path
            uploadData.postValue(it)

        }, Consumer {
            Log.i("打印","上传图片 uploadImage: $it" )
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))

        }
    )
    fun uploadVideo(file : File) = rxSubscribe(this@RatingViewModel,
        RetrofitClient.serverApi.uploadVideo(RequestBody.create(MediaType.parse("multipart/form-data"), file)),
            Consumer {

            it.path = file.path
            uploadData.postValue(it)

        }, Consumer {
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))

        }
    )
}
