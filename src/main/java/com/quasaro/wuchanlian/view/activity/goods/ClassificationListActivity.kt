/*
 * Shows a two-pane category browser: a left list of channels passed in the intent and a right pane
 * of category groups for the selected channel. The selected index mChoice drives the left
 * adapter's highlight and picks which channelId is sent to PublicModel. Each result rebuilds the
 * right pane from scratch. Tapping a child category opens GoodsListActivity, and the search box
 * opens SearchActivity.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import com.example.xutils.view.MyGridView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.Classification
import com.quasaro.wuchanlian.dataclass.ClassificationChild
import com.quasaro.wuchanlian.dataclass.GoodsTypeData
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.adapter.AdpClassificationList
import com.quasaro.wuchanlian.view.adapter.AdpClassificationListRight

// ↓  ---------------------- ClassificationListActivity ----------------------------  ↓
/**
 * 分类标签
 */
class ClassificationListActivity : MyActivity() {

    companion object {
        /**
         * The channels travel as a serializable list under the key "list", which onInit reads
         * back.
         */
        fun onStart(activity: Activity, list: ArrayList<GoodsTypeData>){
            activity.startActivity(Intent(activity, ClassificationListActivity::class.java)
                    .putExtra("list",list))
        }
    }

    private val mList = ArrayList<GoodsTypeData>()
    /**
     * Index into mList of the highlighted channel, starting at the first one.
     */
    private var mChoice = 0
    private val mAdapterLeft = AdpClassificationList(this, R.layout.list_classification_list_item)

    // 显示右边悬浮内容
    private fun onAddContent(list: List<Classification>){
        // Each call clears the container before adding one view per group, so repeated loads never
        // stack old groups under new ones.
        val layout = findViewById<LinearLayout>(R.id.act_classification_list_layout_content)
        layout.removeAllViews()
        for (x in list){
            // One block is inflated per group, holding its title and a grid of its children.
            val rightView = layoutInflater.inflate(R.layout.scroll_classification_list_right_item, null)
            rightView.findViewById<TextView>(R.id.scroll_classification_list_right_tv_title).text = x.categoryName
            rightView.findViewById<MyGridView>(R.id.scroll_classification_list_right_my_grid_view).apply {
                this.adapter = AdpClassificationListRight(this@ClassificationListActivity, R.layout.grid_classification_list_right_item).apply {
                    this.setDataAndUpDate(x.list)
                }
                // The clicked item is read back from the grid's adapter as a ClassificationChild,
                // whose id and name are passed to GoodsListActivity.
                this.setOnItemClickListener { parent, view, position, id ->
                    val listItem = parent.getItemAtPosition(position) as ClassificationChild
                    GoodsListActivity.onStart(this@ClassificationListActivity,listItem.categoryId,listItem.categoryName)
                }
            }
            layout.addView(rightView)
        }
    }

    // 加载分类
    private fun onGetClassificationList(){
        // The ScrollView is reset to the top before the new groups go in, so switching channels
        // does not leave the pane scrolled partway down.
        PublicModel.getClassificationList(this,mList[mChoice].channelId){ list ->
            findViewById<ScrollView>(R.id.act_classification_list_scroll).scrollTo(0,0)
            onAddContent(list)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_classification_list
    }

    override fun onInit(){
        mList.clear()
        // The safe cast gives null when the extra is missing or of another type, and mList then
        // stays empty.
        var list:ArrayList<GoodsTypeData>? = intent.getSerializableExtra("list") as? ArrayList<GoodsTypeData>
        if (list != null)mList.addAll(list)

        findViewById<ListView>(R.id.act_classification_list_list_view).apply {

            this.adapter = mAdapterLeft
        }
        // The adapter gets both the list and the selected index so it can mark the chosen row.
        mAdapterLeft.setDataAndUpDate(mList,mChoice)

        onGetClassificationList()
    }

    override fun onSetClick(){
        // 搜索
        findViewById<TextView>(R.id.act_classification_list_tv_search).setOnClickListener {
            SearchActivity.onStart(this,-1,-1)
        }
        findViewById<ListView>(R.id.act_classification_list_list_view).apply {
            // A tap moves the selection, redraws the left list with the new highlight and loads
            // that channel's groups; for example, tapping row 2 requests mList[2].channelId.
            this.setOnItemClickListener { parent, view, position, id ->
                mChoice = position
                mAdapterLeft.setDataAndUpDate(mList,mChoice)
                onGetClassificationList()
            }
        }
    }
}
