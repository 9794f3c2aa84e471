package com.ixdavan.mmid.MobileSDK;

/** What loading or clearing the local lookup cache came to. */
public enum GNCacheStatusEnum {
    SUCCESS, BUSY, ERROR, FILE_NOT_FOUND, OPEN_DATABASE_FAILED, DB_UPDATE_FAILED, INVALID_BUNDLE, MEM_LOAD_FAILED
}
