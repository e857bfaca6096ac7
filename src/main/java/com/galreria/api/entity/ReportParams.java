/*
 * Carries a message action together with its request and response content, all set through the
 * constructor.
 */
package com.galreria.api.entity;

public class ReportParams {
    MessageAction type;
    String contentResponse;
    String contentRequest;

    public ReportParams(MessageAction type, String contentResponse, String contentRequest) {
        this.type = type;
        this.contentResponse = contentResponse;
        this.contentRequest = contentRequest;
    }
}
