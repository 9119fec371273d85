package com.solrivo.cpucooler.phonecooler.model;

/**
 * One row of the cooling history: when it was written, the temperature drop stored for the day, and
 * the day ("dd - MM - yyyy").
 */
public class CoolingRecord {
    private final long timestamp;
    private final String value;
    private final String date;

    public CoolingRecord(long timestamp, String value, String date) {
        this.timestamp = timestamp;
        this.value = value;
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    /** The stored value, read as a temperature. */
    public String getTemperature() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
