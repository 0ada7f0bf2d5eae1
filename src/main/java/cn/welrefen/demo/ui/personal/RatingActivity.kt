/*
 * Collects a review for an order (text, star rating and up to six uploaded pictures or videos) and
 * submits it through the view model. initView reads the ids from the intent and binds a
 * three-column grid to imagPath, initListener wires adding, removing and submitting, and
 * initLiveDate reacts to the upload and submit results. Each successful upload appends to three
 * parallel lists, and submission sends the collected upload codes.
 */
package cn.welrefen.demo.ui.personal

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.ImageAdapter
import cn.welrefen.demo.ui.personal.vm.RatingViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.GridDecoration
import com.torronix.pic_video.PicVideoTools
import com.huantansheng.easyphotos.utils.uri.UriUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_rating.*
import java.io.File

class RatingActivity: ArchActivity<RatingViewModel>() {

    /**
     * Filled from the extras in initView; Bundle.getInt yields 0 for a missing key, and commit
     * dereferences both with !!.
     */
    private var id: Int? = null
    private var orderId: Int? = null
    private lateinit var imageAdapter: ImageAdapter

    /**
     * Parallel lists: the upload observer appends one entry to each, so index i in all three
     * describes the same attachment, and removal deletes that index from each.
     */
    private var imagData:ArrayList<String> = arrayListOf()
    private var imagUplode:ArrayList<String> = arrayListOf()
    private var imagPath:ArrayList<String> = arrayListOf()

    override fun initView() {

        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.rating)

        intent.extras ?: return

        // Set first so leaving the screen reports RESULT_CANCELED; only a successful submission
        // replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        id = intent.extras!!.getInt("id")
        orderId = intent.extras!!.getInt("orderId")

        // The adapter shares the imagPath list itself, so changing that list and calling
        // notifyDataSetChanged refreshes the grid.
        imageAdapter = ImageAdapter(this, imagPath)
        val gridmanager = GridLayoutManager(this, 3)
        gridmanager.orientation = GridLayoutManager.VERTICAL// 设置为垂直方向

        video_photo_rc.layoutManager = gridmanager
        video_photo_rc.adapter = imageAdapter
        video_photo_rc.addItemDecoration(GridDecoration(DimensionCompat.dp2px(this, 0.5f)))
    }

    override fun setContentLayout(): Int  = R.layout.activity_rating

    override fun initListener() {

        imageAdapter.setAddListener {
            // The three permissions are requested together, and RxPermissions emits true only when
            // all are granted.
            val disposable = RxPermissions(this) 
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        selectPic()
                    } else {
                        toastShort(getString(R.string.no_authority))
                    }
                }
            subscribeEvent(disposable)
        }

        // The index is applied to all three lists so they stay aligned.
        imageAdapter.setRemoveListenner {
            imagData.removeAt(it)
            imagPath.removeAt(it)
            imagUplode.removeAt(it)
            imageAdapter.notifyDataSetChanged()
        }

        rating_btn.setOnClickListener { 
            commit()
        }
    }

    override fun initLiveDate() {
        val ratingData = viewModel.ratingData
        // On success the screen finishes with RESULT_OK; on failure it stays open so the user can
        // resubmit.
        ratingData.observe(this, Observer { ratingBean ->
            dismissLoadingDialog()
            if (ratingBean!!.errorCode == HttpCode.SUCCESS.code){
                toastShort(ratingBean.message)
                setResult(Activity.RESULT_OK)
                finish()
            }else{
                toastShort(ratingBean.message)
            }
        })

        viewModel.uploadData.observe(this, Observer {
            if(it!!.errorCode == HttpCode.SUCCESS.code){
                imagData.add(it.url)
                imagUplode.add(it.code)
                imagPath.add(it.path)

                imageAdapter.notifyDataSetChanged()
            }else{
                toastShort(it.message)
            }
            // The dialog is dismissed for both outcomes, after the lists are updated.
            dismissLoadingDialog()
        })
    }

    fun selectPic(){
        // The picker opens only while fewer than six attachments exist; at six the tap does
        // nothing.
        if(imagData.size<6){
            val videoPhotoTools = PicVideoTools(this)
            videoPhotoTools.select(true,1) {
                it.forEach{ photo ->
                    val compressPath = UriUtils.getPathByUri(this@RatingActivity, Uri.parse(photo.path))
                    Log.i("打印","选择图片或视频 compressPath:$compressPath   size:${photo.size}")
                    if (photo.type.contains("video")){//视频
                        val videoFile = File(compressPath)
                        // The limit is 5*1024*1024 = 5,242,880 bytes, so a 6 MB video only shows
                        // the toast and is not uploaded.
                        if(videoFile.exists() && videoFile.length()<=5*1024*1024){
                            viewModel.uploadVideo(videoFile)
                            showLoadingDialog()
                        }else{
                            toastShort("视频大小不能超过5M")
                        }
                    }else if(photo.type.contains("image") || photo.type.contains("gif")){//图片
                        val videoFile = File(compressPath)
                        viewModel.uploadImage(videoFile)
                        showLoadingDialog()
                    }
                }
            }
        }
    }
    private fun commit() {
        val contenET = rating_et.text.toString()
        val rating = rating_rtb.rating

        // Text needs at least five characters and must not be blank, so "abcd" fails; a rating of
        // 0.5 fails the next check.
        if(contenET.isBlank() || contenET.length<5){
            toastShort(R.string.review_length_err)
        }else if(rating<1){
            toastShort(R.string.rating_number_err)
        }else{
            // toInt truncates the rating, so 3.5 stars is sent as 3.
            viewModel.addReviews(id!!,orderId!!, contenET, rating.toInt(), imagUplode)
            showLoadingDialog()
        }
    }
}
