/*
 * An image carousel made of a ViewPager that fills the layout, with a row of dot indicators pinned
 * over its bottom edge. setData builds one ImageView per item. For two or more items it also adds
 * a copy of the last item at the front and a copy of the first at the end, so the pager starts on
 * page 1. currentPage is shared state: updateIndicators uses it to pick the highlighted dot, and
 * the auto-scroll timer uses it to choose the next page. startAutoScroll posts page advances to
 * the activity's UI thread every intervalMillis, and stopAutoScroll cancels them.
 */
package com.example.xutils.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.banner.BannerItemClickListener;
import app.banner.BannerPageChangeListener;
import app.banner.BannerPagerAdapter;
import app.banner.BannerTouchListener;
import app.util.ScreenUtils;

import com.quasaro.wuchanlian.R;

import androidx.core.view.ViewGroupKt;
import androidx.viewpager.widget.ViewPager;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BannerClickListener;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MyBanner extends ConstraintLayout {
    public final ViewPager viewPager;
    public final LinearLayout indicatorLayout;

    public final LinearLayout.LayoutParams indicatorParams;
    public static final int INITIAL_INDEX = 0;

    public final ArrayList<View> imageViews = new ArrayList<>();
    public int normalIndicatorRes = R.drawable.circular_white;
    public int selectedIndicatorRes = R.drawable.circular_red;
    public int currentPage;
    public long intervalMillis;
    public Timer timer;
    public Activity activity;

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        indicatorLayout = new LinearLayout(context);
        // Every dot is 8dp square with an 8dp left margin, and this one params object is shared by
        // all of them.
        indicatorParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(8f), ScreenUtils.dp2px(8f));
        indicatorParams.setMargins(ScreenUtils.dp2px(8f), 0, 0, 0);

        // A size of 0 on each axis, with all four sides constrained to PARENT_ID (0), makes the
        // pager fill the banner.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.startToStart = 0;
        layoutParams.topToTop = 0;
        layoutParams.endToEnd = 0;
        layoutParams.bottomToBottom = 0;
        addView(viewPager, layoutParams);

        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setPadding(ScreenUtils.dp2px(10f), 0, ScreenUtils.dp2px(10f), ScreenUtils.dp2px(10f));

        // -2 is WRAP_CONTENT. The row spans the full width, sits on the bottom edge and is drawn
        // over the pager because it is added later.
        layoutParams = new ConstraintLayout.LayoutParams(0, -2);
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.bottomToBottom = 0;
        addView(indicatorLayout, layoutParams);
    }

    /**
     * Walks the indicator row's children in order and gives the selected drawable to the child
     * whose index equals currentPage. Spacers and wrap copies keep the two sequences aligned: with
     * three items, children spacer, dot, dot, dot, spacer match pages copy, item0, item1, item2,
     * copy, so page 1 lights the first dot.
     */
    public final void updateIndicators() {
        LinearLayout indicators = this.indicatorLayout;
        Intrinsics.checkNotNullParameter(indicators, "$this$children");
        int index = 0;
        Intrinsics.checkNotNullParameter(indicators, "$this$iterator");
        Iterator<View> iterator = ViewGroupKt.iterator(indicators);

        while (iterator.hasNext()) {
            Object element = iterator.next();
            int nextIndex = index + 1;
            // index only goes negative after it wraps past Integer.MAX_VALUE, which is reported as
            // an index overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            ((View) element).setBackgroundResource(index == this.currentPage ? this.selectedIndicatorRes : this.normalIndicatorRes);
            index = nextIndex;
        }
    }

    // 默认参数：defaultMask 的 8 位对应 indicatorGravity = -1，0x10 位对应 intervalInMillis = 3000
    public static void setData(MyBanner banner, final Activity activity, final List list, Function1 callback,
            int indicatorGravity, long intervalInMillis, int defaultMask) {
        if ((defaultMask & 8) != 0) {
            indicatorGravity = -1;
        }
        if ((defaultMask & 0x10) != 0) {
            intervalInMillis = 3000L;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(list, "list");
        banner.activity = activity;
        // An empty list only records the activity. The existing pages, adapter and indicators stay
        // as they were.
        if (list.isEmpty()) return;
        if (indicatorGravity == -1) {
            // Gravity -1 detaches the indicator row from the banner, and nothing in this method
            // attaches it again.
            banner.removeView(banner.indicatorLayout);
        } else {
            // Values other than 0, 1 and 2 leave the row's current gravity as it is.
            switch (indicatorGravity) {
                case 0:
                    banner.indicatorLayout.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    banner.indicatorLayout.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    banner.indicatorLayout.setGravity(Gravity.RIGHT);
                    break;
            }
            // Indicators from an earlier call are dropped, so each call shows one per item.
            banner.indicatorLayout.removeAllViews();
            // These zero-size spacers at both ends line up with the wrap-copy pages, keeping child
            // indices equal to page indices. A single item gets one dot at index 0 and no spacers.
            if (list.size() > 1) {
                banner.indicatorLayout.addView(new View(banner.getContext()), new LinearLayout.LayoutParams(0, 0));
            }
            for (Object item : list) {
                LinearLayout indicators = banner.indicatorLayout;
                View indicator = new View(banner.getContext());
                indicator.setBackgroundResource(banner.normalIndicatorRes);
                indicators.addView(indicator, banner.indicatorParams);
            }
            if (list.size() > 1) {
                banner.indicatorLayout.addView(new View(banner.getContext()), new LinearLayout.LayoutParams(0, 0));
            }
        }
        banner.intervalMillis = intervalInMillis;
        // Pages are rebuilt from scratch on each call.
        banner.imageViews.clear();
        ArrayList<View> views;
        ImageView imageView;
        // The front page shows the last item's image, so swiping back from the first real item
        // lands on a matching picture.
        if (list.size() > 1) {
            views = banner.imageViews;
            imageView = new ImageView(banner.getContext());
            imageView.setTag(((BannerData) list.get(list.size() - 1)).imgPath);
            imageView.setOnClickListener(new BannerClickListener(0, list, callback));
            views.add(imageView);
        }
        // Every element must be a BannerData, or this cast throws ClassCastException.
        for (BannerData data : (List<BannerData>) list) {
            views = banner.imageViews;
            ImageView itemView = new ImageView(banner.getContext());
            itemView.setTag(data.imgPath);
            itemView.setOnClickListener(new BannerItemClickListener(data, banner, callback));
            views.add(itemView);
        }
        if (list.size() > 1) {
            views = banner.imageViews;
            imageView = new ImageView(banner.getContext());
            imageView.setTag(((BannerData) list.get(0)).imgPath);
            imageView.setOnClickListener(new BannerClickListener(1, list, callback));
            views.add(imageView);
        }
        banner.viewPager.setAdapter(new BannerPagerAdapter(banner));
        // A single page needs no wrap copies, listeners or initial offset, and startAutoScroll
        // will also refuse to run.
        if (banner.imageViews.size() <= 1) return;

        // Page 1 is the first real item. false jumps there without animation.
        banner.viewPager.setCurrentItem(INITIAL_INDEX + 1, false);

        banner.currentPage = INITIAL_INDEX + 1;

        banner.viewPager.setOnTouchListener(new BannerTouchListener(banner));
        ViewPager pager = banner.viewPager;
        BannerPageChangeListener listener = new BannerPageChangeListener(banner);
        // Clearing first stops repeated setData calls from stacking page-change listeners.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
        // Highlights the dot for page 1 right away.
        banner.updateIndicators();
    }

    public final void setData(Activity activity, List list) {
        // 0x18 is 8 | 0x10, so both defaults apply: gravity -1 (no indicators) and 3000 ms. No
        // click callback is passed.
        setData(this, activity, list, null, 0, 0L, 0x18);
    }

    public final void startAutoScroll() {
        // Fewer than two pages leave nothing to scroll, and an existing timer is kept rather than
        // duplicated.
        if (this.imageViews.size() < 2) return;
        if (this.timer == null) {
            Timer tempTimer = new Timer();
            TimerTask scrollTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so the page change is posted to the UI
                    // thread. While activity is null, that tick is skipped.
                    Activity currentActivity = MyBanner.this.activity;
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                ViewPager pager = MyBanner.this.viewPager;
                                // Animates one page past currentPage.
                                int nextPage = MyBanner.this.currentPage + 1;
                                pager.setCurrentItem(nextPage, true);
                            }
                        });
                    }
                }
            };
            long interval = this.intervalMillis;
            // The first advance comes after one interval, then repeats at that period. A zero
            // intervalMillis makes Timer.schedule throw IllegalArgumentException.
            tempTimer.schedule(scrollTask, interval, interval);
            this.timer = tempTimer;
        }
    }

    public final void stopAutoScroll() {
        Timer current = this.timer;
        if (current != null) current.cancel();
        // A cancelled Timer cannot be rescheduled, so clearing the field lets startAutoScroll
        // create a fresh one.
        this.timer = null;
    }

    /**
     * Holds one slide's id, title, image path and link. The constructor rejects null strings. Two
     * instances are equal when all four fields match.
     */
    public static final class BannerData {
        public int bannerId;
        public String title;
        public String imgPath;
        public String link;

        public BannerData(int bannerId, String title, String imgPath, String link) {
            super();
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(imgPath, "imgPath");
            Intrinsics.checkNotNullParameter(link, "link");
            this.bannerId = bannerId;
            this.title = title;
            this.imgPath = imgPath;
            this.link = link;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof BannerData) {
                    BannerData data = (BannerData) other;
                    if (bannerId == data.bannerId &&
                            Intrinsics.areEqual(title, data.title) && Intrinsics.areEqual(imgPath, data.imgPath) && Intrinsics.areEqual(link, data.link)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines the fields as ((id*31 + h(title))*31 + h(imgPath))*31 + h(link), where a
            // null field counts as 0.
            int result = this.bannerId * 31;
            String value = this.title;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.imgPath;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.link;
            return result + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "BannerData(id=" + this.bannerId + ", title=" + this.title + ", imgPath=" + this.imgPath + ", link=" + this.link + ")";
        }
    }
}
