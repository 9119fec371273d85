/*
 * Names three ad kinds and maps stored strings back to them. fromLabel ignores case, so "icon"
 * gives ICON, while an unknown or null label falls back to TEXT.
 */
package com.solrivo.cpucooler.phonecooler.ads;

public interface AdTypes {

    public enum AdType {
        ICON("ICON"),
        TEXT("TEXT"),
        INTERSTITIAL("INTERSTITIAL");
        private String label;

        AdType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public static AdType fromLabel(String label) {
            for (AdType type : values()) {
                if (type.getLabel().equalsIgnoreCase(label)) {
                    return type;
                }
            }
            return TEXT;
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }
}
