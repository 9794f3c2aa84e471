/*
 * Sends an XML request body by HTTP POST to a host and path read from the config, and reports the
 * outcome through the GNPostHandler. webservicesBlockingPost does the work on the calling thread:
 * it checks connectivity and registration, builds the URL, posts with timeouts, unzips a gzip
 * reply, and then calls postResult. The class is also a TimerTask on its own Timer.
 * setTimerAndWebservicesBlockingPost schedules run, which reports a timeout through the same
 * handler, and cancelTimer stops a pending timeout. Debug text goes to the optional FPXCallback,
 * masked by getClassifiedPostData when "debugEnabled" is set.
 */
package com.ixdavan.mmid.MobileSDK;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * A TimerTask can be scheduled only once, so each instance serves one request with its own Timer.
 */
class FpxWebService extends TimerTask {

    GNPostHandler postHandler;
    GNConfig config;
    Timer timer;
    FPXCallback fpxCallback;
    String postData;
    boolean isOperationXML;

    FpxWebService( String postData, boolean isOperationXML, GNConfig config, GNPostHandler callback, FPXCallback debugCallback)
    {
        this.postData = postData;
        this.config = config;
        this.postHandler = callback;
        this.isOperationXML = isOperationXML;
        this.fpxCallback = debugCallback;
        // Each instance starts its own Timer thread, which lives until cancel is called.
        timer = new Timer();
    }

	/**
	 * Masks the text after the dash inside the CLIENT and USER elements with 32 X's, for logging.
	 * It returns "" for null, and "" when an element's content does not split into exactly two
	 * dash-separated parts; for example "abc-" splits to one part.
	 */
	String getClassifiedPostData( String rawPostData )
	{
		if( rawPostData == null )
		{
			return "";
		}
	
		String classifiedData  = rawPostData;

		int indexStartString = rawPostData.indexOf( "<CLIENT>" );
		if ( indexStartString > -1 ) 
		{
			// Expects the closing tag to come after the opening tag; the end index comes from
			// indexOf of "</CLIENT>".
			String tempData = rawPostData.substring( indexStartString +  "<CLIENT>".length() , rawPostData.indexOf( "</CLIENT>" ) );
			if( !TextUtils.isEmpty( tempData ) )
			{
				String components[] = tempData.split( "-" );
				if( components.length != 2 )
				{
					return "";
				}
				// replaceAll reads components[1] as a regular expression and replaces every match
				// in the whole string, not only inside CLIENT. For example
				// "<CLIENT>abc-def</CLIENT>" turns each "def" into the X run.
				classifiedData = rawPostData.replaceAll( components[ 1 ], "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" );
			}
		}
		
		// Works on the string already masked for CLIENT, so both masks are kept.
		indexStartString = classifiedData.indexOf( "<USER>" );
		if ( indexStartString > -1 ) 
		{
			String tempData = classifiedData.substring( indexStartString +  "<USER>".length() , classifiedData.indexOf( "</USER>" ) );
			if( !TextUtils.isEmpty( tempData ) )
			{
				String components[] = tempData.split( "-" );
				if( components.length != 2 )
				{
					return "";
				}
				classifiedData = classifiedData.replaceAll( components[ 1 ], "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" );
			}
		}
	
		return classifiedData;
	}

	// Registers an https scheme whose sockets get the hostname injected, avoiding reverse DNS lookups
	private void workAroundReverseDnsBugInHoneycombAndEarlier(HttpClient client) 
	{
	    SchemeRegistry registry = client.getConnectionManager().getSchemeRegistry();
	    Scheme scheme = new Scheme( "https", new LayeredSocketFactory() 
		{
	        SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();
	
	        @Override
	        public Socket createSocket() throws IOException
			{
	            return delegate.createSocket();
	        }
			
	        @Override
	        public Socket connectSocket( Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params ) throws IOException
			{
	            return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
	        }
			
	        @Override
	        public boolean isSecure(Socket sock) throws IllegalArgumentException
			{
	            return delegate.isSecure(sock);
	        }
			
	        @Override
	        public Socket createSocket( Socket socket, String host, int port, boolean autoClose ) throws IOException
			{
	        	// The hostname is set before the delegate wraps the connected plain socket in SSL.
	        	injectHostname( socket, host );
	            return delegate.createSocket( socket, host, port, autoClose );
	        }

			// INJECT HOSTNAME INTO SOCKET
	        private void injectHostname( Socket socket, String host )
	        {
	        	try 
	        	{
	        		// Any reflection failure is swallowed, and the socket is still wrapped as
	        		// usual.
	        		Field field = InetAddress.class.getDeclaredField("hostName");
	                field.setAccessible( true );
	                field.set( socket.getInetAddress(), host );
	            } 
	        	catch( Exception ignored ) 
	        	{
	            }
	        }
	    }, 443 );
	    registry.register( scheme );
	}
	
