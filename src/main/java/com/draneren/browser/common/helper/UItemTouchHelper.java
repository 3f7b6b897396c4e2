/*
 * Adapter from ItemTouchHelper to a TouchListener, which supplies the direction flags, the state
 * bits and the move, swipe and draw hooks. attach builds an ItemTouchHelper around this callback
 * and binds it to a RecyclerView. Every row gets the same flags, and dragging or swiping needs
 * both its state bit and its flags.
 */
package com.draneren.browser.common.helper;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe on a RecyclerView's rows, answered by a TouchListener.
 */
public class UItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Gives all the answers; with the base class's defaults nothing moves.
     */
    public final TouchListener listener;

    public UItemTouchHelper(TouchListener listener) {
        this.listener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        // Each call makes a new ItemTouchHelper around this callback.
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The same flags hold for every row, whatever its view holder.
        return makeMovementFlags(listener.getDragFlags(), listener.getSwipeFlags());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // A true result tells ItemTouchHelper the data moved, so the listener must have reordered
        // its items; positions can be RecyclerView.NO_POSITION while the adapter has pending
        // updates.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener must remove or restore the swiped row, since the row stays swiped away
        // otherwise.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // E.g. a state of 6 sets both bits and enables both; STATE_DRAG without drag flags still
        // moves nothing.
        return (listener.getState() & TouchListener.STATE_DRAG) != 0;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return (listener.getState() & TouchListener.STATE_SWIPE) != 0;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A false result keeps ItemTouchHelper's own drawing, which moves the row by dX and dY.
        if (!listener.onItemDraw(viewHolder.itemView, dX, dY, actionState)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * A row that a listener faded while swiping is shown whole again when it is reused.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the default cleanup, so the alpha is reset on every row the interaction ends
        // on.
        viewHolder.itemView.setAlpha(1f);
    }

    /**
     * Directions are ItemTouchHelper's flags; the state's bits turn on long-press dragging (2) and
     * swiping (4). Nothing moves by default.
     */
    public static class TouchListener {
        /**
         * State bits combine with OR.
         */
        public static final int STATE_DRAG = 2;
        public static final int STATE_SWIPE = 4;

        public boolean onItemMove(int fromPosition, int toPosition) {
            // false keeps the row where it was.
            return false;
        }

        public void onItemSwiped(int position) {
        }

        /**
         * Returns true when it has drawn the row itself for this action state.
         */
        public boolean onItemDraw(View view, float x, float y, int state) {
            return false;
        }

        public int getDragFlags() {
            // ItemTouchHelper direction flags, such as UP or DOWN; 0 means none.
            return 0;
        }

        public int getSwipeFlags() {
            return 0;
        }

        /**
         * Bit set of STATE_DRAG and STATE_SWIPE.
         */
        public int getState() {
            return 0;
        }
    }
}
