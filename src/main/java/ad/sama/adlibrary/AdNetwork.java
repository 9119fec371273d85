package ad.sama.adlibrary;

/**
 * Each constant carries a short code, and fromCode matches it without regard to case, so "GAD" and
 * "gad" both give ADMOB.
 */
public enum AdNetwork {
    FAN("fan"),
    ADMOB("gad"),
    DU("dap"),
    YM("ym"),
    MOBVISTA("mvt");
    
    private String code;

    AdNetwork(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public static AdNetwork fromCode(String code) {
        for (AdNetwork network : values()) {
            if (network.getCode().equalsIgnoreCase(code)) {
                return network;
            }
        }
        // Throws rather than returning null for an unknown or null code, so callers must catch
        // this when parsing outside input.
        throw new IllegalArgumentException("No constant with text " + code + " found!");
    }
}
