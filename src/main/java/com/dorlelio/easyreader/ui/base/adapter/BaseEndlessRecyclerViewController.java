package com.dorlelio.easyreader.ui.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.ui.library_books.listener.EndlessRecyclerOnScrollListener;
import com.dorlelio.easyreader.ui.library_books.listener.OnLoadMoreCallback;

/**
 * A BaseRecyclerViewController whose list asks for its next page when scrolled to the end.
 */
public abstract class BaseEndlessRecyclerViewController<T> extends BaseRecyclerViewController<T> {

    public BaseEndlessRecyclerViewController(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * The adapter currently attached to the list, or null before initializeRecyclerView.
     */
    public BaseRecyclerViewAdapter getAdapter() {
        return (BaseRecyclerViewAdapter) getRecyclerView().getAdapter();
    }

    /**
     * Must follow initializeRecyclerView, which sets the LinearLayoutManager the listener reads.
     */
    public void addOnScrollListener(final OnLoadMoreCallback onLoadMoreCallback) {
        getRecyclerView().addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) getRecyclerView().getLayoutManager()) {
            @Override
            public void onLoadMore() {
                onLoadMoreCallback.onLoadMore();
            }
        });
    }
}
