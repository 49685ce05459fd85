/*
 * Binds feedback rows whose layout depends on o. When o equals the Integer 1, the riQi2 text is
 * read as a percentage and drives both a percent label and a progress bar; otherwise riQi2 is
 * shown verbatim and the bar is hidden. The description and state labels are hidden when their
 * text is blank.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 问题反馈
 */
public final class AdpFeedBack extends CommonAdapter<GongPaiAdpListData> {
    public AdpFeedBack(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, GongPaiAdpListData gongPaiAdpListData, Object o, int i) {
        //标题
        final TextView tvTitle = commonViewHolder.findView(R.id.list_feedback_item_tv_biaoti);
        tvTitle.setText(gongPaiAdpListData.getBaioTi());
        //说明
        final TextView tvDesc = commonViewHolder.findView(R.id.list_feedback_item_tv_leixing);
        if(StringsKt.isBlank(gongPaiAdpListData.getShuoming())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(gongPaiAdpListData.getShuoming());
        }
        //时间
        final TextView tvDate = commonViewHolder.findView(R.id.list_feedback_item_tv_riqi);
        tvDate.setText(gongPaiAdpListData.getRiQi());
        //金额
        final TextView tvMoney = commonViewHolder.findView(R.id.list_feedback_item_tv_jine);
        // The amount is parsed as HTML, so the data may carry markup such as font size tags.
        tvMoney.setText(Html.fromHtml(gongPaiAdpListData.getJinE()));
        //状态
        final TextView tvState = commonViewHolder.findView(R.id.list_feedback_item_tv_zhuangtai);
        if(StringsKt.isBlank(gongPaiAdpListData.getZhuangTai())) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(gongPaiAdpListData.getZhuangTai());
        }
        //百分比
        final Float fPer = StringsKt.toFloatOrNull(gongPaiAdpListData.getRiQi2());
        // A riQi2 that does not parse as a float counts as 0.
        final float percent = fPer != null ? fPer : 0F;
        final TextView tvPer = commonViewHolder.findView(R.id.list_feedback_item_tv_riqi2);
        tvPer.setVisibility(StringsKt.isBlank(gongPaiAdpListData.getRiQi2()) ? View.GONE : View.VISIBLE);
        // In percent mode "37.5" prints as 37.5% and "50" as 50.0%, because the float is
        // concatenated; zero, negative or unparsable values print 0%.
        tvPer.setText(Intrinsics.areEqual(o, 1) ? percent > 0 ? ""+ percent + '%' : "0%" : gongPaiAdpListData.getRiQi2());
        //进度条
        final ProgressBar progressBar = commonViewHolder.findView(R.id.list_feedback_item_progress_bar);
        // areEqual compares with a boxed Integer, so a Long 1 or the string "1" does not enable
        // percent mode.
        if(Intrinsics.areEqual(o, 1)) {
            progressBar.setVisibility(View.VISIBLE);
            // The cast truncates, so 37.5 sets progress 37.
            progressBar.setProgress(percent > 0 ? (int) percent : 0);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
