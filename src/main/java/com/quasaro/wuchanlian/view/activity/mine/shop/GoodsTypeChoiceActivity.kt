/*
 * Runs a three-level category picker that is started for a result. onInit loads the first-level
 * list, highlights row mPosition1, and then loads that row's classifications into mList2. It fills
 * the second list with row 0 highlighted and the third list with that classification's children,
 * with none highlighted. A first-level click reloads mList2. A second-level click only swaps the
 * third list. A third-level click returns the chosen path and closes the screen.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.content.Intent
import android.widget.ListView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.Classification
import com.quasaro.wuchanlian.dataclass.GoodsTypeData
import com.quasaro.wuchanlian.model.GoodsTypeModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.adapter.AdpShopTypeChoice
import android.app.Activity

class GoodsTypeChoiceActivity : MyActivity() {
    companion object {
        /**
         * The caller gets RESULT_OK with extras "id", "type1", "type2" and "type3" through the
         * given requestCode, and only after a third-level row is clicked.
         */
        fun onStart(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, GoodsTypeChoiceActivity::class.java), requestCode)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_goods_type_choice
    }

    /**
     * Index into mList of the first-level row whose classifications currently fill mList2. It
     * starts at 0, so the first row is loaded on open.
     */
    private var mPosition1 = 0
    private val mModel = GoodsTypeModel()
    private val mList = ArrayList<GoodsTypeData>()
    private val mAdapter1 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)

    /**
     * Index into mList2 of the highlighted second-level row. It is reset to 0 whenever mList2 is
     * reloaded, so it never points past a shorter new list.
     */
    private var mPosition2 = 0
    private val mList2 = ArrayList<Classification>()
    private val mAdapter2 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)

    /**
     * The third adapter holds no list of its own: its rows are read from mList2[mPosition2].list,
     * so a click position here indexes that nested list.
     */
    private val mAdapter3 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)

    override fun onInit() {
        findViewById<ListView>(R.id.act_goods_type_choice_list_view_1).adapter = mAdapter1
        findViewById<ListView>(R.id.act_goods_type_choice_list_view_2).adapter = mAdapter2
        findViewById<ListView>(R.id.act_goods_type_choice_list_view_3).adapter = mAdapter3

        mModel.getGoodsTypeList(this) {
            mList.addAll(it)

            // For example, with three channels and mPosition1 = 0, the first name is highlighted.
            mAdapter1.setDataAndUpDate(mList.map { it.name }, mPosition1)

            PublicModel.getClassificationList(this@GoodsTypeChoiceActivity, mList[mPosition1].channelId) {
                mList2.clear()
                mList2.addAll(it)

                mPosition2 = 0
                mAdapter2.setDataAndUpDate(mList2.map { it.categoryName }, mPosition2)
                // An empty classification list leaves the third level empty.
                mAdapter3.setDataAndUpDate(mList2.getOrNull(mPosition2)?.list.orEmpty().map { it.categoryName }, -1)
            }
        }
    }

    override fun onSetClick() {
        findViewById<ListView>(R.id.act_goods_type_choice_list_view_1).setOnItemClickListener { _, _, position, _ ->
            mAdapter1.setDataAndUpDate(mList.map { it.name }, position)

            // mPosition1 follows the reply, so it always names the channel of mList2. A reply to
            // an earlier click can still arrive after a later one and show that channel's levels.
            PublicModel.getClassificationList(this@GoodsTypeChoiceActivity, mList[position].channelId) {
                mPosition1 = position
                mList2.clear()
                mList2.addAll(it)

                mPosition2 = 0
                mAdapter2.setDataAndUpDate(mList2.map { it.categoryName }, mPosition2)
                mAdapter3.setDataAndUpDate(mList2.getOrNull(mPosition2)?.list.orEmpty().map { it.categoryName }, -1)
            }
        }

        // A second-level click sends no request, because the children are already nested inside
        // mList2.
        findViewById<ListView>(R.id.act_goods_type_choice_list_view_2).setOnItemClickListener { _, _, position, _ ->
            mPosition2 = position
            mAdapter2.setDataAndUpDate(mList2.map { it.categoryName }, mPosition2)
            // Passing -1 leaves every third-level row unmarked until the user picks one.
            mAdapter3.setDataAndUpDate(mList2[mPosition2].list.map { it.categoryName }, -1)
        }

        findViewById<ListView>(R.id.act_goods_type_choice_list_view_3).setOnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            // mPosition2 is the row last highlighted in the second list and mPosition1 the
            // first-level row whose classifications are shown, so the result is one path.
            intent.putExtra("id", mList2[mPosition2].list[position].categoryId)
            intent.putExtra("type1", mList[mPosition1].name.toString())
            intent.putExtra("type2", mList2[mPosition2].categoryName.toString())
            intent.putExtra("type3", mList2[mPosition2].list[position].categoryName.toString())
            // Finishing here makes the third-level click the only way to return a result.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
