package com.ixdavan.mmid.MobileSDK;

/** Writes one webservices request, posts it and takes its answer (body, HTTP status, message). */
interface GNPostHandler {

    String formatXML();

    void doPost(String query);

    void postResult(String resultXml, int statusCode, String message);
}
