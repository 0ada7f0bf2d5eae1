/*
 * Scans a QR code with the legacy Camera API. The camera is opened when the preview surface is
 * created and released when the surface is destroyed, and each preview frame goes to zxing until
 * one decodes. The first decoded text is returned to the caller under "SCAN_RESULT" with
 * RESULT_OK, and the screen finishes.
 */
package cn.welrefen.demo.ui.distribution

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * 扫描二维码：相机预览帧(NV21)交给zxing解码，结果以"SCAN_RESULT"返回
 */
@Suppress("DEPRECATION")
class QRCaptureActivity : AbstractActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private var camera: Camera? = null

    override fun initActivity() {}

    override fun setContentLayout() = R.layout.activity_qr_capture

    override fun initView() {
        findViewById<SurfaceView>(R.id.qr_capture_surface).holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = Camera.open().apply {
            setPreviewDisplay(holder)
            setPreviewCallback(this@QRCaptureActivity)
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The frame callback is removed before stopping and releasing, so no frame arrives for a
        // released camera. Nulling the field makes a second destroy do nothing.
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // Only luminance is read, and the first width×height bytes of an NV21 frame are that
        // plane. The source covers the whole preview from offset 0,0 and is not mirrored.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            // A frame without a readable code is skipped, and decoding resumes with the next
            // frame.
            return
        }
        // Detaching the callback keeps later frames from being decoded or finishing the screen a
        // second time.
        camera.setPreviewCallback(null)
        setResult(Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", result.text))
        finish()
    }
}
