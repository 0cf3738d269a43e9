/*
 * Drives the expand or collapse of a CheckListView's child container. Each animation frame writes
 * the animated height into the container's layout params. When a collapse reaches zero, the
 * container is hidden.
 */
package app.ui.cells;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckListView view; public final int targetHeight;
    public HeightAnimatorListener(CheckListView v, int th) { view = v; targetHeight = th; }
    @Override public void onAnimationUpdate(ValueAnimator animator) {
        // ValueAnimator.ofInt in CheckListView.animateHeight produces Integer values, which makes
        // this cast valid.
        int value = (Integer) animator.getAnimatedValue();
        View container = view.container;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = value == 0 && targetHeight == 0 ? 0 : value;
        // setLayoutParams is needed so the new height triggers a relayout. Only mutating lp would
        // not request one.
        container.setLayoutParams(lp);
        // Fully collapsed: hide the container and restore wrap_content height
        if (value == 0 && targetHeight == 0) {
            container.setVisibility(View.GONE);
            container.getLayoutParams().height = -2;
        }
    }
}
