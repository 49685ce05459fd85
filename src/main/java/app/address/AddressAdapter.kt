/*
 * Shows address entries as a list of titles, one inflated row per item. setList copies the given
 * entries into the adapter's own list and refreshes it, and getView reuses rows through a Holder
 * kept in each row's tag.
 */
package app.address

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.quasaro.wuchanlian.R

class AddressAdapter(private val context: Context) : BaseAdapter() {

    private val items: ArrayList<AddressDatabase.AddressItem> = arrayListOf()

    /**
     * Caches the title TextView so that recycled rows skip findViewById.
     */
    class Holder{
        lateinit var tv: TextView
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: Holder
        val view: View
        if(convertView == null){
            holder = Holder()
            view = LayoutInflater.from(context).inflate(R.layout.list_dialog_address_item, null)

            holder.tv = view.findViewById(R.id.list_dialog_address_item_tv_title)

            view.tag = holder
        }else{
            // Recycled rows always carry a Holder, because only the branch above creates rows and
            // it sets the tag.
            holder = convertView.tag as Holder
            view = convertView
        }
        holder.tv.text = items[position].title

        return view
    }

    fun setList(list: ArrayList<AddressDatabase.AddressItem>){
        // The caller's list is copied rather than kept, so later edits to it show only after
        // another setList.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
