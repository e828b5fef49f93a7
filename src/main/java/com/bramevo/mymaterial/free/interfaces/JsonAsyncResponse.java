/*
 * Callback that receives a list of strings once asynchronous work finishes.
 */
package com.bramevo.mymaterial.free.interfaces;

import java.util.ArrayList;

public interface JsonAsyncResponse {

    void processFinish(ArrayList<String> output);
}
