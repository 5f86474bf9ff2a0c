// Stand-in for Shumeng's id callback (cn.shuzilm.core): receives the device id.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
