/*
 * Edits the spec combinations of one goods item and sends the changes back to the server. The spec
 * groups and existing child specs come in through the intent, and the existing child values are
 * merged into the groups. mListHead drives a header of groups and value chips, and is expanded
 * into mListContent, one editable row per combination, with prices, stock, image and a listing
 * switch. Every group or value edit regenerates the rows, reusing existing child specs when their
 * comma-joined title matches. On "完成" the rows are validated, child specs whose title is gone are
 * deleted, the rows are updated, and confirming the dialog returns RESULT_OK.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import app.base.BaseApplication
import app.dialog.InputDialog
import app.dialog.PhotoPicker
import app.dialog.TitleDialog
import app.image.ImageLoader

import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsSpecData
import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.ShopGoodsSpecInfoModel
import com.quasaro.wuchanlian.view.layout.MyNavigation

import java.util.regex.Pattern

class ShopGoodsSpecAddOrUpdateInfoActivity : MyActivity() {

    companion object {
        /**
         * Starts the screen for a result under requestCode. The extra keys must match those read
         * back in onInit and in the completion handler. Both lists go through the Serializable
         * extra overload.
         */
        fun onStart(
            activity: Activity,
            goodsId: String,
            list: ArrayList<GoodsSpecData>,
            listChild: ArrayList<ShopGoodsSpecChildData>,
            requestCode: Int
        ) {
            val intent = Intent(activity, ShopGoodsSpecAddOrUpdateInfoActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("list", list)
            intent.putExtra("listChild", listChild)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Performs the delete and update calls when "完成" is tapped.
     */
    private val mModel = ShopGoodsSpecInfoModel()
    /**
     * Spec groups in display order. This order fixes the order of names and ids in every generated
     * combination title and idStr.
     */
    private val mListHead = arrayListOf<GoodsSpecData>()
    /**
     * Rows currently shown. It is rebuilt on every edit, and a row matched from mListChild is the
     * same object, so input typed into that row changes the mListChild entry too.
     */
    private val mListContent = arrayListOf<ShopGoodsSpecChildData>()
    //已有的所有子规格
    private val mListChild = arrayListOf<ShopGoodsSpecChildData>()

    /**
     * Index into mListContent of the row whose image was tapped. It stays -1 until the first tap
     * and is read when the upload finishes.
     */
    private var mSelectPosition = -1
    /**
     * View of that row's image, refreshed with the uploaded image.
     */
    private var mSelectImg: ImageView? = null

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_goods_spec_add_or_update_info
    }

    override fun onInit() {
        //商品规格
        val list = intent.getSerializableExtra("list") as ArrayList<GoodsSpecData>
        mListHead.clear()
        mListHead.addAll(list)
        //已有的子规格
        val listChildAll = intent.getSerializableExtra("listChild") as ArrayList<ShopGoodsSpecChildData>
        mListChild.clear()
        mListChild.addAll(listChildAll)
        //按子规格的规格id，把子规格名称补进对应的规格列表
        for (k in mListChild) {
            // title and idStr are parallel comma lists, so the i-th name belongs to the group with
            // the i-th id. For example, title "红,XL" with idStr "3,5" adds "红" to group 3 and "XL"
            // to group 5 unless they are already there.
            val names = k.title.split(",")
            val ids = k.idStr.split(",")
            ids.forEachIndexed { i, specId ->
                val data = mListHead.first { it.id == specId.toInt() }
                if (data.list.firstOrNull { it == names[i] } == null) {
                    data.list.add(names[i])
                }
            }
        }
        // Builds the header, which in turn generates the content rows.
        onAddHeadLayout()
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("完成") {
            val listChildsDelete = arrayListOf<ShopGoodsSpecChildData>()
            listChildsDelete.clear()
            //需要删除的子规格
            for (k in mListChild) {
                // Deletion goes by title only. For example, if value "蓝" was removed, every
                // existing child whose title contains that combination, such as "蓝,S", is no
                // longer generated and is queued for deletion.
                if (mListContent.firstOrNull { it.title == k.title } == null) {
                    listChildsDelete.add(k)
                }
            }
            // Only rows switched on must have a non-zero stock and both non-zero prices. Unlisted
            // rows may stay at zero.
            if (mListContent.firstOrNull { it.isUp && (it.stock == 0 || it.youHuiPrice == 0f || it.lingShouPrice == 0f) } != null) {
                TitleDialog.instance.show(this, message = "上架规格库存，价格都不能为0")
                return@setMenuClick
            }
            // This rule is checked for every row, listed or not.
            if (mListContent.firstOrNull { it.youHuiPrice > it.lingShouPrice } != null) {
                TitleDialog.instance.show(this, message = "优惠价格不能超过零售价格")
                return@setMenuClick
            }
            // The update runs only inside the delete callback, so the two requests are sequential.
            // When no rows remain, the delete result message alone is shown.
            if (listChildsDelete.isNotEmpty()) {
                mModel.onDeleteSpecListData(this, listChildsDelete.map { it.id }) {
                    if (mListContent.isNotEmpty()) {
                        // A missing goodsId extra is sent as an empty string.
                        mModel.onUpdateSpecListData(this, intent.getStringExtra("goodsId") ?: "", mListContent) {
                            TitleDialog.instance.show(this, message = it, onConfirm = {
                                setResult(Activity.RESULT_OK)
                                finish()
                            })
                        }
                    } else {
                        TitleDialog.instance.show(this, message = it, onConfirm = {
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    }
                }
            } else if(mListContent.isNotEmpty()){
                //无规格删除
                mModel.onUpdateSpecListData(this, intent.getStringExtra("goodsId") ?: "", mListContent) {
                    TitleDialog.instance.show(this, message = it, onConfirm = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }
            }else{
                // Nothing to delete or save, so the screen stays open.
                TitleDialog.instance.show(this, message = "没有规格需要新增、修改")
            }
        }
    }

    /**
     * Rebuilds the whole header from mListHead. It always ends by regenerating the rows.
     */
    private fun onAddHeadLayout() {
        val linearHead = findViewById<LinearLayout>(R.id.act_shop_goods_spec_add_or_update_info_linear_head)
        linearHead.removeAllViews()
        mListHead.forEach { k1 ->
            val type1Item = layoutInflater.inflate(
                R.layout.list_shop_goods_spec_add_or_update_info_head_item,
                null
            )
            val tvTitle = type1Item
                .findViewById<TextView>(R.id.list_shop_goods_spec_add_or_update_info_head_item_tv_title)
            tvTitle.text = k1.specName
            val tvDelete = type1Item
                .findViewById<TextView>(R.id.list_shop_goods_spec_add_or_update_info_head_item_tv_delete)
            // The group is removed only locally. Its server-side child specs go away at completion
            // because their titles no longer match any row.
            tvDelete.setOnClickListener {
                mListHead.remove(k1)
                linearHead.removeView(type1Item)
                //刷新规格数据
                onAddContentView()
            }
            val tvAdd = type1Item
                .findViewById<TextView>(R.id.list_shop_goods_spec_add_or_update_info_head_item_tv_add)
            tvAdd.setOnClickListener {
                InputDialog.instance.show(this, "规格", "请输入规格", 1, {
                    if (it.isBlank()) {
                        TitleDialog.instance.show(this, message = "输入规格不能为空")
                    } else {
                        // Matches any character that is not an ASCII letter, an ASCII digit or a
                        // CJK ideograph in 4E00–9FA5.
                        val regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"
                        val pattern: Pattern = Pattern.compile(regEx)
                        //这里把想要替换的字符串传进来
                        val matcher = pattern.matcher(it)
                        val ret = matcher.replaceAll("")
                        // Input is accepted only if stripping changed nothing. "红色" passes, but "红
                        // 色" becomes "红色", differs from the input, and is rejected, so spaces are
                        // refused as well.
                        if (ret.trim() == it) {
                            // Duplicates are checked by exact match within this group only. The
                            // same value may appear in different groups.
                            if (k1.list.firstOrNull { k -> k == ret } == null) {
                                k1.list.add(ret.trim())
                                // Rebuilding the header shows the new chip and also regenerates
                                // the rows.
                                onAddHeadLayout()
                                //刷新规格数据
                                onAddContentView()
                            } else {
                                TitleDialog.instance.show(this, message = "同类型规格不能重复")
                            }
                        } else {
                            TitleDialog.instance.show(this, message = "只能输入汉字，英文，数字，不能输入特殊字符")
                        }
                    }
                })
            }
            val linearChild = type1Item
                .findViewById<LinearLayout>(R.id.list_shop_goods_spec_add_or_update_info_head_item_layout)
            linearChild.removeAllViews()
            k1.list.forEach { k2 ->
                val type2Item = layoutInflater.inflate(
                    R.layout.list_shop_goods_spec_add_or_update_info_head_child_item,
                    null
                )
                val tvChildTitle = type2Item
                    .findViewById<TextView>(R.id.list_shop_goods_spec_add_or_update_info_head_child_item_tv_title)
                tvChildTitle.text = k2
                //删除子类规格
                val imgDelete = type2Item
                    .findViewById<ImageView>(R.id.list_shop_goods_spec_add_or_update_info_head_child_item_img_delete)
                // Removes just this chip's view, then regenerates the rows from the updated group
                // list.
                imgDelete.setOnClickListener {
                    k1.list.remove(k2)
                    linearChild.removeView(type2Item)
                    //刷新规格数据
                    onAddContentView()
                }
                linearChild.addView(type2Item)
            }
            linearHead.addView(type1Item)
        }
        onAddContentView()
    }

    /**
     * Starts from an empty prefix at group 0. Values typed into newly created rows are lost on
     * each regeneration, while matched existing rows keep theirs because they are reused objects.
     */
    private fun onAddContentView() {
        mListContent.clear()
        onAddContentData("", "", 0)
        onAddContentLayout()
    }

    /**
     * Recursively builds the cartesian product of all non-empty groups into mListContent. For
     * groups A[红,蓝], B[] and C[S,M], it emits "红,S", "红,M", "蓝,S" and "蓝,M", with ids "idA,idC";
     * empty groups are skipped.
     */
    private fun onAddContentData(
        specNames: String,
        specIds: String,
        listHeadPosition: Int
    ) {
        // Recursion stops once the position passes the last group.
        if (mListHead.size > listHeadPosition) {
            if (mListHead[listHeadPosition].list.isNotEmpty()) {
                mListHead[listHeadPosition].list.forEach { k ->
                    val specName = if (specNames.isBlank()) k else "$specNames,$k"
                    // The id list is built in step with the name list so the two stay parallel.
                    val specId = if (specIds.isBlank())
                        mListHead[listHeadPosition].id.toString() else
                        "$specIds,${mListHead[listHeadPosition].id}"
                    // A row is emitted at the last spec that has values, once every spec with
                    // values has contributed one.
                    if (mListHead.subList(listHeadPosition + 1, mListHead.size).any { it.list.isNotEmpty() }) {
                        // Later groups still have values, so descend with the extended prefix.
                        onAddContentData(specName, specId, listHeadPosition + 1)
                    } else {
                        //该规格已存在
                        val data = mListChild.firstOrNull { data -> data.title == specName }
                        if (data != null) {
                            mListContent.add(data)
                        } else {
                            // New combination: its title and ids are filled in, and the remaining
                            // fields get zero, an empty string and false.
                            mListContent.add(
                                ShopGoodsSpecChildData(
                                    0,
                                    specName,
                                    specId,
                                    0f,
                                    0f,
                                    0,
                                    "",
                                    false
                                )
                            )
                        }
                    }
                }
            } else {
                // The current group is empty, so pass the prefix unchanged to the next group. If
                // every group is empty, no rows are produced.
                if (mListHead.size > listHeadPosition + 1) {
                    onAddContentData(specNames, specIds, listHeadPosition + 1)
                }
            }
        }
    }

    /**
     * Creates one view per row. Its listeners write straight into the row object, so mListContent
     * always holds the current input with no separate save step.
     */
    private fun onAddContentLayout() {
        val linear = findViewById<LinearLayout>(R.id.act_shop_goods_spec_add_or_update_info_linear_content)
        linear.removeAllViews()
        mListContent.forEachIndexed { index, goodsSpecData ->
            val item = layoutInflater.inflate(
                R.layout.list_shop_goods_spec_add_or_update_info_content_item,
                null
            )
            item.findViewById<TextView>(R.id.list_shop_goods_spec_add_or_update_info_content_item_tv_title)
                .text = goodsSpecData.title
            val edtPrice1 = item.findViewById<EditText>(R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_price_1)
            // A zero value leaves the field empty rather than showing "0.0".
            if (goodsSpecData.youHuiPrice > 0) {
                edtPrice1.setText(goodsSpecData.youHuiPrice.toString())
            }
            edtPrice1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty or unparsable text stores 0, which the completion check rejects for
                    // listed rows.
                    if (s.toString().toFloatOrNull() != null) {
                        goodsSpecData.youHuiPrice = s.toString().toFloat()
                    } else {
                        goodsSpecData.youHuiPrice = 0f
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            val edtPrice2 = item.findViewById<EditText>(R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_price_2)
            if (goodsSpecData.lingShouPrice > 0) {
                edtPrice2.setText(goodsSpecData.lingShouPrice.toString())
            }
            edtPrice2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().toFloatOrNull() != null) {
                        goodsSpecData.lingShouPrice = s.toString().toFloat()
                    } else {
                        goodsSpecData.lingShouPrice = 0f
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            val edtStock = item.findViewById<EditText>(R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_stock)
            if (goodsSpecData.stock > 0) {
                edtStock.setText(goodsSpecData.stock.toString())
            }
            edtStock.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Stock is parsed as Int, so text such as "1.5" stores 0.
                    if (s.toString().toIntOrNull() != null) {
                        goodsSpecData.stock = s.toString().toInt()
                    } else {
                        goodsSpecData.stock = 0
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            val imgPic = item.findViewById<ImageView>(R.id.list_shop_goods_spec_add_or_update_info_content_item_img_pic)
            if (goodsSpecData.img.isNotBlank()) {
                ImageLoader.loadImage(imgPic, goodsSpecData.img)
            }
            //选择图片前先检查摄像头权限，未授权时申请权限
            imgPic.setOnClickListener {
                // The row and view are saved before any asynchronous step because the upload
                // callback reads them later.
                mSelectPosition = index
                mSelectImg = imgPic
                var isSuccess = true
                if (Build.VERSION.SDK_INT >= 23) {
                    // Without the camera permission it is requested with code 0 and the picker is
                    // not opened now. The permission result opens it instead.
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(
                                    arrayOf(Manifest.permission.CAMERA),
                                    0
                                )
                            }
                        }
                        isSuccess = false
                    }
                } else {
                    // Below API 23 the camera permission is granted at install.
                    isSuccess = true
                }
                if (isSuccess) {
                    PhotoPicker.showChoiceDialog(this)
                }
            }
            val switch = item.findViewById<Switch>(R.id.list_shop_goods_spec_add_or_update_info_content_item_switch)
            switch.isChecked = goodsSpecData.isUp
            switch.setOnClickListener {
                // By the time the click listener runs, the switch has already toggled, so
                // isChecked is the new state.
                goodsSpecData.isUp = switch.isChecked
            }
            linear.addView(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 0 matches the request made when a row image is tapped.
            0 -> {
                // Counts as granted only when every returned result is granted. An empty result
                // array (an interrupted request) counts as denied.
                if (grantResults.isNotEmpty() && grantResults.none { it != PackageManager.PERMISSION_GRANTED }) {
                    PhotoPicker.showChoiceDialog(this)
                } else {
                    Toast.makeText(BaseApplication.instance, "请打开摄像头权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Results with codes 1000, 1001 and 1002 are passed to PhotoPicker. Any other
                // code, or a result that is not OK, is ignored.
                1000, 1001, 1002 -> {
                    PhotoPicker.instance.handleResult(
                        this,
                        null,
                        requestCode,
                        data,
                        { path ->
                            //压缩图片后上传
                            PhotoPicker.instance.compressPic(this, path) { str ->
                                PublicModel.onUpPic(this, str) {
                                    // Uses the index saved at tap time, so the row list must still
                                    // hold that row when the upload returns.
                                    mListContent[mSelectPosition].img = it
                                    ImageLoader.loadImage(mSelectImg!!, it)
                                }
                            }
                        })
                }
            }
        }
    }
}
