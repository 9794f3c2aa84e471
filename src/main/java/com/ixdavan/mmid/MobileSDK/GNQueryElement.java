package com.ixdavan.mmid.MobileSDK;

/** A piece of a webservices query that writes itself as XML. */
abstract class GNQueryElement {

    abstract String formatXML();
}
