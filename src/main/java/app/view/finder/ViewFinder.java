/*
 * Looks up views by id inside either a root View or an Activity, using the View when it is set and
 * returning null when neither is set. findNestedView first narrows the search to a container when
 * one is found.
 */
package app.view.finder;

import android.app.Activity;
import android.view.View;

/**
 * 视图查找器。
 */
public final class ViewFinder {
	public Activity activity;
	public View view;

	public ViewFinder(View view) {
		this.view = view;
	}

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public View findView(int viewId) {
		View findedView = null;
		if (view != null) {
			findedView = view.findViewById(viewId);
		} else if (activity != null) {
			findedView = activity.findViewById(viewId);
		}
		return findedView;
	}

	/**
	 * Find inner view in specified viewId if it have, otherwise, find view directly.
	 */
	public View findNestedView(int innerViewId, int viewId) {
		View view = null;
		// A viewId of zero or less skips the container lookup. If the container is not found, the
		// inner id is searched directly in the root.
		if (viewId > 0) {
			view = findView(viewId);
		}
		if (view != null) {
			return view.findViewById(innerViewId);
		} else {
			return findView(innerViewId);
		}
	}
}
