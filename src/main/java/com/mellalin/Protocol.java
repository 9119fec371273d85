package com.mellalin;

/** VPN transport asked for with the credentials: AUTO lets the server pick. */
public enum Protocol {
    AUTO, TCP, UDP
}
