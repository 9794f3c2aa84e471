package com.zentevio.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

/** The https socket factory of the older HttpClient setup: TLS trusting the platform's default certificates. */
public class SslSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

    public SslSocketFactory() throws GeneralSecurityException {
        super((KeyStore) null);
    }
}
