/*
 * Adds a new delivery address or edits an existing one. The record lives in the model as mData,
 * and every handler reads and writes that same object. The companion onStart stores a result
 * callback and opens the screen with the address in the "data" extra. onInit reads that extra,
 * picks add or edit mode by the record's id, fills the labelled input rows and sets up the tag
 * selector. onSetClick wires the default switch and the save button. Save checks the fields one by
 * one and hands the record and stored callback to the model.
 */
package com.quasaro.wuchanlian.view.activity.mine.set

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData
import com.quasaro.wuchanlian.model.ReceivingGoodsAddressAddOrUpdateModel
import com.quasaro.wuchanlian.view.layout.MyLayoutLabel
import com.quasaro.wuchanlian.view.layout.MyNavigation
import app.address.AddressDialog
import app.dialog.TitleDialog
import app.util.ScreenUtils

/**
 * Tag, region and default flag go into mModel.mData as soon as the user picks them. Text fields
 * are copied only on save, and only after each passes its check.
 */
class ReceivingGoodsAddressAddOrUpdateActivity: MyActivity(){

    companion object{
        /**
         * Held statically because a lambda cannot go through the Intent; when the system restores
         * this screen without onStart, saving reports to no one.
         */
        var mCallBack: (ReceivingGoodsAddressData?) -> Unit = {}
        /**
         * The callback is stored before startActivity so it is in place by the time save runs.
         * There is one static slot, so a second call replaces the earlier callback. A null data
         * puts a null extra, and onInit then keeps the model's own mData.
         */
        fun onStart(activity: Activity,data:ReceivingGoodsAddressData?, callBack:(ReceivingGoodsAddressData?) -> Unit){
            mCallBack = callBack
            activity.startActivity(Intent(activity,ReceivingGoodsAddressAddOrUpdateActivity::class.java)
                .also {
                    it.putExtra("data",data)
                }
            )
        }
    }

