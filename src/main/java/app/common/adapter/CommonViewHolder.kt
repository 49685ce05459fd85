/*
 * Inflates one row layout and tags the row with its holder so adapters can reuse it. Child views
 * are cached by id after their first lookup.
 */
package app.common.adapter

import android.content.Context
import android.view.View

class CommonViewHolder(context: Context, layoutId: Int) {

    private var views: HashMap<Int, View> = hashMapOf()
    var itemView: View = View.inflate(context, layoutId, null)

    init {
        itemView.tag = this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int) : T {
        var v = views[id]
        if(v == null){
            v = itemView.findViewById(id)
            views[id] = v
        }
        return v as T
    }

}
