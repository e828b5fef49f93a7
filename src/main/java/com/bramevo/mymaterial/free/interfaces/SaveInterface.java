/*
 * Single callback that receives the source string chosen for saving.
 */
package com.bramevo.mymaterial.free.interfaces;

public interface SaveInterface {
    void kaydetClick(String source);
}
