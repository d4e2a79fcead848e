/*
 * Listener that ControlView calls with the left offset, the top offset and the sheet index.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol;

public interface Scroll {

    void onScroll(double d, double d2, String str);
}
