/*
 * Stand-in for the swipe-back layout library, which no registry reachable here serves. A plain
 * stand-in: it only keeps whether the edge swipe is on; it never finishes the activity itself.
 */
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
