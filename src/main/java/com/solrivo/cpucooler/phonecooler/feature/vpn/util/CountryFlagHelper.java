/*
 * Maps a lowercase country code to the drawable of its flag and falls back to a generic image for
 * any code it does not know. The adapter passes row names straight in, so the random-server label
 * also ends up at the fallback.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.util;

import com.solrivo.cpucooler.phonecooler.R;

public class CountryFlagHelper {

    /**
     * Matching is exact and case-sensitive, so "de" gets the German flag but "DE" gets the
     * fallback. A null code throws NullPointerException, because a switch on a String dereferences
     * it.
     */
    public static int getFlagResource(String country) {
        int countryFlagDrawable;
        switch (country) {
            case "vn":
                countryFlagDrawable = R.drawable.vietnam;
                break;
            case "de":
                countryFlagDrawable = R.drawable.germany;
                break;
            case "ru":
                countryFlagDrawable = R.drawable.russia;
                break;
            case "hk":
                countryFlagDrawable = R.drawable.hongkong;
                break;
            case "in":
                countryFlagDrawable = R.drawable.india;
                break;
            case "jp":
                countryFlagDrawable = R.drawable.japan;
                break;
            case "mx":
                countryFlagDrawable = R.drawable.mexico;
                break;
            case "it":
                countryFlagDrawable = R.drawable.italia;
                break;
            case "fr":
                countryFlagDrawable = R.drawable.france;
                break;
            case "es":
                countryFlagDrawable = R.drawable.spain;
                break;
            case "br":
                countryFlagDrawable = R.drawable.brazil;
                break;
            case "se":
                countryFlagDrawable = R.drawable.sweden;
                break;
            case "sg":
                countryFlagDrawable = R.drawable.singapore;
                break;
            case "au":
                countryFlagDrawable = R.drawable.aus;
                break;
            case "cz":
                countryFlagDrawable = R.drawable.czech;
                break;
            // Both codes share one drawable, so "gb" and "uk" render the same flag.
            case "gb":
            case "uk":
                countryFlagDrawable = R.drawable.england;
                break;
            case "tr":
                countryFlagDrawable = R.drawable.turkey;
                break;
            case "us":
                countryFlagDrawable = R.drawable.usa;
                break;
            case "ca":
                countryFlagDrawable = R.drawable.canada;
                break;
            case "nl":
                countryFlagDrawable = R.drawable.netheirland;
                break;
            // Any unmatched code, including an empty string, lands here instead of failing.
            default:
                countryFlagDrawable = R.drawable.best;
                break;
        }
        return countryFlagDrawable;
    }
}
