/*
 * Edits a goods item's text introduction and its photo grid. It is started through onStart with a
 * GoodsAddOrUpdateData extra, which onInit copies into mModel before filling the editor and the
 * character counter. The grid first shows only an empty placeholder entry, until onGetGoodsInfoPic
 * replaces the list with the server's photos followed by a fresh placeholder. A picked photo is
 * compressed, uploaded and saved together with every other non-blank path, and then the list is
 * reloaded. Saving sends the text through the model, returns it as the "content" extra and
 * finishes the screen.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.example.xutils.view.MyGridView
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.ShopGoodsAddOrUpdateModel
import com.quasaro.wuchanlian.model.ShopGoodsAddPicModel.ShopGoodsPicAddData
import com.quasaro.wuchanlian.view.adapter.AdpShopGoodsAddPic

import app.base.BaseApplication
import app.dialog.PhotoPicker
import app.dialog.TitleDialog

class ShopGoodsAddContentActivity : MyActivity() {
    // 商品对象
    private val mModel = ShopGoodsAddOrUpdateModel()
    // 照片集合
    private val mList = ArrayList<ShopGoodsPicAddData>()
    // 适配器
    private val mAdapter = AdpShopGoodsAddPic(this, R.layout.list_shop_goods_add_pic_item) { index ->
        if (mList[index].picId == 0) {
            // 删除照片
            mList.removeAt(index)
            // 更新视图
            onUpdateGridView()
        } else {
            // 删除照片
            mModel.onDeleteGoodsInfoPic(this, mList[index].goodsId, mList[index].picId, mList[index].path) {
                // 删除照片
                mList.removeAt(index)
                // 更新视图
                onUpdateGridView()
            }
        }
    }

    companion object {
        /**
         * The caller receives the edited text in its onActivityResult under requestCode, and the
         * extra key here must match the one read in onInit.
         */
        fun onStart(activity: Activity, goodsAddOrUpdateData: GoodsAddOrUpdateData, requestCode: Int) {
            val intent = Intent(activity, ShopGoodsAddContentActivity::class.java)
            intent.putExtra("goodsAddOrUpdateData", goodsAddOrUpdateData)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 0 matches the camera request made in onSetClick; an empty grantResults
            // (an interrupted request) counts as denied.
            0 -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // This runs only after the user answers the request issued from the grid click, so
                // tapping the add cell once is enough to reach the picker.
                PhotoPicker.showChoiceDialog(this)
            } else {
                Toast.makeText(BaseApplication.instance, "请打开摄像头权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_goods_add_content
    }

    /**
     * A missing or differently typed extra makes the cast below throw, so this screen must be
     * opened through onStart.
     */
    override fun onInit() {
        // 获取对象
        mModel.mGoodsAddOrUpdateData = intent.getSerializableExtra("goodsAddOrUpdateData") as GoodsAddOrUpdateData
        // 设置内容
        findViewById<EditText>(R.id.act_shop_goods_add_content_edt_content).setText(mModel.mGoodsAddOrUpdateData.introduce)
        // 设置内容
        findViewById<TextView>(R.id.act_shop_goods_add_content_tv_number).text = "${mModel.mGoodsAddOrUpdateData.introduce.length}/ 5000"
        // 初始化gridView
        findViewById<MyGridView>(R.id.act_shop_goods_add_content_my_gridview_pic).adapter = mAdapter
        // One placeholder entry (goodsId 0, picId 0, blank path) is shown at once so the grid has
        // its add cell before the network load returns.
        mList.clear()
        mList.add(ShopGoodsPicAddData(0, 0, ""))
        mAdapter.setDataAndUpDate(mList)
        // 获取商品照片
        onGetGoodsInfoPic()
    }

    override fun onSetClick() {
        // 内容输入框监听
        findViewById<EditText>(R.id.act_shop_goods_add_content_edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // The count is the current text length against 5000 and is only displayed, for
                // example "12/ 5000" after twelve characters.
                findViewById<TextView>(R.id.act_shop_goods_add_content_tv_number).text = "${text.toString().length}/ 5000"
            }
        })
        // gridview添加商品照片点击
        findViewById<MyGridView>(R.id.act_shop_goods_add_content_my_gridview_pic).setOnItemClickListener { parent, view, position, id ->
            // Six photos and the hidden placeholder: the limit is reached, so no picker opens.
            if (mList.size > 6) return@setOnItemClickListener
            // Below 6.0 the camera permission is granted at install.
            var granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

            // 6.0才用动态权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //进入到这里代表没有权限.
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
                        }
                    }
                } else {
                    // granted is set only when the camera permission is already granted; when
                    // a request is made, the dialog is opened later from
                    // onRequestPermissionsResult instead.
                    granted = true
                }
            }
            if (granted) {
                PhotoPicker.showChoiceDialog(this)
            }
        }
        // 点击保存
        findViewById<MaterialButton>(R.id.act_shop_goods_add_content_tv_canshu_save).setOnClickListener {
            // 内容
            val content = findViewById<EditText>(R.id.act_shop_goods_add_content_edt_content).text
            // 判断是否输入内容
            if (content.isBlank()) {
                // isBlank also rejects text that is only whitespace, so such input never reaches
                // the model.
                TitleDialog.show(this, message = "请输入商品内容")
            } else {
                // The text is stored on the shared data object before the request, because the
                // success callback reads it back from there for the result.
                mModel.mGoodsAddOrUpdateData.introduce = findViewById<EditText>(R.id.act_shop_goods_add_content_edt_content).text.toString()
                // 更新商品信息
                mModel.onUpdateGoodsInfomation(
                    this,
                    mModel.mGoodsAddOrUpdateData.goodId,
                    findViewById<EditText>(R.id.act_shop_goods_add_content_edt_content).text.toString(),
                ) {
                    // RESULT_OK with the "content" extra lets the caller refresh its own copy of
                    // the introduction.
                    val intent = Intent()
                    intent.putExtra("content", mModel.mGoodsAddOrUpdateData.introduce)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 获取商品照片
     */
    private fun onGetGoodsInfoPic() {
        // 获取商品照片
        mModel.getGoodsInfoPic(this, Integer.parseInt(mModel.mGoodsAddOrUpdateData.goodId)) {
            // The server list fully replaces local entries, and the placeholder is appended last
            // so it stays at the end of the grid.
            mList.clear()
            mList.addAll(it)
            mList.add(ShopGoodsPicAddData(0, 0, ""))
            // 更新视图
            onUpdateGridView()
        }
    }

    /**
     * The placeholder drops out of view once six photos exist: seven entries show indices 0 to 5,
     * while five photos plus the placeholder (six entries) are shown in full.
     */
    private fun onUpdateGridView() {
        // 最多显示6张
        if (mList.size > 6) {
            // subList is a view backed by mList rather than a separate list.
            mAdapter.setDataAndUpDate(mList.subList(0, 6))
        } else {
            mAdapter.setDataAndUpDate(mList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // These three codes are the ones passed to PhotoPicker.instance.handleResult, and
                // other codes and non-OK results are ignored.
                1000, 1001, 1002 -> {
                    PhotoPicker.instance.handleResult(this, null, requestCode, data, {
                        PhotoPicker.compressPic(this, it, 6 * 1024) {
                            // 上传照片
                            PublicModel.onUpPic(this, it) {
                                // Inserting at size - 1 keeps the placeholder last, so [a, b,
                                // placeholder] becomes [a, b, new, placeholder]. picId 0 marks the
                                // photo as unsaved, which lets the adapter callback delete it
                                // locally without a server call.
                                mList.add(mList.size - 1, ShopGoodsPicAddData(Integer.parseInt(mModel.mGoodsAddOrUpdateData.goodId), 0, it))
                                // 修改商品信息
                                val list = ArrayList<ShopGoodsPicAddData>()
                                // The blank-path check drops the placeholder, so the model
                                // receives every real photo, both existing and new.
                                for (pic in mList) {
                                    if (pic.path.isNotBlank()) {
                                        list.add(pic)
                                    }
                                }
                                // Reloading afterwards takes the entries the server returns,
                                // replacing the local one added with picId 0, so a later delete of
                                // a saved photo follows the onDeleteGoodsInfoPic branch.
                                mModel.onAddOrUpdateGoodsInfoPic(this, list) {
                                    // 获取商品照片
                                    onGetGoodsInfoPic()
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
