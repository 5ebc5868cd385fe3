/*
 * Declares a single callback that reports the position of a clicked image item.
 */
package com.ralbenix.remotecontrol.tvcontrol.Interface;

public interface ImageAdapterItemClick {
    public void OnImageItemClick(int position);

}
