// Stand-in for the TV firmware's hidden platform EthernetManager; keeps the wired-network state it is given.
package android.net.ethernet;

public class EthernetManager {
    private boolean enabled;
    private boolean defaultConf;

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Drops any saved configuration in favour of the default one. */
    public void setDefaultConf() {
        defaultConf = true;
    }

    public boolean isDefaultConf() {
        return defaultConf;
    }
}
