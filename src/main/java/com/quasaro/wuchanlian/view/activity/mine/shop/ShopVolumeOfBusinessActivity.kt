/*
 * Shows a shop's business volume for a whole year or for one month: a date row, two totals, a row
 * of paired bars (one per month or per day) and two pie charts. Every load starts in
 * getShopSumOfBusiness, which onResume and each mode or date change call. Its result fills the
 * totals and, through onAddItem, the bars. Its second callback starts the order pie request, whose
 * own second callback starts the money pie request, so the three requests run one after another.
 * mYear, the zero-based mMonth, mIsYear and mCalendar are the shared state each click handler
 * updates before reloading.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.core.NumberFormatter
import app.util.DrawableHelper
import app.util.ScreenUtils
import app.timepicker.DatePickerDialog
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ShopVolumeOfBusiness
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.layout.LayoutPieStatistics
import java.util.Calendar

class ShopVolumeOfBusinessActivity : MyActivity()
{
    /**
     * Upper bound for the date picker's year range; onInit sets it to the current year.
     */
    private var mMaxYear = 0
    /**
     * Zero-based like Calendar.MONTH; the on-screen text and the request use mMonth + 1. The
     * year-mode click sets it to -1, while onInit leaves it at 0.
     */
    private var mMonth = 0
    private var mYear = 0
    /**
     * Besides giving today's date, this calendar is what onAddItem asks for the day count of the
     * shown month, so it must follow the picked year and month.
     */
    private val mCalendar = Calendar.getInstance()
    /**
     * True shows twelve monthly slots and sends month 0 to the server; false shows one slot per
     * day of the chosen month.
     */
    private var mIsYear = true
    private lateinit var mLayoutPieStatisticsOrder:LayoutPieStatistics
    private lateinit var mLayoutPieStatisticsMoney:LayoutPieStatistics

    override fun onGetContentViewLayoutId(): Int
    {
        return R.layout.activity_shop_volume_of_business
    }

    companion object
    {
        // Stores the shop id as the martId extra; getShopSumOfBusiness reads it back, falling back
        // to 0 if it is absent.
        fun onStart(activity: Activity,martId:Int)
        {
            val intent = Intent(activity, ShopVolumeOfBusinessActivity::class.java)
            intent.putExtra("martId",martId)
            activity.startActivity(intent)
        }
    }

    override fun onSetClick()
    {
        val tvType1 = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_type_year)
        tvType1.setOnClickListener {
            mMonth = -1
            val tvDate = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_date)
            tvDate.setText("" + mYear)
            mIsYear = true
            DrawableHelper.setCompoundDrawable(this, tvType1, R.mipmap.greem_select, 0)
            val tvType2 = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_type_month)
            DrawableHelper.setCompoundDrawable(this, tvType2, R.mipmap.no_select, 0)
            // The bars are cleared at once so the old monthly or daily bars do not stay on screen
            // until the new response arrives.
            findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_number).removeAllViews()
            getShopSumOfBusiness()
        }

        val tvType2 = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_type_month)
        tvType2.setOnClickListener {
            // Month mode takes its month from mCalendar, which is the current month until the
            // picker moves it.
            mMonth = mCalendar[Calendar.MONTH]
            val tvDate = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_date)
            // For example, year 2024 with mMonth 2 shows 2024-03.
            tvDate.setText(mYear.toString() + "-" + NumberFormatter.twoDigits(mMonth + 1))
            mIsYear = false
            DrawableHelper.setCompoundDrawable(this, tvType1, R.mipmap.no_select, 0)
            DrawableHelper.setCompoundDrawable(this, tvType2, R.mipmap.greem_select, 0)
            findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_number).removeAllViews()
            getShopSumOfBusiness()
        }

        val tvDate = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_date)
        tvDate.setOnClickListener {
            // Years range from 2008 to mMaxYear, and the picker opens on mYear, the one-based
            // month and day 1. It hands back a one-based month, which is stored zero-based below.
            DatePickerDialog.show(this, 2008, mMaxYear, mYear, mMonth + 1, 1, { year, month, day ->
                mYear = year.toInt()
                mMonth = month.toInt() - 1
                // mCalendar is moved to the first day of the picked year and month so getActualMaximum
                // in onAddItem counts the days of that month; a later day such as the 31st would
                // roll a shorter month over into the next.
                mCalendar[Calendar.DATE] = 1
                mCalendar[Calendar.YEAR] = mYear
                mCalendar[Calendar.MONTH] = mMonth
                val tvDate = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_date)
                tvDate.setText(if (mIsYear) "" + mYear else mYear.toString() + "-" + NumberFormatter.twoDigits(mMonth + 1))
                getShopSumOfBusiness()
            }, {}, !mIsYear, false)
        }
    }

    override fun onInit()
    {
        // The current year caps the picker and is the first year shown; the screen starts in year
        // mode.
        mMaxYear = mCalendar[Calendar.YEAR]
        mYear = mCalendar[Calendar.YEAR]
        mMonth = 0
        val tvDate = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_date)
        tvDate.text = "" + mYear

        mLayoutPieStatisticsOrder = LayoutPieStatistics(this)
        mLayoutPieStatisticsMoney = LayoutPieStatistics(this)
        // Each pie sits in a square half of the screen width less 20dp. For example, 1080 px wide
        // at density 3 gives (1080 − 60) / 2 = 510 px per side.
        val myWidth = ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(20f)
        val itemWidth = myWidth/2

        val layoutOrder = findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_order)
        layoutOrder.layoutParams.width = itemWidth
        layoutOrder.layoutParams.height = itemWidth
        layoutOrder.addView(mLayoutPieStatisticsOrder)

        val layoutMoney = findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_money)
        layoutMoney.layoutParams.width = itemWidth
        layoutMoney.layoutParams.height = itemWidth
        layoutMoney.addView(mLayoutPieStatisticsMoney)
    }

    /**
     * 获取订单统计信息
     */
    private fun getShopOrderStatisticsLeft()
    {
        // mLayoutPieStatisticsOrder is lateinit and created in onInit, so onInit must run before a
        // response arrives. The second callback chains the money request.
        NetworkPackage.shopOrderStatistics(this,{ total, list ->
            mLayoutPieStatisticsOrder.onInitView(total,list)
        },{
            shopMoneyStatisticsRight()
        })
    }

    /**
     * 获取金额统计信息
     */
    private fun shopMoneyStatisticsRight()
    {
        // Last link of the chain; nothing follows the money pie request.
        NetworkPackage.shopMoneyStatistics(this,{ total, list ->
            mLayoutPieStatisticsMoney.onInitView(total,list)
        })
    }

    private fun onAddItem(list:MutableList<ShopVolumeOfBusiness>)
    {
        findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_number).removeAllViews()
        // maxNumber ends as the largest orderCount or moneyCount over all entries, so the tallest
        // bar fills maxHeight exactly.
        var maxNumber = 0
        for (data in list)
        {
            if(data.orderCount>data.moneyCount)
            {
                if(data.orderCount>maxNumber)
                {
                    maxNumber = data.orderCount
                }
            }
            else
            {
                if(data.moneyCount>maxNumber)
                {
                    maxNumber = data.moneyCount
                }
            }
        }
        // avoid dividing by zero when every entry has zero counts
        if(maxNumber==0)
        {
            maxNumber = 1
        }

        val maxHeight = ScreenUtils.dp2px(130f)

        // Year mode has 12 slots; month mode has one per day of mCalendar's month, for example 29
        // for February 2024.
        val slotCount = if (mIsYear) 12 else mCalendar.getActualMaximum(Calendar.DATE)
        for (index in 1..slotCount)
        {
            val layoutNumber = findViewById<LinearLayout>(R.id.act_shop_volume_of_business_linear_layout_number)
            val item = layoutInflater.inflate(R.layout.shop_volume_of_bussiness_item,null)
            val tvTitle = item.findViewById<TextView>(R.id.shop_volume_of_bussiness_item_tv_title)
            // Labels read like 03月 in year mode or 03日 in month mode.
            tvTitle.text = NumberFormatter.twoDigits(index)+if(mIsYear) "月" else "日"
            var itemBean:ShopVolumeOfBusiness?=null
            for (data in list)
            {
                // Entries are matched to slots by parsing title as an integer; a title that does
                // not parse, or lies outside 1..slotCount, is never shown, and only the first match per
                // slot is used.
                if(data.title.toIntOrNull()==index)
                {
                    itemBean = data
                    break
                }
            }
            if(itemBean!=null)
            {
                val tvOrderNumber = item.findViewById<TextView>(R.id.shop_volume_of_bussiness_item_tv_order_value)
                tvOrderNumber.text = itemBean.orderCount.toString()
                val tvMoneyNumber = item.findViewById<TextView>(R.id.shop_volume_of_bussiness_item_tv_money_value)
                tvMoneyNumber.text = itemBean.moneyCount.toString()

                val viewOrder = item.findViewById<View>(R.id.shop_volume_of_bussiness_item_view_order)
                // Multiplying before dividing keeps integer precision. For example, with maxHeight
                // 390 px, orderCount 5 and maxNumber 20, the bar is 5 * 390 / 20 = 97 px.
                viewOrder.layoutParams.height = itemBean.orderCount*maxHeight/maxNumber
                val viewMoney = item.findViewById<View>(R.id.shop_volume_of_bussiness_item_view_money)
                viewMoney.layoutParams.height = itemBean.moneyCount*maxHeight/maxNumber
            }
            else
            {
                val tvOrderNumber = item.findViewById<TextView>(R.id.shop_volume_of_bussiness_item_tv_order_value)
                tvOrderNumber.text = ""
                val tvMoneyNumber = item.findViewById<TextView>(R.id.shop_volume_of_bussiness_item_tv_money_value)
                tvMoneyNumber.text = ""

                // Slots without a matching entry get blank labels and a 1 px bar.
                item.findViewById<View>(R.id.shop_volume_of_bussiness_item_view_order).layoutParams.height = 1
                item.findViewById<View>(R.id.shop_volume_of_bussiness_item_view_money).layoutParams.height = 1
            }
            layoutNumber.addView(item)
        }
    }

    /**
     * 获取商家营业量数据
     */
    private fun getShopSumOfBusiness()
    {
        // Month is sent as 0 in year mode and as the one-based month otherwise. The next argument
        // is always 0. The first callback fills the totals and bars; the second starts the pie
        // chain.
        NetworkPackage.shopSumOfBusiness(this,intent.getIntExtra("martId",0),mYear,
            if(mIsYear) 0 else mMonth+1,0,{ orderTotal, moneyTotal, list ->
                val tvOrderAllNumber = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_order_all_number)
                tvOrderAllNumber.text = orderTotal.toString()
                val tvMoneyAllNumber = findViewById<TextView>(R.id.act_shop_volume_of_business_tv_order_all_money)
                tvMoneyAllNumber.text = moneyTotal.toString()
                onAddItem(list)
            },{
                getShopOrderStatisticsLeft()
            })
    }

    override fun onResume()
    {
        super.onResume()
        // Each return to the screen refetches the totals, the bars and both pies.
        getShopSumOfBusiness()
    }

}
