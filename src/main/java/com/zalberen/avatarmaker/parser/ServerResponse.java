/*
 * Mutable holder passed into CategoryParser.request and read afterwards by SubCategoryParser.
 * Until they are set, success is false and both strings are null.
 */
package com.zalberen.avatarmaker.parser;

/**
 * What one server call gave: whether it succeeded, the error body, the response body.
 */
public class ServerResponse {

    private boolean success;
    private String errorMessage;
    /**
     * SubCategoryParser parses only when this is non-null.
     */
    private String responseString;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
