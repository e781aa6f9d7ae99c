/*
 * An ItemTouchHelper.Callback for long-press drag reordering in a RecyclerView, with swiping
 * disabled. getMovementFlags and canDropOver limit dragging to view type 0. onMove passes each
 * step to the adapter when it implements IOnItemMoveListener. onSelectedChanged and clearView
 * notify ViewHolders that implement IOnDragVHListener when a drag starts and when it ends.
 */
package com.cx.conversion.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.inter.IOnDragVHListener;
import com.cx.conversion.inter.IOnItemMoveListener;

/**
 * 长按拖动排序：适配器实现IOnItemMoveListener交换数据，ViewHolder实现IOnDragVHListener显示拖动状态。
 * 只有默认类型（0）的条目可以拖动，且只能放到同类型的条目上（“添加”条目、文件夹不参与）
 */
public class DragItemHelperCallBack extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Empty flags mean a non-zero type can never be picked up.
        if (viewHolder.getItemViewType() != 0) {
            return makeMovementFlags(0, 0);
        }
        // All four directions allow grid layouts to move items sideways. Swipe flags are 0, so no
        // swipe starts and onSwiped stays empty.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // Only type 0 can be dragged, so this confines drops to other type 0 items.
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Returning true tells ItemTouchHelper that the move happened. An adapter without the
        // interface returns false, and the item stays in place.
        if (adapter instanceof IOnItemMoveListener) {
            ((IOnItemMoveListener) adapter).onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // During a drag the state is non-idle. On release the state is idle and the holder may be
        // null, which the instanceof test skips. The drag end is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof IOnDragVHListener) {
            ((IOnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖动结束（松手后的归位动画完成），传true让条目在动画后延时刷新
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super.clearView first resets the item's drag translation, and only then is onItemFinish
        // called.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof IOnDragVHListener) {
            ((IOnDragVHListener) viewHolder).onItemFinish(true);
        }
    }
}
