/*
 * Request body that carries a single Giphy id, set through the constructor.
 */
package com.torraria.service.network.types;

public class GiphyImageBody {
    public String giphyId;

    public GiphyImageBody(String giphyId) {
        this.giphyId = giphyId;
    }
}
