/*
 * Callback told when a view event sequence begins and when it ends.
 */
package viewcompat;

public interface ViewEventCallback {
    void onBegin();

    void onEnd();
}
