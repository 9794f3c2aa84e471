/*
 * Fetches a response for an IRequest and returns the body stream with its metadata. Only the
 * stream is fixed at construction of InputStreamWithOtherData. Content length, status code and
 * headers are filled in afterwards through setters; Requestor sets all three before returning.
 * Until they are set they stay 0 or null.
 */
package com.zentevio.net;

import java.io.InputStream;

import org.apache.http.Header;

public interface IRequestor {
    public static class InputStreamWithOtherData {
        private long contentLength;
        private Header[] headerFields;
        private final InputStream inputstream;
        private int responseCode;

        public InputStreamWithOtherData(InputStream inputstream) {
            this.inputstream = inputstream;
        }

        /**
         * Requestor copies this from HttpEntity.getContentLength, which is negative when the
         * length is unknown.
         */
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

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public void setHeaderFields(Header[] headerFields) {
            this.headerFields = headerFields;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }
    }

    IRequestor.InputStreamWithOtherData getInputStream(IRequest requestor) throws Exception;
}
