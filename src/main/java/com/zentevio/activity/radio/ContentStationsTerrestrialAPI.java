/*
 * Holds the description of one live radio station as public string fields and an array of genre
 * ids. The type has no behavior, and nothing shown here fills or reads it.
 */
package com.zentevio.activity.radio;

public class ContentStationsTerrestrialAPI {
    public static class LiveRadioStation {
        public String band;
        public String id;
        public String langCode;
        public String name;
        public String type;
        public String language;
        public String country;
        public String state;
        public String city;
        public String zip;
        public String address1;
        public String phone;
        public String url;
        public String dial;
        public String imageUrl;
        public String description;
        public String slogan;
        public String email;
        public String encoding;
        public String[] genreIds;
    }
}
