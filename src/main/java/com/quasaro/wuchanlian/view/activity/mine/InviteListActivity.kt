/*
 * Shows the current user's inviter in a header and, below it, a paged list of invited users
 * fetched through InviteListModel. onInit hides the header and the no-data view, binds the adapter
 * and starts getMyInvitePeople, whose second callback then loads the first list page with a reset.
 * Pull-to-refresh repeats that same chain, while load-more only fetches the next page. mIndex and
 * mList carry the paging state between these calls and the model's callbacks.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.InviteListData
import com.quasaro.wuchanlian.model.InviteListModel
import com.quasaro.wuchanlian.view.adapter.AdpInviteList
import com.example.xutils.view.refresh.listview.BaseRefreshLayout

class InviteListActivity : MyActivity() {
    private val act_invite_list_refresh_layout by lazy { findViewById<BaseRefreshLayout>(R.id.act_invite_list_refresh_layout) }
    private val act_invite_list_tv_title by lazy { findViewById<TextView>(R.id.act_invite_list_tv_title) }
    private val act_invite_list_layout by lazy { findViewById<View>(R.id.act_invite_list_layout) }

    private val mModel = InviteListModel()

    /**
     * Next page number to request; reset to 1 on refresh and advanced after each page that
     * arrives.
     */
    var mIndex = 1
    val mList = ArrayList<InviteListData>()
    val mAdapter = AdpInviteList(this, R.layout.list_invite_list_item)

    override fun onGetContentViewLayoutId(): Int = R.layout.activity_invite_list

    override fun onSetClick() {
        act_invite_list_refresh_layout.run {
            onRefresh = {
                getMyInvitePeople()
            }

            onLoad = {
                getInviteList(false)
            }
        }
    }

    override fun onInit() {
        showNoDataView(false)
        act_invite_list_tv_title.visibility = View.GONE
        act_invite_list_layout.visibility = View.GONE

        act_invite_list_refresh_layout.listView.run {
            setSelector(R.color.transparent)
            adapter = mAdapter
        }

        getMyInvitePeople()
    }

    private fun getMyInvitePeople() {
        mModel.getMyInvitePeople(this, { img, name, date ->
            if(img.isNotBlank() || name.isNotBlank() || date.isNotBlank()) {
                act_invite_list_tv_title.visibility = View.VISIBLE
                act_invite_list_layout.visibility = View.VISIBLE
                ImageLoader.loadImage(act_invite_list_layout.findViewById<View>(R.id.list_invite_list_item_img_user_head) as ImageView, img)
                act_invite_list_layout.findViewById<TextView>(R.id.list_invite_list_item_tv_user_name).text = name
                act_invite_list_layout.findViewById<TextView>(R.id.list_invite_list_item_tv_info).text = "注册时间：$date"
            }
        }, {
            // Passing true restarts paging from page 1 once the inviter request hands off to the
            // list load.
            getInviteList(true)
        })
    }

    private fun getInviteList(isRefresh: Boolean) {
        if(isRefresh) {
            mIndex = 1
        }

        mModel.getInviteList(this, mIndex, { list->
            if(isRefresh) {
                // Old rows are cleared only when the new first page arrives, so they stay on
                // screen until then.
                mList.clear()
            }

            mList.addAll(list)
            mAdapter.setDataAndUpDate(mList)
            // Example: after page 1 arrives mIndex becomes 2, so the next load-more asks for page
            // 2.
            mIndex++
        }, {
            // Ends the refresh or load spinner and shows the empty view when no rows are held.
            act_invite_list_refresh_layout.finish()
            showNoDataView(mList.isEmpty())
        })
    }

    companion object {
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, InviteListActivity::class.java))
        }
    }

}
