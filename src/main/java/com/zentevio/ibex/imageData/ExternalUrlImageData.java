/*
 * Wraps an image whose full URL is already known, so the URL doubles as the image id passed to the
 * superclass and is returned as is whenever an image URL is asked for; the gif flag only feeds
 * isAnimated, equality and the string form.
 */
package com.zentevio.ibex.imageData;

import android.content.Context;

import androidx.annotation.Keep;

import com.zentevio.ibex.request.ImageRequest;

public class ExternalUrlImageData extends ImageData {
    private String url;
    private boolean gif;

    public ExternalUrlImageData(String url, boolean gif) {
        super(url, ImageFormat.JPG);
        this.url = url;
        this.gif = gif;
    }

    @Override
    protected String getImageUrl(Context context, String id, ImageRequest imageRequest) {
        return url;
    }

    @Override
    public boolean isAnimated() {
        return gif;
    }

    @Keep
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ExternalUrlImageData that = (ExternalUrlImageData) o;

        // Two instances with the same URL but different gif flags are not equal.
        if (gif != that.gif) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (gif ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExternalUrlImageData{" +
                "url='" + url + '\'' +
                ", isGif=" + gif +
                '}';
    }
}
