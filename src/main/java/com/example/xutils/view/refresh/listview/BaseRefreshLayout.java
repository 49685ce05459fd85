/*
 * Wraps a list between a header view and a footer view and shifts all three vertically by a drag
 * offset, giving pull-down-to-refresh and pull-up-to-load. dispatchTouchEvent reads vertical drags
 * and passes them to onPullDown or onPullUp, which set dragOffset and a RefreshStatus; onLayout
 * then puts the header above the list, the list at that offset and the footer below it. On
 * release, a drag of at least dragThreshold parks the offset at plus or minus the threshold,
 * enters REFRESH or LOADING and invokes onRefresh or onLoad; the caller then calls finish to
 * return to INIT. setStatus keeps the header or footer title text in step with each status change.
 */
package com.example.xutils.view.refresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BaseRefreshLayout extends RelativeLayout {

    public boolean enableRefresh;
    public boolean enableLoad;
    /**
     * Vertical shift in pixels applied to header, list and footer: positive while pulling down,
     * negative while pulling up, 0 at rest.
     */
    public float dragOffset;
    /**
     * Pixel distance the halved finger travel must reach before release starts a refresh or load;
     * it is also the resting offset (positive or negative) during REFRESH and LOADING.
     */
    public float dragThreshold;
    /**
     * Pointer position from ACTION_DOWN; downY is moved to the current Y when a drag starts, so
     * the offset grows from zero at that point.
     */
    public float downX;
    public float downY;
    /**
     * Latched true once a move goes more sideways than vertically, and held until ACTION_UP, so
     * the rest of that gesture goes straight to the children.
     */
    public boolean horizontalMove;
    /**
     * Invoked on release of a pull-up past the threshold; may be null, in which case the layout
     * still enters LOADING.
     */
    public Function0<Unit> onLoad;
    public Function0<Unit> onRefresh;
    public View headView;
    public View footView;
    public BaseRefreshListView listView;

    /**
     * 刷新状态
     */
    public static enum RefreshStatus {
        /**
         * INIT is at rest; DROP_DOWN and RELEASE_REFRESH mean pulling down below or at the
         * threshold; REFRESH is the parked header; PULL_UP, RELEASE_LOAD and LOADING are the
         * footer equivalents.
         */
        INIT(0),
        DROP_DOWN(1),
        RELEASE_REFRESH(2),
        REFRESH(3),
        PULL_UP(4),
        RELEASE_LOAD(5),
        LOADING(6);

        RefreshStatus(int code) {}
    }

    /**
     * Starts at INIT; every state read in dispatchTouchEvent decides whether a move may start,
     * continue or is swallowed.
     */
    public RefreshStatus status;


    // Bit 1 of defaultMask leaves the refresh callback unset, and bit 2 the load callback.
    public static void setCallbacks(BaseRefreshLayout layout, Function0<Unit> onRefreshCallback, Function0<Unit> onLoadCallback, int defaultMask) {
        // Both fields are overwritten on every call; for example a mask of 2 keeps
        // onRefreshCallback and sets onLoad to null, and a mask of 3 clears both.
        layout.onRefresh = (defaultMask & 1) != 0 ? null : onRefreshCallback;
        layout.onLoad = (defaultMask & 2) != 0 ? null : onLoadCallback;
    }

    public final void setCallbacks(Function0<Unit> onRefreshCallback) {
        // Mask 2 sets onLoad to null, so this overload also drops any load callback set before.
        setCallbacks(this, onRefreshCallback, null, 2);
    }

    // 重置刷新或加载状态
    public final void finish() {


        // Only REFRESH and LOADING are affected; in any other status the layout is left as it is.
        switch (this.status) {
            case REFRESH:
                // With the offset back at 0, the next layout pass slides the header back above the
                // top edge.
                this.dragOffset = 0;
                requestLayout();
                setStatus(RefreshStatus.INIT);
                break;
            case LOADING:
                // The list moves back down by the threshold when the offset returns from minus
                // threshold to 0, so its content is scrolled forward by the same amount with zero
                // duration.
                listView.smoothScrollBy((int) dragThreshold, 0);
                this.status = RefreshStatus.INIT;
                this.dragOffset = 0F;
                requestLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Multi-touch events skip all pull handling and go straight to the default dispatch.
        if (
                ev.getPointerCount() == 1
        ) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = ev.getX();
                    this.downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!horizontalMove) {
                        // Once true it is not re-evaluated until ACTION_UP. Example: down at
                        // (100,100), move to (130,110) gives 30 > 10, so the gesture counts as
                        // horizontal.
                        horizontalMove = Math.abs(this.downX - ev.getX()) > Math.abs(this.downY - ev.getY());
                    }

                    if (horizontalMove) {
                        return super.dispatchTouchEvent(ev);
                    }


                    // While refreshing or loading, vertical moves are consumed and never reach the
                    // list, so it cannot scroll.
                    if (
                            this.status == RefreshStatus.REFRESH || this.status == RefreshStatus.LOADING
                    ) {
                        return true;
                    } else {
                        // Measured from downY, which is reset when a drag starts, so moveY
                        // reflects travel since the drag began.
                        float moveY = (ev.getY() - this.downY);
                        if (moveY > 0) {
                            if (
                                    this.status == RefreshStatus.PULL_UP || this.status == RefreshStatus.RELEASE_LOAD
                            ) {
                                // A move back downward during a pull-up first drops the footer
                                // reveal and returns to INIT.
                                this.dragOffset = 0F;

                                requestLayout();
                                setStatus(RefreshStatus.INIT);
                            }


                            if (enableRefresh) {

                                boolean canDrag = false;

                                // A new drag may start only from INIT, and only when the list is
                                // empty or its first item sits fully at the top, so the list
                                // cannot scroll further up.
                                if (this.status == RefreshStatus.INIT) {
                                    if (
                                            this.listView.getCount() == 0
                                    ) {
                                        canDrag = true;
                                    } else {
                                        if (this.listView.getFirstVisiblePosition() == 0) {
                                            canDrag = this.listView.getChildAt(0).getTop() >= 0;
                                        }

                                    }
                                }


                                if (canDrag) {
                                    // Resetting downY makes the offset start at 0 where the list
                                    // reached its top, instead of jumping by the distance already
                                    // scrolled.
                                    this.downY = ev.getY();
                                    onPullDown(ev.getY());
                                } else {
                                    if (
                                            this.status == RefreshStatus.RELEASE_REFRESH || this.status == RefreshStatus.DROP_DOWN
                                    ) {
                                        // A drag already in progress keeps updating the offset
                                        // without checking the list position again.
                                        onPullDown(ev.getY());
                                    } else {
                                        // Otherwise the list handles the move and scrolls
                                        // normally.
                                        return super.dispatchTouchEvent(ev);
                                    }
                                }

                            } else {
                                return super.dispatchTouchEvent(ev);
                            }

                        } else if (
                                moveY < 0
                        ) {
                            if (
                                    this.status == RefreshStatus.DROP_DOWN || this.status == RefreshStatus.RELEASE_REFRESH
                            ) {
                                // A move back upward during a pull-down first hides the header and
                                // returns to INIT.
                                this.dragOffset = 0F;

                                requestLayout();
                                setStatus(RefreshStatus.INIT);
                            }

                            if (enableLoad) {
                                boolean canDrag = false;

                                if (this.status == RefreshStatus.INIT) {
                                    if (this.listView.getCount() == 0) {
                                        canDrag = true;
                                    } else {
                                        // A load drag may start only when the last adapter item is
                                        // visible and its bottom lies within the list's measured
                                        // height, meaning the list is scrolled to its end.
                                        if (this.listView.getLastVisiblePosition() == (this.listView.getCount() - 1)
                                                &&
                                                this.listView.getChildAt(this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition()) != null
                                        ) {

                                            int bottom = this.listView.getChildAt(this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition()).getBottom();
                                            int measuredHeight = this.listView.getMeasuredHeight();
                                            canDrag = bottom <= measuredHeight;
                                        }
                                    }

                                }


                                if (canDrag) {
                                    this.downY = ev.getY();
                                    onPullUp(ev.getY());

                                } else {
                                    if (
                                            this.status == RefreshStatus.RELEASE_LOAD || this.status == RefreshStatus.PULL_UP
                                    ) {
                                        onPullUp(ev.getY());
                                    } else {
                                        return super.dispatchTouchEvent(ev);
                                    }
                                }


                            } else {
                                return super.dispatchTouchEvent(ev);
                            }


                        } else {
                            // With no vertical travel from downY, any pull in progress is
                            // cancelled and the event is passed on.
                            this.dragOffset = 0F;
                            setStatus(RefreshStatus.INIT);
                            requestLayout();

                            return super.dispatchTouchEvent(ev);
                        }

                        // Pull moves are consumed so the list does not scroll at the same time as
                        // the layout is dragged.
                        return true;
                    }
                // Every branch of the ACTION_MOVE case returns, so control never falls through
                // into this case.
                case MotionEvent.ACTION_UP:
                    // Clears the horizontal latch for the next gesture.
                    this.horizontalMove = false;

                    // A refresh or load is in progress and already rests at the threshold, so the
                    // up event is swallowed without firing it again.
                    if (this.status == RefreshStatus.REFRESH || this.status == RefreshStatus.LOADING) {
                        return true;
                    }

                    // The sign of the offset tells which pull was active when the finger lifted.
                    float offset = this.dragOffset;
                    if (offset > 0) {
                        float threshold = this.dragThreshold;

                        // With a threshold of 200, an offset of 250 parks at 200 and enters
                        // REFRESH, while an offset of 150 snaps back to 0 and INIT.
                        if (offset >= threshold) {
                            this.dragOffset = threshold;
                            setStatus(RefreshStatus.REFRESH);

                            Function0<Unit> onRefresh = this.onRefresh;
                            if (onRefresh != null) {
                                onRefresh.invoke();
                            }
                        } else {
                            this.dragOffset = 0F;
                            setStatus(RefreshStatus.INIT);
                        }
                        requestLayout();

                        return true;
                    } else if (
                            offset < 0
                    ) {

                        float abs = Math.abs(offset);
                        float threshold = this.dragThreshold;
                        // Example: an offset of -230 has magnitude 230 ≥ 200, so it parks at -200
                        // and enters LOADING.
                        if (abs >= threshold) {
                            this.dragOffset = -threshold;
                            setStatus(RefreshStatus.LOADING);

                            Function0<Unit> onLoad = this.onLoad;
                            if (onLoad != null) {
                                onLoad.invoke();
                            }
                        } else {
                            this.dragOffset = 0F;
                            setStatus(RefreshStatus.INIT);
                        }

                        requestLayout();

                        return true;
                    } else {
                        // Nothing was revealed, so the state is reset and the event falls through
                        // to the default dispatch below.
                        this.dragOffset = 0F;
                        setStatus(RefreshStatus.INIT);

                        requestLayout();
                    }


                    break;
                default:

                    break;
            }
        }
        // Every event not consumed above reaches the children through the default dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the status and writes its label into the title TextView: the header for the INIT,
     * pull-down and refresh states, the footer for the pull-up and load states. The view is looked
     * up again on each call.
     */
    private final void setStatus(RefreshStatus status) {
        this.status = status;
        TextView textView;

        String string;

        switch (this.status) {
            case REFRESH:
                textView = (TextView) headView.findViewById(R.id.refreshHeadTvBiaoTi);
                string = "正在刷新";
                break;
            case LOADING:
                textView = (TextView) footView.findViewById(R.id.loadFootTvBiaoTi);
                string = "加载中";
                break;
            case INIT:
                textView = (TextView) headView.findViewById(R.id.refreshHeadTvBiaoTi);
                string = "开始";
                break;
            case DROP_DOWN:
                textView = (TextView) headView.findViewById(R.id.refreshHeadTvBiaoTi);
                string = "下拉刷新";
                break;
            case RELEASE_REFRESH:
                textView = (TextView) headView.findViewById(R.id.refreshHeadTvBiaoTi);
                string = "释放刷新";
                break;
            case PULL_UP:
                textView = (TextView) footView.findViewById(R.id.loadFootTvBiaoTi);
                string = "上拉加载";
                break;
            case RELEASE_LOAD:
                textView = (TextView) footView.findViewById(R.id.loadFootTvBiaoTi);
                string = "释放加载";
                break;
            default:
                return;
        }

        textView.setText(string);
    }

    public final void onPullDown(float y) {

        // Halving adds resistance: 300 px of finger travel gives an offset of 150 (DROP_DOWN at a
        // threshold of 200), and 400 px gives 200 (RELEASE_REFRESH).
        this.dragOffset = (y - this.downY) / 2;
        setStatus(this.dragOffset < this.dragThreshold ? RefreshStatus.DROP_DOWN : RefreshStatus.RELEASE_REFRESH);


        requestLayout();

    }

    public final void onPullUp(float y) {

        // A finger above downY gives a negative offset; for example 420 px upward gives -210,
        // whose magnitude 210 ≥ 200 selects RELEASE_LOAD.
        this.dragOffset = (y - this.downY) / 2;
        setStatus(Math.abs(this.dragOffset) < this.dragThreshold ? RefreshStatus.PULL_UP : RefreshStatus.RELEASE_LOAD);


        requestLayout();
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.enableRefresh = true;
        this.enableLoad = true;
        // A raw pixel value, not scaled by screen density.
        this.dragThreshold = 200F;
        this.horizontalMove = false;

        // Inflated with no parent, so the root layout params of the header layout are not applied.
        headView = LayoutInflater.from(context).inflate(R.layout.refresh_head, null);

        // The list is built from the same attributes this layout received.
        this.listView = new BaseRefreshListView(context, attrs);

        footView = LayoutInflater.from(context).inflate(R.layout.load_foot, null);

        this.status = RefreshStatus.INIT;

        // onLayout places all three children explicitly, regardless of these params.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final BaseRefreshListView getListView() {
        return listView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // RelativeLayout positions its children first; the three calls below then place them
        // explicitly.
        super.onLayout(changed, left, top, right, bottom);

        // The header's bottom edge sits at dragOffset, so it stays hidden at 0 and slides in as
        // the offset grows; the footer starts right below the list. Example: offset -120 and list
        // height 800 place the list at -120..680 and the footer top at 680.
        this.headView.layout(0, ((int) this.dragOffset - this.headView.getMeasuredHeight()), this.headView.getMeasuredWidth(), (int) this.dragOffset);
        this.listView.layout(0, (int) this.dragOffset, this.listView.getMeasuredWidth(), (int) this.dragOffset + this.listView.getMeasuredHeight());
        this.footView.layout(0, ((int) this.dragOffset + this.listView.getMeasuredHeight()), this.footView.getMeasuredWidth(), ((int) this.dragOffset + this.listView.getMeasuredHeight() + this.footView.getMeasuredHeight()));
    }
}
