/*
 * Lets a user manage up to six pictures for a goods item in a grid and save them through the
 * model. The list passed in is copied into mList, and an empty-path placeholder is appended as the
 * last entry. The grid shows only the first six entries, so the placeholder disappears once six
 * pictures exist. Adding a picture goes through the camera permission check, PhotoPicker's dialog,
 * onActivityResult, compression and upload, and the new entry is inserted before the placeholder.
 * Saving drops blank paths, rewrites the image list in the goods data and sends the pictures
 * through the model; the static callback fires after a stored picture is deleted or the pictures
 * are saved.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.GridView
import android.widget.Toast
import app.base.BaseApplication
import app.dialog.PhotoPicker
import app.dialog.TitleDialog
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.ShopGoodsAddPicModel
import com.quasaro.wuchanlian.view.adapter.AdpShopGoodsAddPic
import java.util.ArrayList

class ShopGoodsAddPicActivity : MyActivity() {

    private val mModel = ShopGoodsAddPicModel()

    /**
     * Holds the picture entries followed by one placeholder with an empty path, which stays last
     * because uploads insert at size - 1.
     */
    private val mList: ArrayList<ShopGoodsAddPicModel.ShopGoodsPicAddData> = ArrayList()
    /**
     * The delete handler receives the tapped position. An entry with picId 0, as every picture
     * added on this screen is created, is removed locally without a server call. Otherwise the
     * model deletes it first, and the entry is removed only in its success callback.
     */
    private val mAdapter: AdpShopGoodsAddPic =
        AdpShopGoodsAddPic(this, R.layout.list_shop_goods_add_pic_item) {
            if (mList[it].picId == 0) {
                mList.removeAt(it)
                onUpdateGridView()
            } else {
                mModel.onDeleteShopGoodsPic(
                    this,
                    mList[it].picId,
                    mList[it].path
                ) {
                    onPicUpdateCallBack?.invoke()
                    mList.removeAt(it)
                    onUpdateGridView()
                }
            }
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 0 is the one passed to requestPermissions in the grid click handler. Only CAMERA is
        // requested, so the loop runs once and either opens the picker or shows a toast.
        when (requestCode) {
            0 -> {
                for (results in grantResults) {
                    when (results) {
                        PackageManager.PERMISSION_GRANTED -> {
                            PhotoPicker.showChoiceDialog(this)
                        }
                        else -> {
                            Toast.makeText(BaseApplication.instance, "请打开摄像头权限", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    fun onUpdateGridView() {
        // Five pictures plus the placeholder make six entries, and all are shown. Six pictures
        // plus the placeholder make seven, so subList(0, 6) hides the placeholder.
        if (mList.size > 6) {
            mAdapter.setDataAndUpDate(mList.subList(0, 6))
        } else {
            mAdapter.setDataAndUpDate(mList)
        }
    }

    /**
     * Only RESULT_OK with request codes 1000 to 1002 is handled. PhotoPicker reads the result, the
     * picture is compressed and uploaded, and the value the upload returns becomes the path of a
     * new entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    1000,
                    1001,
                    1002 -> {
                        PhotoPicker.instance.handleResult(
                            this,
                            null,
                            requestCode,
                            data,
                            {
                                PhotoPicker.compressPic(this, it, 6144) { id ->
                                    PublicModel.onUpPic(this, id) {
                                        // Inserting at size - 1 keeps the placeholder last: [a, b,
                                        // placeholder] becomes [a, b, new, placeholder]. picId 0
                                        // sends a later delete down the local-only branch.
                                        mList.add(
                                            mList.size - 1,
                                            ShopGoodsAddPicModel.ShopGoodsPicAddData(0, 0, it)
                                        )
                                        onUpdateGridView()
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onGetContentViewLayoutId(): Int = R.layout.activity_shop_goods_add_pic

    override fun onInit() {
        findViewById<GridView>(R.id.act_shop_goods_add_pic_grid_view).adapter = mAdapter

        // The goods data is optional; when it is absent, the model keeps the mGoodsAddOrUpdateData
        // it already holds.
        val data = intent.getSerializableExtra("goodsAddOrUpdateData") as? GoodsAddOrUpdateData
        if (data != null) {
            mModel.mGoodsAddOrUpdateData = data
        }

        @Suppress("UNCHECKED_CAST")
        val list =
            intent.getSerializableExtra("list") as ArrayList<ShopGoodsAddPicModel.ShopGoodsPicAddData>

        // The entry appended below acts as the add-picture slot, and its blank path keeps it out
        // of what is saved.
        mList.clear()
        mList.addAll(list)

        mList.add(ShopGoodsAddPicModel.ShopGoodsPicAddData(0, 0, ""))
        onUpdateGridView()
    }

    override fun onSetClick() {
        findViewById<GridView>(R.id.act_shop_goods_add_pic_grid_view)
            .setOnItemClickListener { _, view, position, _ ->
                // Six pictures and the hidden add slot: the limit is reached, so no picker opens.
                if (mList.size > 6) return@setOnItemClickListener
                // Below API 23 the camera permission is granted at install. canGo is read before
                // any request, so the first tap only asks for permission; the picker then opens
                // from onRequestPermissionsResult once granted.
                var canGo = Build.VERSION.SDK_INT < 23
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        canGo = true
                    }
                }

                // Request code 0 routes the user's answer to onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23 &&
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
                }

                if (canGo) {
                    PhotoPicker.showChoiceDialog(this)
                }

            }

        findViewById<MaterialButton>(R.id.act_shop_goods_add_pic_tv_save).setOnClickListener {
            // Filtering blank paths drops the placeholder, so an empty result means no real
            // picture is present.
            val picList = mList.filter { !it.path.isBlank() }

            if (picList.isEmpty()) {
                TitleDialog.instance.show(this@ShopGoodsAddPicActivity, null, "请选择图片")
                return@setOnClickListener
            }

            // The goods data's images are replaced, not merged, so pictures deleted here disappear
            // from it too.
            mModel.mGoodsAddOrUpdateData.images.clear()
            mModel.mGoodsAddOrUpdateData.images.addAll(
                mList.filter { !it.path.isBlank() }.map { it.path }
            )

            mModel.onUpdateGoodsInfo(this,
                mList.filter { !it.path.isBlank() }
            ) {
                // After the model reports success, the caller is notified and the returned message
                // is shown in a dialog.
                onPicUpdateCallBack?.invoke()
                TitleDialog.instance.show(
                    this, null,
                    it
                )
            }
        }
    }

    companion object {
        /**
         * Static, so the screen that starts this one sets it; it is invoked after a stored picture
         * is deleted and after saving.
         */
        var onPicUpdateCallBack: (() -> Unit)? = null

        /**
         * The extra keys used here must match the ones onInit reads back.
         */
        fun onStart(
            activity: Activity,
            goodsAddOrUpdateData: GoodsAddOrUpdateData,
            list: ArrayList<ShopGoodsAddPicModel.ShopGoodsPicAddData>
        ) {
            val intent = Intent(activity, ShopGoodsAddPicActivity::class.java)
            intent.putExtra("goodsAddOrUpdateData", goodsAddOrUpdateData)
            intent.putExtra("list", list)
            activity.startActivity(intent)
        }
    }
}
