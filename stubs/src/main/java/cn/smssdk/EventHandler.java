// Stand-in for MobTech's SMS SDK (cn.smssdk, not served): the listener that SMSSDK answers.
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
