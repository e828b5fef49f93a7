/*
 * Interface with one search callback that receives the query text.
 */
package com.bramevo.mymaterial.free.interfaces;

public interface ISeTrigger {
    void seach(String seach);
}
