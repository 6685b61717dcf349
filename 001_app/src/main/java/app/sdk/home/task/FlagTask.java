/*
 * Clears the controller's cached data, then sets the static fetched flag shared by all
 * controllers.
 */
package app.sdk.home.task;

public class FlagTask implements Runnable {
    public final HomePopupController host;


    public FlagTask(HomePopupController host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.callbacks.clearCache();
        HomePopupController.fetched = true;
    }
}