	/**
	 * Each return path calls postResult once. Only the missing-registration path also cancels the
	 * timer here.
	 */
	void webservicesBlockingPost()
	{	
		// TAKE START TIME STAMP
		long start = System.currentTimeMillis();
		
        String errMsg = "";
        try
		{
            if( config.getBooleanProperty( "network.checking" ) )
			{
            	if( !config.isNetworkConnected() )
				{
            		postHandler.postResult( null, HttpStatus.SC_REQUEST_TIMEOUT, "This device is not connected to the Internet." );
            		return;
            	}
            }
        }
		catch( SecurityException exception ) 
		{
            if( fpxCallback != null )
			{
				fpxCallback.fpxDebugMsg( "Security exception occurred. Please check the AndroidManifest.xml" + GNOperations.stackTraceToString( exception ) );
            }

            postHandler.postResult( null, HttpStatus.SC_REQUEST_TIMEOUT, "Security exception occurred. Please check the AndroidManifest.xml" );
			return;
        } 
		catch( Exception ignore ) 
		{
            // The request still goes ahead. On success this message is passed along with the
            // result.
            errMsg = "Unexpected network error while connecting to webservices";

            if(fpxCallback != null)
			{
				fpxCallback.fpxDebugMsg( "Unexpected network error while connecting to webservices" + GNOperations.stackTraceToString( ignore ) );
            }
        }

		String returnValue = null;
        // XML operations need registration info. Without it, the request fails with 500 before any
        // network use.
        if( isOperationXML && !config.isUserInfoAvailable() )
		{
	        returnValue = null;
            errMsg = "Can't find registration information.";
            postHandler.postResult( returnValue, HttpStatus.SC_INTERNAL_SERVER_ERROR, errMsg );
            timer.cancel();
            return;
        }
 
        if( fpxCallback != null )
		{
			String logString = postData;
			
			// When "debugEnabled" is set, the masked form is logged; otherwise the raw body is
			// logged.
			if( config.getBooleanProperty( "debugEnabled" ) )
			{
				String classifiedPostData = getClassifiedPostData( postData );
				logString = classifiedPostData;
			}
		
			fpxCallback.fpxDebugMsg( "\n<<<<<query webservices>>>>>" + logString );
        }

        int httpStatus;
        HttpClient httpClient = null;
        try
		{
			String URLprotocol = "http";
			if( config.getProtectedBooleanProperty( "webservices.httpsEnabled" ) )
			{
				URLprotocol = "https";
			}
			
			String webservicesUrl = String.format( "%s://%s%s", 
						URLprotocol, config.getProtectedProperty( "webservices.hostname" ), 
						config.getProtectedProperty( "webservices.path" ) );
			
            if(fpxCallback != null )
			{
				fpxCallback.fpxDebugMsg( "\nwebservices url: " + webservicesUrl );
			}
			
			HttpPost httpPost = new HttpPost( webservicesUrl );
			httpPost.addHeader( "Content-Type", "text/xml" );
			
			StringEntity xmlEnt = new StringEntity( postData, "UTF-8" );
			httpPost.setEntity( xmlEnt );
			
	        httpPost.addHeader( "Accept-Encoding", "gzip" );
			
			HttpParams httpParameters = new BasicHttpParams();
		    // Timeouts are in milliseconds: 40 s to connect and 60 s between reads.
		    HttpConnectionParams.setConnectionTimeout( httpParameters, 40000 );
		    HttpConnectionParams.setSoTimeout( httpParameters, 60000 );
			
		    httpClient = new DefaultHttpClient( httpParameters );
		    // A new client is built for each call, so the custom https scheme affects only this
		    // request.
		    workAroundReverseDnsBugInHoneycombAndEarlier( httpClient );

			HttpResponse response = httpClient.execute( httpPost );
			
			httpStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			
			//Check if the response was gzip compressed. If it was we need to decompress it
	        Header contentEncoding = response.getFirstHeader( "Content-Encoding" );
	        // DefaultHttpClient does not decode content encodings itself, so a gzip reply asked
	        // for through Accept-Encoding is unzipped by hand.
	        if( contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase( "gzip" ) )
	        {
	            InputStream is = entity.getContent();
	            GZIPInputStream gis = new GZIPInputStream( is );
	            int BUFFER_SIZE = 4 * 1024;
				
	            // COPY THE UNZIPPED STREAM CONTENT TO A BYTEARRAYBUFFER
	            ByteArrayOutputStream baos = new ByteArrayOutputStream( BUFFER_SIZE );
	            byte[] buf = new byte[ BUFFER_SIZE ];
	            int nRead;
	            // Copies in chunks of up to 4 KB until read returns -1 at end of stream.
	            while( ( nRead = gis.read( buf, 0, BUFFER_SIZE ) ) != -1 )
	            {
	                baos.write( buf, 0, nRead );
	            }
	            gis.close();
	            baos.close();
				
	            byte[] uncompressed = baos.toByteArray();

	            returnValue = new String( uncompressed, "UTF8" );
	        }
			else
			{
				returnValue = EntityUtils.toString( entity, "UTF8" );
			}
		}
		catch( SocketTimeoutException ste )
		{
            errMsg = "Socket timeout error while connecting to webservices";
            if(fpxCallback != null)
			{
				fpxCallback.fpxDebugMsg( errMsg + GNOperations.stackTraceToString( ste ) );
            }

            httpStatus = HttpStatus.SC_REQUEST_TIMEOUT;
            returnValue = null;
            postHandler.postResult( returnValue, httpStatus, errMsg );
			return;
        }
		catch( IOException ioe )
		{
            errMsg = "IO exception while connecting to webservices";
            if( fpxCallback != null )
			{
               fpxCallback.fpxDebugMsg( errMsg + GNOperations.stackTraceToString( ioe ) );
            }

            httpStatus = HttpStatus.SC_REQUEST_TIMEOUT;
            returnValue = null;
            postHandler.postResult( returnValue, httpStatus, errMsg );
			return;
        }
		catch( Exception ignore )
		{
            // Every failure here is reported as 408 with a null body.
            httpStatus = HttpStatus.SC_REQUEST_TIMEOUT;
            errMsg = "Unexpected network error while connecting to webservices";

            returnValue = null;
            if( fpxCallback != null )
			{
				fpxCallback.fpxDebugMsg( errMsg + GNOperations.stackTraceToString( ignore ) );
            }
            postHandler.postResult( returnValue, httpStatus, errMsg );
			return;
        }
		finally
		{
			// Also runs after the returns in the catch blocks, so the connection manager is always
			// shut down once it has been created.
			if( httpClient != null )
			{
				httpClient.getConnectionManager().shutdown();
			}
		}

        if( fpxCallback != null )
		{
			String logString = returnValue;
			
			// returnValue can be null here, and masking turns null into "".
			if( config.getBooleanProperty( "debugEnabled" ) )
			{
				String classifiedReturnValue = getClassifiedPostData( returnValue );
				logString = classifiedReturnValue;
			}

			fpxCallback.fpxDebugMsg( "\n<<<<<webservices result>>>>>\nHTTP STATUS: " + httpStatus + logString );
        }
		
		// TAKE END TIME STAMP
		long end = System.currentTimeMillis();
		long processTime = end - start;
		Log.d("PROCESS TIME", Long.toString( processTime ));

        // The server's status is passed on without checks, so a non-200 reply still arrives with
        // its body.
        postHandler.postResult( returnValue, httpStatus, errMsg );
    }

    /**
     * second is converted to milliseconds, for example 30 gives 30000. If the task was already
     * scheduled or the timer was cancelled, schedule throws IllegalStateException, which is
     * ignored, so no timeout is set.
     */
    void setTimerAndWebservicesBlockingPost( int second )
	{
        try
		{
            timer.schedule( this, second * 1000 );
        }
		catch( IllegalStateException ignore )
		{
        }
    }

    /**
     * After cancel, this timer can't schedule again.
     */
    void cancelTimer()
	{
    	timer.cancel();
    }

    /**
     * Runs on the Timer thread once the delay passes. It does not stop a post that is still in
     * progress.
     */
    @Override
    public void run()
	{
        // network error assumes to be timeout
        int httpStatus = HttpStatus.SC_REQUEST_TIMEOUT;
        String errMsg = "Network timed out.";
        String returnValue = null;
        postHandler.postResult( returnValue, httpStatus, errMsg );
        // Cancelling ends the Timer thread once this run finishes.
        timer.cancel();
    }
}
