/*
 * Maps one catalog entry from JSON. Each field is bound by @SerializedName to a key of the same
 * name, so renaming a Java field does not change the key it reads.
 */
package com.torraria.service.network.types;

import com.google.gson.annotations.SerializedName;

public class Catalog {
    @SerializedName("cocat")
    public String cocat;
    @SerializedName("cobrand")
    public String cobrand;
    @SerializedName("id")
    public String id;
    @SerializedName("tag")
    public String tag;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("language")
    public String language;
}
