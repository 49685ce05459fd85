/*
 * Search entry screen. Its intent carries an optional category filter and shop filter. When the
 * text is submitted, either by the button or by the keyboard's search action, it opens
 * SearchGoodsActivity with that text and both filters.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity

class SearchActivity : MyActivity() {

    companion object {
        //-1 不限分类或商家
        fun onStart(activity: Activity, categoryId: Int, martId: Int) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("martId", martId)
            activity.startActivity(intent)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onInit() {
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_search_tv_search).setOnClickListener {
            onSearch()
        }
        findViewById<EditText>(R.id.act_search_edt_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) onSearch()
            // Only the search action is reported as consumed; for other editor actions false is
            // returned, so the EditText's default handling still applies.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun onSearch() {
        // A launch without extras falls back to -1 for both ids, which is the no-limit value
        // onStart accepts.
        SearchGoodsActivity.onStart(
            this,
            findViewById<EditText>(R.id.act_search_edt_search).text.toString(),
            intent.getIntExtra("categoryId", -1),
            intent.getIntExtra("martId", -1)
        )
    }
}
