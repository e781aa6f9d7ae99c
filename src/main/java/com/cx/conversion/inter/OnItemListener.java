/*
 * Callback reporting a click on an item by its index.
 */
package com.cx.conversion.inter;

public interface OnItemListener {
    void onItemClick(int Index);
}
