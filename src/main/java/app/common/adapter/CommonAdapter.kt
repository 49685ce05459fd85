/*
 * Generic list adapter whose subclasses only implement convert. Rows are built and reused through
 * CommonViewHolder. setDataAndUpDate replaces the data, an optional flag passed to every convert
 * call, and an optional column count.
 */
package app.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class CommonAdapter<T>(val context: Context, val layoutId: Int): BaseAdapter() {

    var mListT: ArrayList<T> = arrayListOf()
    var mFlag: Any? = null
    var mListTSize = 0

    //columnCount 为列数
    fun setDataAndUpDate(list: List<T>, flag: Any? = null, columnCount: Int = 0){
        mListT.clear()
        mListT.addAll(list)

        mFlag = flag

        mListTSize = 0

        // A columnCount of 0 leaves mListTSize at 0, so getCount falls back to the item count.
        if(columnCount != 0){
            onJiSuanHangShu(columnCount)
        }
        notifyDataSetChanged()
    }

    //按列数计算行数
    private fun onJiSuanHangShu(columnCount: Int){
        mListTSize = 0
        if(columnCount == 0) return
        // Rounds up: 7 items in 3 columns gives 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
        mListTSize = mListT.size / columnCount
        if(mListT.size % columnCount != 0) mListTSize++
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder = if(convertView == null){
            CommonViewHolder(context, layoutId)
        }else{
            convertView.tag as CommonViewHolder
        }
        // In column mode position is a row index, yet the item passed is still mListT[position].
        convert(holder, mListT[position], mFlag, position)
        return holder.itemView
    }

    abstract fun convert(holder: CommonViewHolder, item: T, flag: Any?, position: Int)

    override fun getCount(): Int {
        return if(mListTSize == 0) mListT.size else mListTSize
    }

    override fun getItem(position: Int): T {
        return mListT[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
