/*
 * Builds an expiring, signed media URL: it appends an expiry time in epoch seconds as e, then an
 * MD5 hash over a fixed secret followed by that URL as h, written as 32 lowercase hex digits.
 */
package com.zentevio.player;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import com.zentevio.util.AppSettings;

public class MediaURLSigner {
	private static final String SECRET = "YOUR_MEDIA_URL_SECRET";
    private static final int URL_EXPIRATION_TIME_IN_SECONDS = 99000; // 27.5 hours
    
    
    /**
     * Returns null for a null trackUrl or if MD5 is unavailable. Example: at time 1000 s the
     * expiry is 100000, giving trackUrl?e=100000&h= plus the hash. A 30-digit hex hash gets two
     * leading zeros, because BigInteger drops them.
     */
    public static String getSignedUrl(final String trackUrl) {
	    String rtrn = null;
	    
	    if (trackUrl != null) {
	        long currentTime = new Date().getTime()/1000;
            long expiration = currentTime + URL_EXPIRATION_TIME_IN_SECONDS;
	        StringBuilder url = new StringBuilder();
	        url.append(trackUrl);
	        url.append("?e=");
	        url.append(Long.toString(expiration));
	        
	        
	        try {
	        	MessageDigest algo = MessageDigest.getInstance("MD5");
	        	algo.update(SECRET.getBytes());
	        	algo.update(url.toString().getBytes());
	        	BigInteger hash = new BigInteger(1, algo.digest());
	        	String hashedToken = hash.toString(16);

	        	url.append("&h=");

	        	// left-pad the hex digest to 32 characters
	        	int nbZeros = 32 - hashedToken.length();
	        	for (int i = nbZeros; i > 0; --i) {
	        		url.append('0');
	        	}

                // With the debug setting on, only the padding zeros follow h=, so the URL carries
                // no valid hash.
                boolean forceStreamingFailure = AppSettings.getBoolean(
                        "/DebugSettings/ForceStreamingFailure");
                url.append(forceStreamingFailure ? "" : hashedToken);
	        	rtrn = url.toString();
	        	
	        } catch (NoSuchAlgorithmException nsae) {
	        	
	        }
	    }
	    
	    
	    return rtrn;
	}
}
