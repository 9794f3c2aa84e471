/*
 * Static helpers that build the XML request text. Each result has a QUERIES root starting with
 * optional LANG and COUNTRY lines, then either a REGISTER query holding the client, or an AUTH
 * block with client, user and optional SDK_INFO followed by the XML from the subclass's formatXML.
 * Subclasses such as GNLyricFragmentQueryElement supply formatXML; the client, user, lang and
 * country values are inserted as given, while subclasses encode their own text.
 */
package com.ixdavan.mmid.MobileSDK;

import android.os.Build;

abstract class GNQuery extends GNQueryElement {

    // register
    static String formatRegisterQuery(String client, String lang, String country) {
        // this check runs only when Java assertions are enabled.
        assert client != null;
        String q =
            "\n" +
            "<QUERIES>\n" +
            formatLang(lang) + formatContary(country) +
            "<QUERY CMD=\"REGISTER\">\n" +
            "<CLIENT>" +client + "</CLIENT>\n" +
            "</QUERY>\n" +
            "</QUERIES>\n";
        return q;
    }
    
    // wraps the query's XML in an authenticated request
    static String formatAuthQuery(String client, String user, String version, String lang, GNQuery query, String country) {
        String result = query.formatXML();
        
        String q =
            "\n" +
            "<QUERIES>\n" +
            formatLang(lang) + formatContary(country) + 
            "<AUTH>\n" +
            "<CLIENT>"+client+"</CLIENT><USER>"+user+"</USER>" +
            formatSdkInfo(version) +
            "\n</AUTH>\n" +
            result +
            "</QUERIES>\n";
        return q;
    }
    // empty when no sdk version is given
    private static String formatSdkInfo(String sdkvers) {
        GnAndroidSdkInfo sdkInfo = new GnAndroidSdkInfo();
        // for version "1.0" the block starts sdk="MC 1.0", then the maker, the Android release and
        // the device UID as quoted comma-separated values.
        String q = (sdkvers != null && sdkvers.length() > 0) ?
            "<SDK_INFO>"
                + "sdk=\"MC " + sdkvers + "\","
                + "mfg=\"" + Build.MANUFACTURER + "\","
                + "os=\"Android " + Build.VERSION.RELEASE + "\","
                + "devicestring=\"" + sdkInfo.getUID() + "\""
            + "</SDK_INFO>"
            : "";
        return q;
    }
    
    // like formatAuthQuery, but returns an empty string when the query produces no XML
    static String formatRequestQuery(String client, String user, String version, String lang, GNQuery query, String country) {
        String result = query.formatXML();
        // an empty inner query yields an empty request, so callers can tell there is nothing to
        // send.
        if (result.equals("")) {
            return "";
        }
        String q =
            "\n" +
            "<QUERIES>\n" +
            formatLang(lang) + formatContary(country) +
            "<AUTH>\n" +
            "<CLIENT>"+client+"</CLIENT><USER>"+user+"</USER>" +
            formatSdkInfo(version) +
            "\n</AUTH>\n" +
            result +
            "</QUERIES>\n";

        return q;
    }
    static private String formatLang(String lang) {
        String r = "";
        // null or empty gives ""; "eng" gives "<LANG>eng</LANG>" plus a newline.
        if (lang != null && lang.length() > 0) {
            r = "<LANG>" + lang + "</LANG>\n";
        }
        return r;
    }
    static private String formatContary(String country) {
        String r = "";
        // same rule as formatLang: null or empty country adds nothing.
        if (country != null && country.length() > 0) {
            r = "<COUNTRY>" + country + "</COUNTRY>\n";
        }
        return r;
    }
}
