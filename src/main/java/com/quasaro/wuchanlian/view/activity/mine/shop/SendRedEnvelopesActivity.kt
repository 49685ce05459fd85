/*
 * Collects the settings for a red packet on one screen and sends it, then takes payment for it.
 * Each listener writes its choice into mModel.mSendRedEnvelopesData. The amount and count are
 * written by onJiSuanAllPrice, which reruns on every edit of either field and on every toggle of
 * the grant type. The send button checks the inputs and calls mModel.onSendRedEnvelopes. Only in
 * that callback does it open DialogPay, which hands off to one of three payment paths. The
 * hour/minute and age-range pickers are kept in the shared PickerState and ListState holders: the
 * scroll listeners update these, and the confirm buttons read them.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import app.base.BaseApplication
import app.dialog.TitleDialog
import app.address.AddressDialog
import app.listdialog.ChoiceDialogAdapter
import app.listdialog.ScrollSelector
import app.listdialog.ListState
import app.listdialog.IndexListener
import app.listdialog.OffsetListener
import app.timepicker.DatePickerDialog
import app.timepicker.DialogChoiceAdapter
import app.timepicker.HourIndexListener
import app.timepicker.HourScrollListener
import app.timepicker.IntRefSetter
import app.timepicker.MinuteIndexListener
import app.timepicker.MinuteScrollListener
import app.timepicker.PickerState
import app.util.ScreenUtils
import com.example.xutils.view.refresh.listview.BaseRefreshListView
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dialog.DialogPay
import com.quasaro.wuchanlian.dialog.DialogSex
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.RedEnvelopesMagModel
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.layout.MyNavigation
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity
import kotlin.jvm.internal.Ref
import org.xutils.common.util.DensityUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 发送红包的页面
 */
class SendRedEnvelopesActivity : MyActivity() {

    companion object {

        /**
         * Starts this screen with martId, title and logo as extras. This screen reads them only to
         * pass them on to RedPackageSendListActivity from the navigation menu.
         */
        fun onStart(activity: Activity, martId: Int, title: String, logo: String) {
            val intent = Intent(activity, SendRedEnvelopesActivity::class.java)
            intent.putExtra("martId", martId)
            intent.putExtra("title", title)
            intent.putExtra("logo", logo)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds mSendRedEnvelopesData, the request data that every field and picker below writes into
     * before the send button submits it.
     */
    val mModel = RedEnvelopesMagModel()

    override fun onGetContentViewLayoutId() = R.layout.activity_send_red_envelopes

    override fun onInit() {
        // grantType 1 means the price field is the total for all packets; the toggle below
        // switches it to 2, where the price is per packet.
        mModel.mSendRedEnvelopesData.grantType = 1
        mModel.mSendRedEnvelopesData.redpackType = 1
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("红包记录")
        {
            // Missing extras fall back to 0 and empty strings, so the record list still opens.
            val martId = intent.getIntExtra("martId", 0)
            val title = intent.getStringExtra("title") ?: ""
            val logo = intent.getStringExtra("logo") ?: ""
            RedPackageSendListActivity.onStart(this, martId, title, logo)
        }


        // Both watchers recompute the total after each edit, so the model's amount and count
        // follow the text as it is typed.
        findViewById<EditText>(R.id.act_send_red_envelopes_edt_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(edt: Editable) {
                onJiSuanAllPrice()
            }
        })

        findViewById<EditText>(R.id.act_send_red_envelopes_edt_number).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(edt: Editable) {
                onJiSuanAllPrice()
            }
        })

