package com.solrivo.cpucooler.phonecooler.feature.vpn.model;

/** EventBus event of a server pick: the country code ("" for random) and whether to connect to it. */
public class SelectLocationEvent {
    private final String name;
    private final boolean enabled;

    public SelectLocationEvent(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
