package com.zentevio.net;

import java.io.InputStream;

import org.apache.http.Header;

public interface IRequestor {
    /**
     * Response stream plus metadata. Only the stream is fixed at construction. The other fields
     * stay 0 or null until their setters run.
     */
    public static class InputStreamWithOtherData {
        private long contentLength;
        private Header[] headerFields;
        private final InputStream inputstream;
        private int responseCode;

        public InputStreamWithOtherData(InputStream inputstream2) {
            this.inputstream = inputstream2;
        }

        public long getContentLength() {
            return this.contentLength;
        }

        public Header[] getHeaderFields() {
            return this.headerFields;
        }

        public InputStream getInputStream() {
            return this.inputstream;
        }

        public int getResponseCode() {
            return this.responseCode;
        }

        public void setContentLength(long contentLength2) {
            this.contentLength = contentLength2;
        }

        public void setHeaderFields(Header[] headerFields2) {
            this.headerFields = headerFields2;
        }

        public void setResponseCode(int responseCode2) {
            this.responseCode = responseCode2;
        }
    }

    /**
     * Performs the request and returns the body stream with status and headers. Requestor may
     * return null when the response has no entity.
     */
    IRequestor.InputStreamWithOtherData getInputStream(IRequest requestor) throws Exception;
}
