package com.zentevio.net.response;

/** An answer of the auth server, as NetworkAuthServerCallback receives it. */
public class AuthServerResponse {
}
