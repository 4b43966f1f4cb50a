/*
 * Shows a list of settings item objects in a RecyclerView, with an extra button under it. Both
 * views are found in onViewCreated. The rows live in recycleData, which the adapter reads
 * directly: newInstance or setRecycleData fills it, and the rows' value callbacks change it.
 * Button text, visibility and action are kept in fields so a caller can set them before the view
 * exists, and applyExtraButton copies them onto the button once it does. Views are dropped in
 * onDestroyView. Once any value changes, dirty stays set for the fragment's whole life.
 */
package com.dorlelio.easyreader.ui.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.SimpleDividerItemDecoration;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.settings.items.BaseItemHolder;
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject;
import com.dorlelio.easyreader.ui.settings.items.button.ButtonItemHolder;
import com.dorlelio.easyreader.ui.settings.items.button.ButtonItemObject;
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemHolder;
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemObject;
import com.dorlelio.easyreader.ui.settings.items.range.RangeItemHolder;
import com.dorlelio.easyreader.ui.settings.items.range.RangeItemObject;
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemHolder;
import com.dorlelio.easyreader.ui.settings.items.select.SelectSimpleItemHolder;
import com.dorlelio.easyreader.ui.settings.items.select.SelectSimpleItemObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A settings screen: one row per item object (button, checkbox, range, select, simple select) and
 * an optional extra button below the list. A value changed through a row is kept in its item, redraws
 * the row and marks the list dirty.
 */
public class MultiFragment extends BaseFragment {

    /**
     * Runs each time the fragment's view has been created, so the caller can set up the extra
     * button.
     */
    public interface OnCreatedCallback {
        void onCreated(MultiFragment multiFragment);
    }

    /**
     * Row data in display order. getRecycleData returns this same list, so a caller's edits to it
     * skip the adapter until setRecycleData or a rebind.
     */
    private final List<Object> recycleData = new ArrayList<>();
    /**
     * Only ever set to true in this class, never reset.
     */
    private boolean dirty = false;
    /**
     * Set only through newInstance. A fragment rebuilt through the empty constructor has no
     * callback and starts with no rows.
     */
    @Nullable
    private OnCreatedCallback onCreatedCallback;

    /**
     * Kept apart from the view so that values set before onViewCreated, or after onDestroyView,
     * are not lost.
     */
    private String extraButtonText = "";
    private boolean extraButtonShown = false;
    @Nullable
    private Runnable extraButtonAction;

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private Button extraButton;
    /**
     * One adapter for the fragment's life, attached to each newly created RecyclerView.
     */
    private final ItemsAdapter adapter = new ItemsAdapter();

    /**
     * No-argument constructor that lets the fragment manager recreate the fragment. A fragment
     * made this way has no rows and no callback.
     */
    public MultiFragment() {
    }

    public static MultiFragment newInstance(List<?> data) {
        return newInstance(data, null);
    }

    public static MultiFragment newInstance(List<?> data, @Nullable OnCreatedCallback onCreatedCallback) {
        MultiFragment fragment = new MultiFragment();
        // Copies the caller's list, so later changes to that list don't reach the rows.
        fragment.recycleData.addAll(data);
        fragment.onCreatedCallback = onCreatedCallback;
        return fragment;
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new LayoutFragmentHelper(R.layout.fragment_settings);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.settings_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(view.getContext(), true));
        recyclerView.setAdapter(adapter);

        extraButton = view.findViewById(R.id.settings_extra_button);
        // The action is read at click time, so onExtraButtonClick can still change it after the
        // view exists.
        extraButton.setOnClickListener(v -> {
            if (extraButtonAction != null) {
                extraButtonAction.run();
            }
        });
        // Applies any text and visibility that were set before the view existed.
        applyExtraButton();

        // Runs last so the callback sees finished views and can, for example, call
        // focusExtraButton.
        if (onCreatedCallback != null) {
            onCreatedCallback.onCreated(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the old view tree. Until the view is
        // created again, applyExtraButton and focusExtraButton do nothing.
        recyclerView = null;
        extraButton = null;
    }

    public List<Object> getRecycleData() {
        return recycleData;
    }

    public void setRecycleData(List<?> data) {
        setRecycleData(data, false);
    }

    /**
     * Replaces all rows. markDirty records a change made outside the rows, e.g. a reset.
     */
    public void setRecycleData(List<?> data, boolean markDirty) {
        // The caller may pass a list built from getRecycleData, so it is copied before clearing.
        List<Object> newData = new ArrayList<>(data);
        recycleData.clear();
        recycleData.addAll(newData);
        if (markDirty) {
            dirty = true;
        }
        // Every row is rebound, because the old and new lists are not compared.
        adapter.notifyDataSetChanged();
    }

    protected void setSettings(List<?> settings) {
        setRecycleData(settings);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setExtraButton(String text) {
        extraButtonText = text;
        applyExtraButton();
    }

    public void showExtraButton(boolean show) {
        extraButtonShown = show;
        applyExtraButton();
    }

    public void onExtraButtonClick(Runnable action) {
        extraButtonAction = action;
    }

    /**
     * Sends both focus events so that accessibility services move their own focus to the button
     * along with input focus.
     */
    public void focusExtraButton() {
        if (extraButton != null) {
            extraButton.requestFocus();
            extraButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            extraButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    private void applyExtraButton() {
        if (extraButton != null) {
            extraButton.setText(extraButtonText);
            extraButton.setVisibility(extraButtonShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The view type is the row layout; each item object type has its own layout and holder.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<BaseItemHolder> {

        @Override
        public int getItemViewType(int position) {
            Object item = recycleData.get(position);
            if (item instanceof ButtonItemObject) {
                return R.layout.fragment_settings_button_item;
            } else if (item instanceof CheckboxItemObject) {
                return R.layout.fragment_settings_checkbox_item;
            } else if (item instanceof RangeItemObject) {
                return R.layout.fragment_settings_range_item;
            } else if (item instanceof SelectSimpleItemObject) {
                return R.layout.fragment_settings_select_simple_item;
            } else {
                return R.layout.fragment_settings_select_item;
            }
        }

        @NonNull
        @Override
        public BaseItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout resource id, so it can be inflated directly. The
            // layout-to-holder pairs here must match the ones in getItemViewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == R.layout.fragment_settings_button_item) {
                return new ButtonItemHolder(view);
            } else if (viewType == R.layout.fragment_settings_checkbox_item) {
                return new CheckboxItemHolder(view);
            } else if (viewType == R.layout.fragment_settings_range_item) {
                return new RangeItemHolder(view);
            } else if (viewType == R.layout.fragment_settings_select_simple_item) {
                return new SelectSimpleItemHolder(view);
            } else {
                return new SelectItemHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseItemHolder holder, int position) {
            holder.bind(position, (BaseItemObject) recycleData.get(position));
            // A new callback is set on every bind, so a recycled holder reports for its current
            // item. The value is stored in that item, the row is rebound with the value as
            // payload, and the list is marked dirty.
            holder.onValueChangeCallback((changedPosition, value) -> {
                holder.getBaseItem().setValue(value);
                notifyItemChanged(changedPosition, value);
                dirty = true;
                return Unit.INSTANCE;
            });
        }

        @Override
        public int getItemCount() {
            return recycleData.size();
        }
    }
}
