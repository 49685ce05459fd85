/*
 * Shows a shop's payment QR code. onStart passes the shop id, name and logo URL as extras. onInit
 * loads the logo, sets the name and draws a square QR bitmap encoding a pay link that ends in the
 * shop id.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.core.qrcode.QrCodeGenerator
import app.image.ImageLoader
import app.util.ScreenUtils
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.view.layout.MyNavigation

/**
 * The shop's payment QR code; the home page scanner opens the pay screen for its link.
 */
class MyCollectionCodeActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity, martId: Int, martName: String, logo: String) {
            val intent = Intent(activity, MyCollectionCodeActivity::class.java)
            intent.putExtra("martId", martId)
            intent.putExtra("martName", martName)
            intent.putExtra("logo", logo)
            activity.startActivity(intent)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_my_collection_code
    }

    override fun onInit() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("我的收款码")
        ImageLoader.loadImage(findViewById<ImageView>(R.id.act_my_collection_code_img_logo), intent.getStringExtra("logo") ?: "")
        findViewById<TextView>(R.id.act_my_collection_code_tv_name).text = intent.getStringExtra("martName")
        // 200 dp converted to pixels and used for both width and height, so the code is square and
        // the same physical size at any screen density.
        val size = ScreenUtils.dp2px(200f)
        // A launch without a martId extra gets -1, and that value ends up inside the encoded link.
        findViewById<ImageView>(R.id.act_my_collection_code_img_qr_code).setImageBitmap(
            QrCodeGenerator.encode(QrCodeGenerator.INSTANCE, "https://www.wuchanlian.com/pay/?martId=" + intent.getIntExtra("martId", -1), size, size, null, 8)
        )
    }

    override fun onSetClick() {
    }
}
