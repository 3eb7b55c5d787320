/*
 * Package-private holder for the tag, error code and message read by ResponseParser.parseHeader.
 */
package com.du.gamesearch.api;

class ResponseHeader {
    String tag;
    int errorCode;
    String errorMessage;
}