    /**
     * Holds mData, the single record that the tag selector, region dialog, switch and save handler
     * all change.
     */
    private val mModel = ReceivingGoodsAddressAddOrUpdateModel()

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_receiving_goods_address_add_or_update
    }

    override fun onInit() {
        (intent.getSerializableExtra("data"))?.also {
            mModel.mData = it as ReceivingGoodsAddressData
        }
        val checkTag = resources.getStringArray(R.array.receiving_goods_address_tag)
        // Yields the index of the tag to pre-select. In add mode it is 0. In edit mode
        // indexOfFirst gives -1 when the saved tag is not in the string array, and that -1 is
        // passed to onAddItem as is.
        val checkPos = run {
            // An id of 0 marks a new record and leaves every row empty; any other id means edit
            // mode, with rows filled from the record.
            if(mModel.mData.id == 0){
                findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(title = "新增地址")
                // Setting the first tag up front means the record carries a tag even if the user
                // never taps the selector.
                mModel.mData.tag = checkTag[0]
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_name),
                    title = "收  货  人",hint = "请输入姓名",content = "",inputType = InputType.TYPE_CLASS_TEXT)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_phone),
                    title = "手机号码",hint = "请输入手机号码",content = "",inputType = InputType.TYPE_CLASS_NUMBER)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_province),
                    title = "所在地区",content = "",hint = "省市区、县、乡镇等",inputType = InputType.TYPE_CLASS_TEXT,
                    click = {
                        showProvinceChoice()
                    })
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_address),
                    title = "详细地址",hint = "街道门牌号等",content = "",inputType = InputType.TYPE_CLASS_TEXT)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_post_code),
                    title = "邮政编码",hint = "邮政编码",content = "",inputType = InputType.TYPE_CLASS_NUMBER)
                0
            } else {
                findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(title = "修改地址")
                val data = mModel.mData
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_name),
                    title = "收  货  人",hint = "请输入姓名",content = data.name,inputType = InputType.TYPE_CLASS_TEXT)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_phone),
                    title = "手机号码",hint = "请输入手机号码",content = data.tel,inputType = InputType.TYPE_CLASS_NUMBER)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_province),
                    title = "所在地区",content = data.province + data.city + data.area,hint = "省市区、县、乡镇等",inputType = InputType.TYPE_CLASS_TEXT,
                    click = {
                        showProvinceChoice()
                    })
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_address),
                    title = "详细地址",hint = "街道门牌号等",content = data.address,inputType = InputType.TYPE_CLASS_TEXT)
                setView(view = findViewById(R.id.act_receiving_goods_address_dd_or_update_layout_post_code),
                    title = "邮政编码",hint = "邮政编码",content = data.postCode,inputType = InputType.TYPE_CLASS_NUMBER)
                val position = checkTag.indexOfFirst { it == data.tag }
                // Only edit mode sets the switch; in add mode it keeps its layout state and mData
                // keeps its own isDefault.
                findViewById<Switch>(R.id.activity_receiving_goods_address_add_or_update_switch_is_default).isChecked =
                    data.isDefault == 1
                position
            }
        }
        findViewById<MyLayoutLabel>(R.id.act_receiving_goods_address_add_or_update_layout_my_layout_tag)
            .apply {
                // Tag chips span the screen width minus 110dp. For example, a 1080 px screen where
                // dp2px(110f) gives 330 leaves 750 px.
                onAddItem(
                    data = checkTag.toList(),
                    checkPosition = checkPos,
                    textBgColor = ContextCompat.getColor(this@ReceivingGoodsAddressAddOrUpdateActivity, R.color.main_color),
                    textColor = -1,
                    bgSourceChecked = R.drawable.green_frame_4,
                    bgSourceUnchecked = R.drawable.green_bg_4,
                    size = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(110f),
                    margin = ScreenUtils.dp2px(10f)
                ){ _, data ->
                    mModel.mData.tag = data
                }
            }
    }

    /**
     * Fills one included row: title, edit field and a trailing button, which is always hidden
     * here. A click handler turns the field into a tap target instead of a text input.
     */
    private fun setView(view:View, title:String, hint:String,content:String, inputType:Int,click:(()->Unit)? = null){
        view.findViewById<TextView>(R.id.layout_edt_tv_title)
            .setText(title)
        view.findViewById<EditText>(R.id.layout_edt_edt_content)
            .apply {
                setHint(hint)
                // Blank content, such as "" in add mode, skips setText so the hint stays visible.
                if (!content.isBlank()){
                    setText(content)
                }
                // -1 means keep the layout's own input type.
                if(inputType != -1) {
                    setInputType(inputType)
                }
                if(click != null){
                    // The field is made non-focusable so tapping it opens no keyboard. Its text
                    // then changes only through the click action.
                    isFocusable = false
                    setOnClickListener {
                        click()
                    }
                }
            }
        view.findViewById<TextView>(R.id.layout_edt_tv_btn)
            .visibility = View.GONE
    }

    /**
     * 显示省市区选择
     */
    private fun showProvinceChoice(){
        // The dialog reports six values and the ones in the skipped slots are ignored. The three
        // titles go into the record first and are then shown joined in the region row, so what is
        // displayed matches what will be saved.
        AddressDialog.show(this,
            { provinceTitle, _, cityTitle, _, areaTitle, _ ->
                mModel.mData.apply {
                    province = provinceTitle
                    city = cityTitle
                    area = areaTitle
                }
                findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_province)
                    .findViewById<EditText>(R.id.layout_edt_edt_content)
                    .setText(provinceTitle + cityTitle + areaTitle)
            })
    }

    override fun onSetClick() {
        findViewById<Switch>(R.id.activity_receiving_goods_address_add_or_update_switch_is_default)
            .setOnClickListener {
                // The switch is re-read on each click and mapped to 1 or 0. Without a click,
                // isDefault keeps the value the record arrived with.
                mModel.mData.isDefault = if(findViewById<Switch>(R.id.activity_receiving_goods_address_add_or_update_switch_is_default).isChecked) 1 else 0
            }
        findViewById<MaterialButton>(R.id.act_receiving_goods_address_dd_or_update_btn_save)
            .setOnClickListener {
                // Checks run in a fixed order and stop at the first failure, which shows one
                // dialog. Each field is written into mData as soon as it passes, so a later
                // failure leaves earlier fields already changed. For example, a valid name with a
                // 10-digit phone stores the name but not the phone.
                if(findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_name)
                    .findViewById<EditText>(R.id.layout_edt_edt_content).text.isBlank()
                ) {
                    TitleDialog.instance.show(this,message = "请输入姓名")
                } else {
                    mModel.mData.name = findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_name)
                        .findViewById<EditText>(R.id.layout_edt_edt_content).text.toString()
                    // Only the length is checked: exactly 11 characters passes, whatever they are.
                    if(findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_phone)
                            .findViewById<EditText>(R.id.layout_edt_edt_content).text.length != 11
                    ) {
                        TitleDialog.instance.show(this,message = "请输入正确手机号码")
                    } else {
                        mModel.mData.tel = findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_phone)
                            .findViewById<EditText>(R.id.layout_edt_edt_content).text.toString()
                        // The region fails only when province, city and area are all blank; any
                        // one filled in lets save go on.
                        if(mModel.mData.province.isBlank() &&
                            mModel.mData.city.isBlank() &&
                            mModel.mData.area.isBlank()
                        ) {
                            TitleDialog.instance.show(this,message = "请选择省市区县")
                        } else {
                            if(findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_address)
                                .findViewById<EditText>(R.id.layout_edt_edt_content).text.isBlank()
                            ) {
                                TitleDialog.instance.show(this,message = "请输入详细地址")
                            } else {
                                mModel.mData.address = findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_address)
                                        .findViewById<EditText>(R.id.layout_edt_edt_content).text.toString()
                                if(findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_post_code)
                                    .findViewById<EditText>(R.id.layout_edt_edt_content).text.isBlank()
                                ) {
                                    TitleDialog.instance.show(this,message = "请输入邮政编码")
                                } else {
                                    mModel.mData.postCode = findViewById<View>(R.id.act_receiving_goods_address_dd_or_update_layout_post_code)
                                        .findViewById<EditText>(R.id.layout_edt_edt_content).text.toString()
                                    // Reached only when every check passes. The stored callback is
                                    // passed on, which is still the empty default if onStart was
                                    // never called.
                                    mModel.addReceivingGoodsAddressData(this@ReceivingGoodsAddressAddOrUpdateActivity,mCallBack)
                                }
                            }
                        }
                    }
                }
            }
    }

}
