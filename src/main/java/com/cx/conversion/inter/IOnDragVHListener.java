/*
 * Callbacks for when an item is picked up and released.
 */
package com.cx.conversion.inter;

public interface IOnDragVHListener {
    /**
     * Item被选中时触发
     */
    void onItemSelected();

    /**
     * Item停止拖动时触发
     */
    void onItemFinish(Boolean isImg);
}