        findViewById<TextView>(R.id.act_send_red_envelopes_tv_type_change).setOnClickListener {
            // setText receives the value of the if expression, which is the branch's last string.
            // The branch has already flipped grantType and relabelled the price field by then.
            findViewById<TextView>(R.id.act_send_red_envelopes_tv_type_change).setText(
                if (mModel.mSendRedEnvelopesData.grantType == 1) {
                    mModel.mSendRedEnvelopesData.grantType = 2
                    findViewById<TextView>(R.id.act_send_red_envelopes_tv_price_title).setText("单个红包金额")
                    findViewById<TextView>(R.id.act_send_red_envelopes_tv_title).setText("消费者收到固定金额，")
                    "改为随机红包"
                } else {
                    mModel.mSendRedEnvelopesData.grantType = 1
                    findViewById<TextView>(R.id.act_send_red_envelopes_tv_price_title).setText("总金额")
                    findViewById<TextView>(R.id.act_send_red_envelopes_tv_title).setText("消费者收到随机金额，")
                    "改为固定红包"
                }

            )
            // The total must be recomputed because the meaning of the price changes. For example,
            // price 2 and count 5 give amount 2 under grantType 1 and 10 under grantType 2.
            onJiSuanAllPrice()
        }

        findViewById<TextView>(R.id.act_send_red_envelopes_tv_date).setOnClickListener {
            val mCalendar = Calendar.getInstance()
            // Snapshot of the moment the picker opened; both the chosen date and the chosen time
            // are compared against it.
            val oClock = mCalendar.timeInMillis
            // Years run from this year to next year, and the initial date is today. The picker
            // takes a 1-based month, so the callback subtracts 1 for Calendar.
            DatePickerDialog.show(
                this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.YEAR) + 1, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH),
                { year: String, month: String, day: String ->
                    mCalendar.set(year.toInt(), month.toInt() - 1, day.toInt())
                    // set() changes only the date, and the time of day stays at the snapshot. So
                    // today equals oClock and passes, while any earlier day is rejected.
                    if (mCalendar.timeInMillis < oClock) {
                        TitleDialog.show(this, message = "选择日期不能是过去日期")
                        return@show
                    }
                    // The time picker opens at the current hour and minute.
                    val mClickHour = mCalendar.get(Calendar.HOUR_OF_DAY)
                    val mClickMinute = mCalendar.get(Calendar.MINUTE)
                    oShowDialog(
                        //确定
                        { hour: Int, minute: Int ->
                            mCalendar.set(Calendar.HOUR_OF_DAY, hour)
                            mCalendar.set(Calendar.MINUTE, minute)
                            // Seconds and milliseconds still come from the snapshot, so picking
                            // the current hour and minute passes and any earlier minute is
                            // rejected.
                            if (mCalendar.timeInMillis < oClock) {
                                TitleDialog.show(this, message = "选择时间，不能是过去时间")
                                return@oShowDialog
                            }
                            // Hour and minute are written without zero padding, so hour 9 and
                            // minute 5 show as "9:5:" followed by the snapshot's seconds.
                            findViewById<TextView>(R.id.act_send_red_envelopes_tv_date).setText("$year-$month-$day $hour" + ":$minute:${mCalendar.get(Calendar.SECOND)}")
                            // distributeDate is the confirm moment formatted as yyyy-MM-dd
                            // HH:mm:ss. expireDate is copied from the label, so it keeps the
                            // label's unpadded form.
                            mModel.mSendRedEnvelopesData.distributeDate =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                            mModel.mSendRedEnvelopesData.expireDate =
                                findViewById<TextView>(R.id.act_send_red_envelopes_tv_date).text.toString()
                        }, mClickHour, mClickMinute
                    )
                }
            )
        }

        findViewById<TextView>(R.id.act_send_red_envelopes_tv_sex).setOnClickListener {
            // DialogSex reports 0, 1 or 2, and the model stores that same code. Any other value
            // changes neither the label nor the model.
            DialogSex.INSTANCE.onShow(this) {
                when (it) {
                    0 -> {
                        findViewById<TextView>(R.id.act_send_red_envelopes_tv_sex).setText("不限制")
                        mModel.mSendRedEnvelopesData.receiverSex = 0
                    }
                    1 -> {
                        findViewById<TextView>(R.id.act_send_red_envelopes_tv_sex).setText("男")
                        mModel.mSendRedEnvelopesData.receiverSex = 1
                    }
                    2 -> {
                        findViewById<TextView>(R.id.act_send_red_envelopes_tv_sex).setText("女")
                        mModel.mSendRedEnvelopesData.receiverSex = 2
                    }
                }
            }
        }

        findViewById<TextView>(R.id.act_send_red_envelopes_tv_age).setOnClickListener {
            val mList = mutableListOf<String>()
            mList.add("")
            mList.add("")
            // Two blank rows pad each end, so index i holds age i−1: index 2 is "1岁" and index 121
            // is "120岁".
            for (index in 1..120) { mList.add("${index}岁") }
            mList.add("")
            mList.add("")
            onShowsAgeTime(mList,//
                //确定
                { start: Int, end: Int ->
                    when {
                        // Positions are used as indices into mList, so subtracting 1 gives the
                        // age. For example, positions 2 and 21 store ages 1 and 20 and show "1岁 -
                        // 20岁".
                        start < end -> {
                            mModel.mSendRedEnvelopesData.startAge = start - 1
                            mModel.mSendRedEnvelopesData.endAge = end - 1
                            findViewById<TextView>(R.id.act_send_red_envelopes_tv_age).text = "${mList[start]} - ${mList[end]}"
                        }
                        start == end -> {
                            mModel.mSendRedEnvelopesData.startAge = start - 1
                            mModel.mSendRedEnvelopesData.endAge = end - 1
                            findViewById<TextView>(R.id.act_send_red_envelopes_tv_age).text = mList[start]
                        }
                        else -> {
                            // A reversed range is refused, and the model keeps its earlier ages.
                            TitleDialog.show(this, message = "选择年龄段不正确")
                        }
                    }
                }
            )
        }

        findViewById<TextView>(R.id.act_send_red_envelopes_tv_location).setOnClickListener {
            // Only the three titles are used; the three other callback values are ignored. The
            // address is the titles joined with no separator.
            AddressDialog.show(this, { provinceTitle: String, _: String, cityTitle: String, _: String, areaTitle: String, _: String ->
                findViewById<TextView>(R.id.act_send_red_envelopes_tv_location).setText(provinceTitle + cityTitle + areaTitle)
                mModel.mSendRedEnvelopesData.address = "$provinceTitle$cityTitle$areaTitle"
            })
        }

        // Checks run in order and stop at the first failure. Amount and count are not read here;
        // they come from the model as onJiSuanAllPrice last set them.
        findViewById<MaterialButton>(R.id.act_send_red_envelopes_tv_send).setOnClickListener {
            //价格
            if (findViewById<EditText>(R.id.act_send_red_envelopes_edt_price).text.toString().toFloatOrNull() == null) {
                TitleDialog.show(this, message = "请输入金额")
                return@setOnClickListener
            }
            //数量
            if (findViewById<EditText>(R.id.act_send_red_envelopes_edt_number).text.toString().toIntOrNull() == null) {
                TitleDialog.show(this, message = "请输入数量")
                return@setOnClickListener
            }
            //选择红包有效日期
            if (findViewById<TextView>(R.id.act_send_red_envelopes_tv_date).text.isBlank()) {
                TitleDialog.show(this, message = "请输选择有效日期")
                return@setOnClickListener
            }
            //主题
            mModel.mSendRedEnvelopesData.title = if (!findViewById<EditText>(R.id.act_send_red_envelopes_edt_title).text.isBlank()) {
                findViewById<EditText>(R.id.act_send_red_envelopes_edt_title).text.toString()
            } else {
                "恭喜发财"
            }

            //寄语
            mModel.mSendRedEnvelopesData.wishes = if (!findViewById<EditText>(R.id.act_send_red_envelopes_edt_liuyan).text.isBlank()) {
                findViewById<EditText>(R.id.act_send_red_envelopes_edt_liuyan).text.toString()
            } else {
                "恭喜发财，大吉大利"
            }
            //发请求
            mModel.onSendRedEnvelopes(this) {
                //发送红包
                DialogPay.onShow(this, mModel.mSendRedEnvelopesData.amount * 105 / 100f, "红包发送，系统收取5%技术服务费", true) { type, password ->
                    when (type) {
                        0 -> {
                            // The static callback is set before onWxPay starts, so that
                            // WXPayEntryActivity can report -2 (cancelled), -1 (error) or 0
                            // (success) back to this screen. Other codes show nothing.
                            WXPayEntryActivity.mPayCallBack = {
                                when (it) {
                                    -2 -> {
                                        TitleDialog.show(this, message = "取消支付")
                                    }
                                    -1 -> {
                                        TitleDialog.show(this, message = "支付错误")
                                    }
                                    0 -> {
                                        TitleDialog.show(
                                            this,
                                            message = "红包发送成功",
                                            onConfirm = { RedEnvelopesListActivity.onStart(this) })
                                    }
                                }
                            }
                            PublicModel.onWxPay(this, it) {}
                        }
                        1 -> {
                            // Success is shown only from the callback of onZfbPay.
                            PublicModel.onZfbPay(this, it) {
                                TitleDialog.show(this, message = "红包发送成功", onConfirm = { RedEnvelopesListActivity.onStart(this) })
                            }
                        }
                        2 -> {
                            // This path also passes the password entered in DialogPay.
                            NetworkPackage.yESendRedPackage(
                                this, it, password, {
                                    TitleDialog.show(this, message = "红包发送成功", onConfirm = { RedEnvelopesListActivity.onStart(this) })
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /***
     * 选择时间（小时、分钟）
     */
    private fun oShowDialog(callBack: (Int, Int) -> Unit, mClickHour: Int, mClickMinute: Int) {
        // Any time picker still on screen from an earlier tap is closed before PickerState.dialog
        // is replaced.
        PickerState.dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        PickerState.dialog = Dialog(this, R.style.bantongming_background_dialog)
        PickerState.dialog?.setContentView(R.layout.dialog_time)
        PickerState.dialog?.apply {
            // The dialog cannot be dismissed by back or outside touch, so only Cancel and OK close
            // it.
            setCancelable(false)
            window!!.run {
                val params = attributes
                // The width is the screen width minus 60dp.
                params.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(60f)
                attributes = params
                setWindowAnimations(R.style.dialog_center_animation)
                setGravity(Gravity.CENTER)
            }
            // A freshly built dialog is not yet showing, so the lists are filled on each call.
            if (!isShowing) {
                //小时
                val adapterXiaoShi = DialogChoiceAdapter(this@SendRedEnvelopesActivity, R.layout.list_date_choice_item)
                val listViewXiaoShi = findViewById<BaseRefreshListView>(R.id.dialogShiJianListViewXiaoShi)
                listViewXiaoShi.setAdapter(adapterXiaoShi)
                val listXiaoShi = ArrayList<String>()
                listXiaoShi.clear()
                // Hours 0 to 23 have two blank rows before and after, so hour h sits at index h+2.
                for (i in 0 until 24) {
                    listXiaoShi.add(i.toString())
                }
                listXiaoShi.add(0, "")
                listXiaoShi.add(0, "")
                listXiaoShi.add("")
                listXiaoShi.add("")
                adapterXiaoShi.setDataAndUpDate(listXiaoShi)
                // attachCallBack fills hourOffset through IntRefSetter. hourFirstVisible is shared
                // by the two scroll listeners, which are also given the list.
                val hourOffset = Ref.IntRef()
                listViewXiaoShi.attachCallBack(IntRefSetter(hourOffset))
                val hourFirstVisible = Ref.IntRef()
                listViewXiaoShi.setOnScrollListeners(
                    HourScrollListener(hourFirstVisible, hourOffset, listViewXiaoShi, listXiaoShi),
                    HourIndexListener(hourFirstVisible)
                )
                // The default hour is index 2, which is 0.
                PickerState.selectedHour = listXiaoShi[2].toInt()
                if (mClickHour >= 0) {
                    // Scrolls row h to the top and reads index h+2. For example, hour 14 selects
                    // row 14 and reads "14".
                    listViewXiaoShi.setSelection(mClickHour)
                    PickerState.selectedHour = listXiaoShi[mClickHour + 2].toInt()
                } else {
                    PickerState.selectedHour = listXiaoShi[mClickHour + 3].toInt()
                }

                //分钟
                val adapterFenZhong = DialogChoiceAdapter(this@SendRedEnvelopesActivity, R.layout.list_date_choice_item)
                val listViewFenZhong = findViewById<BaseRefreshListView>(R.id.dialogShiJianListViewFenZhong)
                listViewFenZhong.setAdapter(adapterFenZhong)
                val listFenZhong = ArrayList<String>()
                listFenZhong.clear()
                for (i in 0 until 60) {
                    // Minutes are zero-padded; toInt below still parses "05" as 5.
                    listFenZhong.add(if (i < 10) "0$i" else i.toString())
                }
                listFenZhong.add(0, "")
                listFenZhong.add(0, "")
                listFenZhong.add("")
                listFenZhong.add("")
                adapterFenZhong.setDataAndUpDate(listFenZhong)
                val minuteOffset = Ref.IntRef()
                listViewFenZhong.attachCallBack(IntRefSetter(minuteOffset))
                val minuteFirstVisible = Ref.IntRef()
                listViewFenZhong.setOnScrollListeners(
                    MinuteScrollListener(minuteFirstVisible, minuteOffset, listViewFenZhong, listFenZhong),
                    MinuteIndexListener(minuteFirstVisible)
                )
                // The default minute is index 2, which is "00".
                PickerState.selectedMinute = listFenZhong[2].toInt()
                // A zero minute keeps the default of 0. Any other minute is scrolled to row
                // mClickMinute and read at listFenZhong[mClickMinute + 2], as for the hour. For
                // example, minute 30 scrolls to row 30 and reads index 32, which is "30".
                if (mClickMinute > 0) {
                    listViewFenZhong.setSelection(mClickMinute)
                    PickerState.selectedMinute = listFenZhong[mClickMinute + 2].toInt()
                }

                // Cancel closes the dialog without calling back, so the date label and model stay
                // unchanged.
                findViewById<TextView>(R.id.dialogShiJianTvCancel).setOnClickListener {
                    dismiss()
                }
                findViewById<TextView>(R.id.dialogShiJianTvOk).setOnClickListener {
                    // Dismisses first, then hands the stored hour and minute to the caller's
                    // check.
                    dismiss()
                    callBack(PickerState.selectedHour, PickerState.selectedMinute)
                }
                show()
            }
        }
    }

    /***
     * 选择年龄段
     */
    private fun onShowsAgeTime(list: MutableList<String>, callBack: (Int, Int) -> Unit) {
        // Any age dialog still showing is closed before ListState is rebuilt.
        ListState.dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // Dropping the old dialog before building a new one means the confirm callback always
        // reads positions set by this dialog's listeners.
        ListState.dialog = null//销毁数据
        ListState.dialog = Dialog(this, R.style.bantongming_background_dialog)
        ListState.dialog?.apply {
            setContentView(R.layout.dialog_choice_range)
            window!!.run {
                // The dialog slides up from the bottom.
                setWindowAnimations(R.style.dialog_bottom_animation)
                setGravity(Gravity.BOTTOM)
            }
            window!!.run {
                val params = attributes
                // Caches the screen width from the application's display metrics the first time it
                // is unset.
                if (ScreenUtils.screenWidth <= 0) {
                    ScreenUtils.screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels
                }
                params.width = ScreenUtils.screenWidth
            }
            // The left and right lists are given the same list instance as their data.
            ListState.mAdapterLeft = ChoiceDialogAdapter(this@SendRedEnvelopesActivity, R.layout.list_date_choice_item)
            ListState.mListViewLeft = findViewById(R.id.dialog_choice_range_list_left)//左边列表
            ListState.mListViewLeft.setAdapter(ListState.mAdapterLeft)
            ListState.mAdapterLeft.setDataAndUpDate(list)//设置数据
            // Starting at 2 means confirming without scrolling returns (2, 2), which the caller
            // stores as age 1.
            ListState.mPositionLeft = 2//左边滑动开始的位置
            ListState.mListViewLeft.run {
                val mMainOffset = Ref.IntRef()
                attachCallBack(OffsetListener(mMainOffset))//左边滚动修改状态
                val mMainFirstVisible = Ref.IntRef()
                // ScrollSelector reports its position into mPositionLeft; IndexListener shares the
                // first-visible reference with it.
                setOnScrollListeners(
                    ScrollSelector(mMainFirstVisible, mMainOffset, this, { position: Int -> ListState.mPositionLeft = position }), //左边滚动回调滚动监听器
                    IndexListener(mMainFirstVisible)
                ) //左边滚动回调滚动监听器
            }

            ListState.dialog?.run {
                // The right list mirrors the left one but writes mPositionRight.
                ListState.mAdapterRight = ChoiceDialogAdapter(this@SendRedEnvelopesActivity, R.layout.list_date_choice_item)
                ListState.mListViewRight = findViewById(R.id.dialog_choice_range_list_right)//右边列表
                ListState.mListViewRight.run {
                    setAdapter(ListState.mAdapterRight)
                    ListState.mAdapterRight.setDataAndUpDate(list)//设置数据
                    ListState.mPositionRight = 2//右边滑动开始的位置
                    val mDialogOffset = Ref.IntRef()//右边侧滑位置
                    attachCallBack(OffsetListener(mDialogOffset))//右边滚动修改状态
                    val mDialogFirstVisible = Ref.IntRef()
                    setOnScrollListeners(
                        ScrollSelector(
                            mDialogFirstVisible, mDialogOffset, this, { position: Int -> ListState.mPositionRight = position }
                        ), //右边滚动回调滚动监听器
                        IndexListener(mDialogFirstVisible)
                    ) //右边滚动回调滚动监听器

                }
            }

            findViewById<TextView>(R.id.dialog_choice_range_tv_cancel).setOnClickListener {
                dismiss()//取消
            }

            findViewById<TextView>(R.id.dialog_choice_range_tv_ok).setOnClickListener { //确定
                dismiss()
                // Passes the two stored positions, left as start and right as end.
                callBack(ListState.mPositionLeft, ListState.mPositionRight)
            }

            show()
        }
    }

    /**
     * The last total computed, which is also stored as the model's amount.
     */
    private var mAllPrice = 0f
    private fun onJiSuanAllPrice() {
        val price = findViewById<EditText>(R.id.act_send_red_envelopes_edt_price).text.toString()
        val pNumber = findViewById<EditText>(R.id.act_send_red_envelopes_edt_number).text.toString()
        // If either field fails to parse, the label is reset and the model keeps its last amount
        // and count; the send button refuses such text, so those are never sent.
        if (price.toFloatOrNull() == null || pNumber.toIntOrNull() == null) {
            findViewById<TextView>(R.id.act_send_red_envelopes_tv_all_price).text = "¥0.00"
            return
        }
        // The count is stored only when both fields parse.
        mModel.mSendRedEnvelopesData.redpackCount = pNumber.toInt()
        // Under grantType 1 the price is the total. Otherwise the price is multiplied by the
        // count: price 1.5 with count 4 gives 6.0.
        mAllPrice = if (mModel.mSendRedEnvelopesData.grantType == 1) {
            price.toFloat()
        } else {
            price.toFloat() * pNumber.toInt()
        }
        mModel.mSendRedEnvelopesData.amount = mAllPrice
        // The label uses Float's own text form, so a total of 6 shows as "¥6.0", not with two
        // decimals.
        findViewById<TextView>(R.id.act_send_red_envelopes_tv_all_price).text = "¥$mAllPrice"

    }

}
