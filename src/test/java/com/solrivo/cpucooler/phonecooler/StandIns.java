package com.solrivo.cpucooler.phonecooler;

/** Points the settings that name outside hosts at the stand-in server (stubs/standin). */
public final class StandIns {

    private StandIns() {
    }

    public static void pointAt(String url) {
        System.setProperty("internet.check.url", url + "/generate_204");
    }
}
