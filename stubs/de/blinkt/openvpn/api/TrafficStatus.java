/*
 * Stand-in for the OpenVPN engine's traffic report (de.blinkt.openvpn.api.TrafficStatus): the session's
 * start time (epoch ms) and the bytes received and sent since then.
 */
package de.blinkt.openvpn.api;

import java.util.ArrayList;
import java.util.List;

public class TrafficStatus {
    private final long startTime;
    private final long trafficIn;
    private final long trafficOut;

    public TrafficStatus(long startTime, long trafficIn, long trafficOut) {
        this.startTime = startTime;
        this.trafficIn = trafficIn;
        this.trafficOut = trafficOut;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTrafficIn() {
        return trafficIn;
    }

    public long getTrafficOut() {
        return trafficOut;
    }

    public List<Long> getAllTrafficIn() {
        return new ArrayList<>();
    }

    public List<Long> getAllTrafficOut() {
        return new ArrayList<>();
    }
}
