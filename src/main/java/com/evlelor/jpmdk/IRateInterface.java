/*
 * Callbacks through which AppRater reports the user's rating choice.
 */
package com.evlelor.jpmdk;

public interface IRateInterface {
    void onRate();
    void onCancel();
}
