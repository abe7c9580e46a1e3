/*
 * Embeds a vertical LinearLayout inside a pull-to-refresh scroll container and adds that container
 * to the base view when the lazy fragment first builds its view. Pulling up is switched off on the
 * scroll view, so only the pull-down gesture stays enabled. Once the first global layout pass has
 * run, the listener removes itself and registers this fragment as the container's
 * refresh/load-more callback, which subclasses must implement. Subclasses put their content into
 * the layout returned by getViewContainer.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bratezo.yilingdoctor.framework.ui.pullable.PullableScrollView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.RefreshOrLoadMoreCallback;

public abstract class PullableScrollViewFragment extends LazyFragment implements
        RefreshOrLoadMoreCallback<PullableScrollView> {
    private PullableViewContainer<PullableScrollView> pullableViewContainer;
    private LinearLayout contentView;

    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        super.onCreateViewLazy(baseView, savedInstanceState);
        FragmentActivity act = getActivity();

        // The container creates its own scrollable child from the class passed here, and
        // getPullableView below returns it.
        pullableViewContainer = new PullableViewContainer<PullableScrollView>(act,
                PullableScrollView.class);
        baseView.addContentView(pullableViewContainer);

        PullableScrollView pullableScrollView = pullableViewContainer.getPullableView();
        pullableScrollView.setCanPullUp(false);
        contentView = new LinearLayout(act);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // ScrollView-based views hold a single direct child, so all content goes into this one
        // LinearLayout rather than being added to the scroll view itself.
        pullableScrollView.addView(contentView);

        pullableViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener unregisters itself first, so the callback is set once even
                        // though global layout fires again on every later layout pass.
                        pullableViewContainer.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        pullableViewContainer
                                .setRefreshOrLoadMoreCallback(PullableScrollViewFragment.this);
                    }
                });
    }

    /**
     * Both getters return null until onCreateViewLazy has run.
     */
    public PullableViewContainer<PullableScrollView> getPullableViewContainer() {
        return pullableViewContainer;
    }

    public LinearLayout getViewContainer() {
        return contentView;
    }
}
