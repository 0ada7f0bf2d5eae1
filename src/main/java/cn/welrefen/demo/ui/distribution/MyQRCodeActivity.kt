/*
 * Shows the text passed in the customerId extra and draws that text as a square QR code bitmap 240
 * dp wide.
 */
package cn.welrefen.demo.ui.distribution

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.ui.distribution.vm.QRCodeViewModel
import cn.welrefen.demo.widget.TitleToolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 我的推广二维码
 */
class MyQRCodeActivity : ArchActivity<QRCodeViewModel>() {

    override fun setContentLayout() = R.layout.activity_my_qr_code

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_qr_code)

        // Without that extra the method returns right after the title is set, leaving the text and
        // image views untouched.
        val url = intent.getStringExtra("customerId") ?: return
        findViewById<TextView>(R.id.my_qr_code_tv_url).text = url
        val size = DimensionCompat.dp2px(this, 240f)
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        // The matrix is read row by row: index it maps to x = it % size and y = it / size, so with
        // size 660, index 661 is pixel (1, 1).
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The stride equals size because the pixel array holds exactly size ints per row.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
        findViewById<ImageView>(R.id.my_qr_code_img).setImageBitmap(bitmap)
    }
}
