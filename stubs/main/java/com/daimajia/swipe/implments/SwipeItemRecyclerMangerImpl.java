// Stands in for com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl (AndroidSwipeLayout): keeps which rows of a RecyclerView adapter are swiped open and applies it to the bound SwipeLayouts.
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl implements SwipeItemMangerInterface {
    private final SwipeAdapterInterface swipeAdapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private final Map<SwipeLayout, Integer> boundPositions = new HashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter<?> adapter) {
        if (!(adapter instanceof SwipeAdapterInterface))
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        this.swipeAdapter = (SwipeAdapterInterface) adapter;
    }

    /** Called from onBindViewHolder: ties the row's SwipeLayout to the position and shows its open state. */
    public void bindView(View target, int position) {
        SwipeLayout layout = target.findViewById(swipeAdapter.getSwipeLayoutResourceId(position));
        if (layout == null) return;
        shownLayouts.add(layout);
        if (boundPositions.put(layout, position) == null) layout.addSwipeListener(new StateListener());
        if (openPositions.contains(position)) layout.open(false); else layout.close(false);
    }

    @Override
    public void openItem(int position) {
        // This stub opens and closes the shown layouts directly with animation, unlike
        // AndroidSwipeLayout, which records the position and calls the adapter's
        // notifyDatasetChanged so that rebinding applies the state.
        if (mode == Attributes.Mode.Single) openPositions.clear();
        openPositions.add(position);
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            Integer bound = boundPositions.get(layout);
            if (bound != null && bound == position) layout.open();
            else if (mode == Attributes.Mode.Single) layout.close();
        }
    }

    @Override
    public void closeItem(int position) {
        // Closing here also animates only the layouts currently bound to the position, and the
        // adapter is never asked to rebind.
        openPositions.remove(position);
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            Integer bound = boundPositions.get(layout);
            if (bound != null && bound == position) layout.close();
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        if (layout != null) shownLayouts.add(layout);
        Integer kept = layout == null ? null : boundPositions.get(layout);
        openPositions.clear();
        if (kept != null && layout.getOpenStatus() != SwipeLayout.Status.Close) openPositions.add(kept);
        for (SwipeLayout other : new ArrayList<>(shownLayouts))
            if (other != layout) other.close();
    }

    @Override
    public void closeAllItems() {
        closeAllExcept(null);
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts)
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) open.add(layout);
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
        boundPositions.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /** Records a bound row's position as open or closed when its layout settles; in Single mode an opening row closes the others. */
    private class StateListener implements SwipeLayout.SwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            Integer position = boundPositions.get(layout);
            if (position == null) return;
            if (mode == Attributes.Mode.Single) openPositions.clear();
            openPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = boundPositions.get(layout);
            if (position != null) openPositions.remove(position);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
