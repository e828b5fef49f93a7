/*
 * Row click callback that both list fragments implement, passing the row's position.
 */
package com.bramevo.mymaterial.free.interfaces;

public interface ISecondClick {
    void onClick(int position);
}
