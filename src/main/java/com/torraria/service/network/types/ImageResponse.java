/*
 * Describes one image of a piece of content, with its url, type, version, default flag and pixel
 * size. EMPTY is one shared blank instance.
 */
package com.torraria.service.network.types;

public class ImageResponse {

    public static ImageResponse EMPTY = new ImageResponse();

    public String id;
    public String contentId;
    public String url;
    public String imageType;
    public String version;
    public boolean isDefault;
    public int height;
    public int width;

}
