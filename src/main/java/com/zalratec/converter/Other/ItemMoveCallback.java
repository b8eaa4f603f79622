/*
 * Drives drag-to-reorder for a RecyclerView. ItemTouchHelper asks getMovementFlags which
 * directions are allowed, calls onMove each time a dragged row passes another, and brackets each
 * drag with onSelectedChanged at the start and clearView at the end. Every one of these calls is
 * forwarded to the ItemTouchHelperContract given at construction, so the adapter owns both the
 * list order and the look of the row being dragged; this callback keeps no state of its own.
 */
package com.zalratec.converter.Other;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Adapter.SubVideoListAdapter;

/**
 * Lets the rows of the merge lists be dragged up and down, by long press or through
 * ItemTouchHelper.startDrag from a handle. Swiping is off. Each move is handed to the adapter,
 * which reorders its list.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag is vertical only. The swipe flags are 0, matching isItemViewSwipeEnabled, so
        // onSwiped has nothing to handle.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Positions are read at the moment of each step, so the adapter should notify every move;
        // otherwise the next onMove gets positions from before the last one. Returning true tells
        // ItemTouchHelper the move was taken.
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * The contract types the row callbacks with SubVideoListAdapter.MyViewHolder, so rows of
     * other adapters are not passed on.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The IDLE state arrives with a null holder, which is why the end of a drag is handled in
        // clearView instead of here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SubVideoListAdapter.MyViewHolder) {
                mAdapter.onRowSelected((SubVideoListAdapter.MyViewHolder) viewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the drop animation has finished, so onRowClear is where anything
        // onRowSelected changed on the row is undone.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SubVideoListAdapter.MyViewHolder) {
            mAdapter.onRowClear((SubVideoListAdapter.MyViewHolder) viewHolder);
        }
    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(SubVideoListAdapter.MyViewHolder myViewHolder);

        void onRowClear(SubVideoListAdapter.MyViewHolder myViewHolder);
    }
}
