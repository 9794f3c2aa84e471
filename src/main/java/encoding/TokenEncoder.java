package encoding;

/** Encodes a session token or device id for the data service's request headers. */
public final class TokenEncoder {

    private TokenEncoder() {
    }

    public static String encode(String token) {
        return token == null ? null : Base64Util.encode(token);
    }
}
