/*
 * Shows a paged list of feedback entries under four top tabs, with a count badge on each tab and,
 * under the third tab, two sub-tabs. The first load, an account change and pull-to-refresh go
 * through getFeedBackStatisticsNumber, which fills the badges through FeedBackModel and then calls
 * getListData. Tab switches and load-more call getListData directly. The selected status is kept
 * in mModel.mStatus, while mIndex and mList hold the paging state shown by mAdapter. onInit must
 * run before any load, because it creates mAdapter and copies the login account into the model.
 */
package com.quasaro.wuchanlian.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData
import com.quasaro.wuchanlian.model.FeedBackModel
import com.quasaro.wuchanlian.view.activity.MainActivity
import com.quasaro.wuchanlian.view.adapter.AdpFeedBack

class FeedbackFragment : Fragment() {
    /**
     * Holds the selected status and the account the requests are made with; both are read and
     * written from this fragment.
     */
    private val mModel = FeedBackModel()
    /**
     * Next page number to request; it is reset to 1 by refresh modes 0 and 1 and increases by one
     * after each page that arrives.
     */
    private var mIndex = 1
    /**
     * Rows from every page loaded so far; the same list is handed to the adapter on each update.
     */
    private val mList = mutableListOf<GongPaiAdpListData>()
    /**
     * Created in onInit, so getListData must not run before onInit.
     */
    private lateinit var mAdapter: AdpFeedBack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        onSetClick()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible and the cached login account differs from
        // the one the model holds. Mode 0 clears the old account's rows at once.
        if (!hidden && mModel.mUserAccount != CacheShared.INSTANCE.loginPhoneAccount) {
            mModel.mUserAccount = CacheShared.INSTANCE.loginPhoneAccount
            //登录账号变化后重新加载统计数据
            getFeedBackStatisticsNumber(0)
        }
    }


    private fun onSetClick() {
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_paiduizhong).setOnClickListener {
            setFatherTabSelect(0)
        }
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuiizhong).setOnClickListener {
            setFatherTabSelect(1)
        }
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_yihuikui).setOnClickListener {
            setFatherTabSelect(2)
        }
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuijilu).setOnClickListener {
            setFatherTabSelect(3)
        }
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).setOnClickListener {
            setChildTabSelect(0)
        }
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).setOnClickListener {
            setChildTabSelect(1)
        }
        // Pull-to-refresh updates the badges and then reloads page 1, while load-more only appends
        // the next page with the current mIndex.
        val layout: BaseRefreshLayout = requireView().findViewById(R.id.frag_feedback_refresh_layout)
        layout.onRefresh = {
            getFeedBackStatisticsNumber(1)
        }

        layout.onLoad = {
            getListData(2)
        }
    }

    /**
     * refresh is passed through unchanged to getListData: 0 resets now, 1 resets when the data
     * arrives, 2 appends. All badges are hidden first, so a status that is missing or has a zero
     * count stays hidden.
     */
    private fun getFeedBackStatisticsNumber(refresh: Int) {
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_paiduizhong_shuliang).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuizhong_shuliang).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_yihuikui_shuliang).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuijilu_shuliang).visibility = View.GONE
        // The first callback receives status/count entries and the second starts the list load.
        // The list request therefore waits until the model calls that second callback.
        mModel.getFeedBackStatisticsNumber(activity!!, {
            val status0 = it.find { e -> e.status == 0 }
            if (status0 != null) {
                val tvPaiduizhongShuliang = requireView().findViewById<TextView>(R.id.frag_feedback_tv_paiduizhong_shuliang)
                // A badge is shown only for a positive count. For example, an entry with status 1
                // and count 5 shows "5" on the second tab, while count 0 leaves that badge hidden.
                if (status0.count > 0) {
                    tvPaiduizhongShuliang.visibility = View.VISIBLE
                    tvPaiduizhongShuliang.text = status0.count.toString()
                }
            }
            val status1 = it.find { e -> e.status == 1 }
            if (status1 != null) {
                val tvHuikuizhongShuliang = requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuizhong_shuliang)
                if (status1.count > 0) {
                    tvHuikuizhongShuliang.visibility = View.VISIBLE
                    tvHuikuizhongShuliang.text = status1.count.toString()
                }
            }
            val status2 = it.find { e -> e.status == 2 }
            if (status2 != null) {
                val tvYihuikuiShuliang = requireView().findViewById<TextView>(R.id.frag_feedback_tv_yihuikui_shuliang)
                if (status2.count > 0) {
                    tvYihuikuiShuliang.visibility = View.VISIBLE
                    tvYihuikuiShuliang.text = status2.count.toString()
                }
            }
            val status3 = it.find { e -> e.status == 3 }
            if (status3 != null) {
                val tvHuikuijiluShuliang = requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuijilu_shuliang)
                if (status3.count > 0) {
                    tvHuikuijiluShuliang.visibility = View.VISIBLE
                    tvHuikuijiluShuliang.text = status3.count.toString()
                }
            }
        }, {
            getListData(refresh)
        })
    }

    /**
     * Mode 2 matches neither branch, so it keeps mIndex and mList and fetches the next page.
     */
    private fun getListData(refresh: Int) {
        when (refresh) {
            0 -> {
                // Clears the list and the adapter before the request, so rows from the previous
                // tab or account never show while the new data loads.
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList, mModel.mStatus)
            }

            // Pull-to-refresh only rewinds the page here and keeps the old rows on screen until
            // the new page arrives.
            1 -> {
                mIndex = 1
            }
        }
        mModel.getListData(activity!!, mIndex, {
            // Mode 1 clears now, so the refreshed page replaces the old rows instead of being
            // appended to them.
            if (refresh == 1) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList, mModel.mStatus)
            // Advances only when a page arrives. For example, after pages 1 and 2 load, mIndex is
            // 3 and the next load-more asks for page 3.
            mIndex++
        }, {
            // Ends the refresh or load indicator and tells MainActivity whether to show its empty
            // view, based on the rows accumulated so far.
            requireView().findViewById<BaseRefreshLayout>(R.id.frag_feedback_refresh_layout).finish()
            (activity!! as MainActivity).showNoDataView(mList.isEmpty())
        })
    }

    private fun onInit() {
        // The adapter has to exist before getFeedBackStatisticsNumber(0) below, because
        // getListData(0) calls setDataAndUpDate on it right away.
        mAdapter = AdpFeedBack(activity!!, R.layout.list_feedback_item)
        val listView: ListView = requireView().findViewById<BaseRefreshLayout>(R.id.frag_feedback_refresh_layout).getListView()
        listView.setSelector(R.color.transparent)
        listView.adapter = mAdapter
        listView.addFooterView(TextView(activity!!))

        // Saves the account so that onHiddenChanged can later tell when the login has changed.
        mModel.mUserAccount = CacheShared.INSTANCE.loginPhoneAccount

        // The sub-tab buttons start hidden and appear only when setFatherTabSelect(2) is chosen.
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).visibility = View.GONE

        getFeedBackStatisticsNumber(0)
    }

    /**
     * Clears the highlight from both buttons, then highlights the chosen one. Sub-tab 0 sets
     * mStatus to 2 and sub-tab 1 sets it to 4, so the status sent with the list request is not the
     * sub-tab index.
     */
    private fun setChildTabSelect(i: Int) {
        val tvWodehuikui: Button = requireView().findViewById(R.id.frag_feedback_tv_wodehuikui)
        val tvPingtaihuikui: Button = requireView().findViewById(R.id.frag_feedback_tv_pingtaihuikui)
        tvWodehuikui.setTextColor(ContextCompat.getColor(activity!!, R.color.tv_content_color))
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).setStrokeColorResource(R.color.tv_content_color)
        tvPingtaihuikui.setTextColor(ContextCompat.getColor(activity!!, R.color.tv_content_color))
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).setStrokeColorResource(R.color.tv_content_color)
        when (i) {
            0 -> {
                mModel.mStatus = 2
                tvWodehuikui.setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
                requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).setStrokeColorResource(R.color.main_color)
            }

            1 -> {
                mModel.mStatus = 4
                tvPingtaihuikui.setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
                requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).setStrokeColorResource(R.color.main_color)
            }
        }
        // Always reloads from page 1, even when the same sub-tab is tapped again.
        getListData(0)
    }

    private fun setFatherTabSelect(i: Int) {
        // Tapping the tab that is already selected does nothing. After tab 2 the status is 2 or 4,
        // so tapping tab 2 again is ignored if sub-tab 0 is active, but resets to sub-tab 0 if
        // mStatus is 4.
        if (mModel.mStatus == i) {
            return
        }
        mModel.mStatus = i
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_paiduizhong).setTextColor(ContextCompat.getColor(activity!!, R.color.tv_title_color))
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuiizhong).setTextColor(ContextCompat.getColor(activity!!, R.color.tv_title_color))
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_yihuikui).setTextColor(ContextCompat.getColor(activity!!, R.color.tv_title_color))
        requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuijilu).setTextColor(ContextCompat.getColor(activity!!, R.color.tv_title_color))

        // The sub-tab buttons are hidden again for every top tab except 2, which shows them below.
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).visibility = View.GONE

        when (i) {
            0 -> {
                requireView().findViewById<TextView>(R.id.frag_feedback_tv_paiduizhong).setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
            }

            1 -> {
                requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuiizhong).setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
            }

            2 -> {
                requireView().findViewById<TextView>(R.id.frag_feedback_tv_yihuikui).setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
                requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_wodehuikui).visibility = View.VISIBLE
                requireView().findViewById<MaterialButton>(R.id.frag_feedback_tv_pingtaihuikui).visibility = View.VISIBLE
                // setChildTabSelect sets mStatus to 2 and already calls getListData(0). The return
                // stops a second reload at the end of this method.
                setChildTabSelect(0)
                return
            }

            3 -> {
                requireView().findViewById<TextView>(R.id.frag_feedback_tv_huikuijilu).setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
            }

            else -> {
                return
            }
        }
        // Tabs 0, 1 and 3 reload from page 1 using the tab index as the status.
        getListData(0)
    }
}
