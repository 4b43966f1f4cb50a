package com.dorlelio.easyreader.ui.library_books.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once per page when the list is scrolled to its end.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private static final int visibleThreshold = 0;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // Loading clears only when the item count grows. A page that adds nothing blocks
            // further calls.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 5 children and first visible 15, 20 - 5 <= 15 triggers a load.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem)) {
            // End has been reached
            onLoadMore();

            loading = true;
        }

        // To reset on filter change
        if (totalItemCount == 0) {
            previousTotal = 0;
        }
    }

    public abstract void onLoadMore();
}
