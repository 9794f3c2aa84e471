/*
 * Holds a list of reviews whose bodies are stored as HTML; getBody returns null or the body
 * stripped to plain text.
 */
package com.zentevio.net.json.parser.albums;

import android.text.Html;

public class Reviews {
    public Review[] reviews;

    public class Review {
        public String id;
        public String type;
        public String href;
        public String author;
        private String body;
        public String getBody() {
            return body == null ? null : Html.fromHtml(body).toString();
        }
    }
}
