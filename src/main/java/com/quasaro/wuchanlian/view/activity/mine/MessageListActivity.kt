/*
 * Shows messages of one of three kinds, chosen by three tab labels, as a paged list from
 * MessageModel. Each tab click restyles all three labels, stores the kind in mMsgType and reloads
 * from scratch, while pull-to-refresh and load-more reuse getMessageListData with other modes.
 * mIndex, mList and mMsgType are shared between these calls and the model's callbacks, which is
 * why each reply checks the tab it was sent for.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.DrawableHelper
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.MessageData
import com.quasaro.wuchanlian.model.MessageModel
import com.quasaro.wuchanlian.view.adapter.AdpMessage
import android.widget.TextView
import com.example.xutils.view.refresh.listview.BaseRefreshLayout

class MessageListActivity : MyActivity() {
    private val act_message_list_tv_dingdan_xiaoxi by lazy { findViewById<TextView>(R.id.act_message_list_tv_dingdan_xiaoxi) }
    private val act_message_list_tv_pingtai_tongzhi by lazy { findViewById<TextView>(R.id.act_message_list_tv_pingtai_tongzhi) }
    private val act_message_list_tv_gongpai_huikui by lazy { findViewById<TextView>(R.id.act_message_list_tv_gongpai_huikui) }
    private val act_message_list_refresh_layout by lazy { findViewById<BaseRefreshLayout>(R.id.act_message_list_refresh_layout) }

    private val mModel = MessageModel()

    /**
     * Message kind sent to the model: 1, 2 or 3, matching the first, second and third tab handlers
     * in onSetClick.
     */
    private var mMsgType = 1
    /**
     * Page number starting at 1; it is turned into a row offset when the request is built.
     */
    var mIndex = 1
    val mList = ArrayList<MessageData>()
    val mAdapter = AdpMessage(this, R.layout.list_message_item)

    override fun onGetContentViewLayoutId(): Int = R.layout.activity_message_list

    override fun onSetClick() {
        // Each tab handler gives its own label the selected icon and main color and the other two
        // the normal icon and title color, so exactly one tab looks selected.
        act_message_list_tv_dingdan_xiaoxi.setOnClickListener {
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_dingdan_xiaoxi, R.mipmap.msg_order_select, 1)
            act_message_list_tv_dingdan_xiaoxi.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_pingtai_tongzhi, R.mipmap.msg_app_normal, 1)
            act_message_list_tv_pingtai_tongzhi.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_gongpai_huikui, R.mipmap.msg_feedback_normal, 1)
            act_message_list_tv_gongpai_huikui.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            mMsgType = 1;
            getMessageListData(0)
        }

        act_message_list_tv_pingtai_tongzhi.setOnClickListener {
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_dingdan_xiaoxi, R.mipmap.msg_order_normal, 1)
            act_message_list_tv_dingdan_xiaoxi.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_pingtai_tongzhi, R.mipmap.msg_app_select, 1)
            act_message_list_tv_pingtai_tongzhi.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_gongpai_huikui, R.mipmap.msg_feedback_normal, 1)
            act_message_list_tv_gongpai_huikui.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            mMsgType = 2;
            getMessageListData(0)
        }

        act_message_list_tv_gongpai_huikui.setOnClickListener {
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_dingdan_xiaoxi, R.mipmap.msg_order_normal, 1)
            act_message_list_tv_dingdan_xiaoxi.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_pingtai_tongzhi, R.mipmap.msg_app_normal, 1)
            act_message_list_tv_pingtai_tongzhi.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
            DrawableHelper.setCompoundDrawable(this, act_message_list_tv_gongpai_huikui, R.mipmap.msg_feedback_select, 1)
            act_message_list_tv_gongpai_huikui.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            mMsgType = 3;
            getMessageListData(0)
        }

        act_message_list_refresh_layout.run {
            onRefresh = {
                getMessageListData(1)
            }

            onLoad = {
                getMessageListData(2)
            }
        }
    }

    override fun onInit() {
        showNoDataView(false)
        act_message_list_refresh_layout.listView.run {
            setSelector(R.color.transparent)
            adapter = mAdapter
        }

        getMessageListData(0)
    }

    // 0: reload from scratch, 1: pull to refresh, 2: load next page
    private fun getMessageListData(mode: Int) {
        when(mode) {
            0 -> {
                mIndex = 1
                mList.clear()
                // Pushing the emptied list straight away removes the previous tab's rows before
                // the new reply arrives.
                mAdapter.setDataAndUpDate(mList)
            }
            1 -> {
                // Pull-to-refresh keeps the current rows on screen; they are cleared only in the
                // success callback.
                mIndex = 1
            }
        }

        // mMsgType is read when the request is sent; a reply for a tab the user has left meanwhile
        // is dropped.
        val msgType = mMsgType
        // The offset is (mIndex - 1) * 10, so mIndex 1 asks from row 0 and mIndex 3 from row 20.
        // The second callback has no tab check, so it still stops the spinner and updates the
        // empty view after a reply is dropped.
        mModel.getMessageList(this, (mIndex - 1) * 10, msgType, { list->
            if (msgType != mMsgType) return@getMessageList
            if(mode == 1) {
                mList.clear()
            }

            mList.addAll(list)
            mAdapter.setDataAndUpDate(mList)
            // Advanced only for a reply that was kept, so a dropped reply leaves paging where it
            // was.
            mIndex++
        }, {
            act_message_list_refresh_layout.finish()
            showNoDataView(mList.isEmpty())
        })
    }

    companion object {
        /**
         * When a fragment is given, the launch goes through its startActivity; the activity then
         * only supplies the Intent's context.
         */
        fun onStart(activity: Activity, fragment: Fragment?) {
            if (fragment != null) {
                fragment.startActivity(Intent(activity, MessageListActivity::class.java))
            } else {
                activity.startActivity(Intent(activity, MessageListActivity::class.java))
            }
        }
    }

}
