/*
 * Callback reporting an item moved between two list positions.
 */
package com.cx.conversion.inter;

public interface IOnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);


}
