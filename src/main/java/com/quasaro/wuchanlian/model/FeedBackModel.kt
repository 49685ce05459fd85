/*
 * Fetches feedback lists and per-status counts through NetworkPackage, reshaping the results
 * before passing them to the caller's callback. mStatus must be set before getListData, which uses
 * it to choose between the recording list and the status list. The chosen loader edits the items
 * in place, masking titles or trimming dates, and onError goes straight to NetworkPackage.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData
import com.quasaro.wuchanlian.network.NetworkPackage

class FeedBackModel : BaseModel() {

    /**
     * Selects what getListData loads: 3 means the recording list, and any other value is sent as
     * the status filter.
     */
    var mStatus = 0

    var mUserAccount = ""

    data class CountStatus(
        val count:Int,
        val status:Int
    )

    /**
     * An 11-character title keeps its first 3 and last 4 characters, so "13812345678" becomes "恭喜
     * 138****5678 收到". Any other non-blank title keeps only its first character.
     */
    private fun onFormatTitle(title:String):String{
        if (title.isBlank()){
            return "恭喜 **** 收到"
        }
        if (title.length == 11){
            return "恭喜 "+title.substring(0,3)+"****"+title.subSequence(7,11)+" 收到"
        }
        val strings = StringBuffer()
        /**
         * Subtracting 1 removes index 1 from the range, so "abcde" gives 4 stars: "恭喜 a**** 收到".
         */
        for (i in title.indices - 1){
            strings.append("*")
        }
        return "恭喜 "+title.substring(0,1) + strings+" 收到"
    }

    private fun onFormatTime(title:String):String{
        // Keeps the first 10 characters, for example "2021-01-01 12:00" becomes "2021-01-01";
        // shorter text is kept whole.
        return title.take(10)
    }

    /**
     * 列表,状态为 2 或 4 时日期只保留前 10 位
     * [page] 页数
     * [status] 状态
     */
    private fun getFeedBackList(activity: Activity,
                                page: Int,
                                status: Int,
                                callBack: (List<GongPaiAdpListData>)->Unit,
                                onError:(()->Unit)? = null
    ){
        NetworkPackage.getFeedBackList(activity,page,status,{
            if (status == 2 || status == 4){
                // Items change in place, so the callback already receives trimmed dates.
                it.forEach { itData ->
                    itData.riQi = onFormatTime(itData.riQi)
                    itData.riQi2 = onFormatTime(itData.riQi2)
                }
            }
            callBack(it)
        },onError)
    }

    /**
     * 记录列表,标题中的账号打码
     * [page] 页数
     */
    private fun getFeedBackRecording(activity: Activity,
                                     page: Int,
                                     callBack: (List<GongPaiAdpListData>)->Unit,
                                     onError: (() -> Unit)? = null) {
        NetworkPackage.getFeedBackRecording(activity,page,{
            it.forEach { itData ->
                itData.baioTi = onFormatTitle(itData.baioTi)
            }
            callBack(it)
        },onError)
    }

    /**
     * 各状态条数
     * [callBack] 数据返回
     */
    fun getFeedBackStatisticsNumber(activity: Activity,callBack: (List<CountStatus>)->Unit,onError:(()->Unit)? = null){
        NetworkPackage.getFeedBackStatisticsNumber(activity,{
            callBack(it)
        },onError)
    }

    fun getListData(activity: Activity,
                    page: Int,callBack: (List<GongPaiAdpListData>) -> Unit,
                    onError: (() -> Unit)? = null){
        // 状态 3 取记录列表
        if (mStatus == 3){
            getFeedBackRecording(activity,page,callBack,onError)
        }else{
            getFeedBackList(activity,page,mStatus,callBack,onError)
        }
    }
}
