/*
 * Builds a REGISTER query from the config's clientId, content.lang and content.country, posts it
 * as a blocking request under a 60-second timer, and turns the answer into a GNResult plus a user
 * id. The caller takes formatXML's text and passes it to doPost, and the web service reports back
 * through postResult, which fills result, resultData and userId. saveUserId then copies userId
 * into the config; it belongs only after a result without an error code, because userId is null
 * when no answer came or the answer had no USER value.
 */
package com.ixdavan.mmid.MobileSDK;

import org.w3c.dom.Node;

/** Registers the client id with the webservices (REGISTER) for the user id that later queries send. */
class GNRegistrationPostHandler implements GNPostHandler {

    private final GNConfig config;
    private final FPXCallback callback;
    private final GNResult result = new GNResult();
    private String resultData;
    private String userId;
    private boolean answered;

    GNRegistrationPostHandler(GNConfig config, FPXCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    GNResult getResult() {
        return result;
    }

    GNConfig getConfig() {
        return config;
    }

    String getResultData() {
        return resultData;
    }

    void saveUserId() {
        config.setProtectedProperty("userId", userId);
    }

    @Override
    public String formatXML() {
        return GNQuery.formatRegisterQuery(config.getProperty("clientId"), config.getProperty("content.lang"), config.getProperty("content.country"));
    }

    @Override
    public void doPost(String query) {
        // The handler goes to the web service so that its answer comes back through postResult;
        // cancelTimer runs once the blocking post has returned, whatever the outcome.
        FpxWebService webservice = new FpxWebService(query, false, config, this, callback);
        webservice.setTimerAndWebservicesBlockingPost(60);
        webservice.webservicesBlockingPost();
        webservice.cancelTimer();
    }

    /** An ERROR answer refuses the client id (5003); no answer is a webservices error (5001/5000). */
    @Override
    public synchronized void postResult(String resultXml, int statusCode, String message) {
        // Only the first answer counts: a later call leaves result, resultData and userId as the
        // first call set them.
        if (answered) {
            return;
        }
        answered = true;
        resultData = resultXml;
        // XML is parsed only for a 200 answer with a body, so a null root under status 200 means a
        // missing or unparseable body (5002).
        Node root = statusCode == 200 && resultXml != null ? GNDOM.parseDOM(resultXml) : null;
        if (statusCode != 200) {
            // A 408 becomes 5001 and any other non-200 status 5000; for example 503 gives
            // "webservices http status: 503 : " followed by the message.
            result.setErrCode(statusCode == 408 ? 5001 : 5000);
            result.setErrMessage("webservices http status: " + statusCode + " : " + message);
        } else if (root == null) {
            result.setErrCode(5002);
            result.setErrMessage("webservices xml can't be parsed");
        } else {
            Object[] parsed = GNDOM.parseResponse(root);
            userId = GNDOM.optionalSingleChildNodeValue((Node) parsed[2], "USER");
            // A status other than OK, or an OK answer without a USER value, refuses the client id,
            // with the answer's second element in the message; otherwise errCode stays 0.
            if (!"OK".equals(parsed[0]) || userId == null) {
                result.setErrCode(5003);
                result.setErrMessage("Invalid clientId: " + parsed[1]);
            }
        }
    }
}
