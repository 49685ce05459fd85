/*
 * Shows a modal date dialog built from up to three scrolling columns, keeping the chosen year,
 * month and day as strings in the object's fields and passing them to onOk. Each column gets its
 * rows from fill and its scroll tracking from wheel, whose callback writes the row at the given
 * index into the matching field. When days are shown, a change of year or month rebuilds the day
 * column through refreshDays. Only one dialog is held: show dismisses the previous one, and both
 * buttons dismiss before calling back.
 */
package app.timepicker

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.TextView

import app.common.core.NumberFormatter
import app.listdialog.IndexListener
import app.listdialog.OffsetListener
import app.listdialog.ScrollSelector
import com.example.xutils.view.refresh.listview.BaseRefreshListView
import com.quasaro.wuchanlian.R
import kotlin.jvm.internal.Ref
import org.xutils.common.util.DensityUtil
import java.util.Calendar

/**
 * describe:选择日期（年、月、日）
 *
 * Each column is a list of 40dp rows with two blank rows at each end, so the row in the middle of
 * the five shown is the chosen one. The values are handed back as text, the month and day with
 * two digits.
 */
object DatePickerDialog {
    /**
     * Held until dismiss; exposed as a static field for Java callers.
     */
    @JvmField
    var dialog: Dialog? = null

    /**
     * These lists belong to the object and are cleared and refilled on each show.
     */
    private val listYear = ArrayList<String>()
    private val listMonth = ArrayList<String>()
    private val listDay = ArrayList<String>()
    /**
     * Month and day are kept with two digits, for example 3 becomes "03", so they match list
     * entries exactly when indexOf looks them up.
     */
    private var mYear = ""
    private var mMonth = ""
    private var mDay = ""

    /**
     * @param month Int 1 to 12
     * @param showMonth Boolean 为false时只选年，回调给出传入的月
     * @param showDay Boolean 为false时不选日，回调给出传入的日
     */
    @JvmStatic
    @JvmOverloads
    fun show(activity: Activity, minYear: Int, maxYear: Int, year: Int, month: Int, day: Int,
             onOk: (year: String, month: String, day: String) -> Unit, onCancel: () -> Unit = {},
             showMonth: Boolean = true, showDay: Boolean = true) {
        // Clears any dialog from an earlier call first, since only one is held.
        dismiss()
        mYear = year.toString()
        mMonth = NumberFormatter.twoDigits(month)
        mDay = NumberFormatter.twoDigits(day)
        val newDialog = Dialog(activity, R.style.bantongming_background_dialog)
        dialog = newDialog
        newDialog.setContentView(R.layout.dialog_date)
        newDialog.setCancelable(false)
        newDialog.window!!.run {
            val params = attributes
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(60f)
            // The changed parameters are assigned back so the window takes the new width.
            attributes = params
            setWindowAnimations(R.style.dialog_center_animation)
            setGravity(Gravity.CENTER)
        }
        val listViewYear = newDialog.findViewById<BaseRefreshListView>(R.id.dialogRiQiListViewNian)
        val listViewMonth = newDialog.findViewById<BaseRefreshListView>(R.id.dialogRiQiListViewYue)
        val listViewDay = newDialog.findViewById<BaseRefreshListView>(R.id.dialogRiQiListViewRi)
        val adapterDay = DialogChoiceAdapter(activity, R.layout.list_date_choice_item)
        // Calendar months count from 0, hence the minus one. For example, month "02" in a non-leap
        // year gives 28 days, so a day of "31" becomes "28" and the list holds "01" to "28" plus
        // padding.
        val refreshDays = {
            // The day column follows the chosen year and month; a day past the month's end becomes
            // its last day.
            val calendar = Calendar.getInstance()
            calendar.set(mYear.toInt(), mMonth.toInt() - 1, 1)
            val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            if (mDay.toInt() > days) mDay = NumberFormatter.twoDigits(days)
            fill(listDay, (1..days).map { NumberFormatter.twoDigits(it) })
            adapterDay.setDataAndUpDate(listDay)
            listViewDay.setSelection(listDay.indexOf(mDay) - 2)
        }
        column(activity, listViewYear, listYear, (minYear..maxYear).map { it.toString() }, mYear) {
            mYear = listYear[it]
            // With showDay false, the day column is neither rebuilt nor shown, and mDay stays the
            // passed day.
            if (showDay) refreshDays()
        }
        column(activity, listViewMonth, listMonth, (1..12).map { NumberFormatter.twoDigits(it) }, mMonth) {
            mMonth = listMonth[it]
            if (showDay) refreshDays()
        }
        // The day adapter must be set before refreshDays fills it through adapterDay.
        listViewDay.setAdapter(adapterDay)
        wheel(listViewDay) { mDay = listDay[it] }
        // The first fill of the day column; it relies on mYear and mMonth already holding the
        // passed values.
        refreshDays()
        // Hidden columns are still built. With showMonth false, mMonth keeps the passed month
        // unless that column scrolls.
        listViewMonth.visibility = if (showMonth) View.VISIBLE else View.GONE
        listViewDay.visibility = if (showDay) View.VISIBLE else View.GONE
        newDialog.findViewById<TextView>(R.id.dialogRiQiTvCancel).setOnClickListener {
            dismiss()
            onCancel()
        }
        newDialog.findViewById<TextView>(R.id.dialogRiQiTvOk).setOnClickListener {
            dismiss()
            // The year is passed as plain digits; month and day are passed with two digits.
            onOk(mYear, mMonth, mDay)
        }
        newDialog.show()
    }

    /**
     * Builds one column: adapter, padded rows, scroll tracking, then the starting position.
     */
    private fun column(activity: Activity, listView: BaseRefreshListView, list: ArrayList<String>, values: List<String>,
                       value: String, onIndex: (Int) -> Unit) {
        val adapter = DialogChoiceAdapter(activity, R.layout.list_date_choice_item)
        listView.setAdapter(adapter)
        fill(list, values)
        adapter.setDataAndUpDate(list)
        wheel(listView, onIndex)
        // Subtracting 2 puts the value third of five visible rows, the middle one. For example,
        // month "05" sits at index 6 in the padded list; selection 4 shows rows 4 to 8, with 6 in
        // the middle.
        listView.setSelection(list.indexOf(value) - 2)
    }

    /**
     * Snaps the column to a whole row when it stops and reports the index of the middle row.
     */
    private fun wheel(listView: BaseRefreshListView, onIndex: (Int) -> Unit) {
        // Each column gets its own pair of IntRefs, passed to the listeners below so they share
        // them; one column's scroll state never mixes with another's.
        val offset = Ref.IntRef()
        val firstVisible = Ref.IntRef()
        listView.attachCallBack(OffsetListener(offset))
        listView.setOnScrollListeners(ScrollSelector(firstVisible, offset, listView, onIndex), IndexListener(firstVisible))
    }

    /**
     * Two blank rows at each end let the first and last real values reach the middle row. Twelve
     * months give 16 entries, with the real months at indices 2 to 13.
     */
    private fun fill(list: ArrayList<String>, values: List<String>) {
        list.clear()
        list.add("")
        list.add("")
        list.addAll(values)
        list.add("")
        list.add("")
    }

    /**
     * Dismisses only a showing dialog, but always clears the field.
     */
    fun dismiss() {
        dialog?.run {
            if (isShowing) dismiss()
        }
        dialog = null
    }
}
