/*
 * Lists the two HTTP request methods, each holding its name as a string returned by getMethod().
 */
package com.bralerix.enums;

/**
 *
 * @description HTTP request method enums
 */
public enum LoadEnum {

    GET("GET") ,
    POST("POST");

    private String method;

    private LoadEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return this.method;
    }

}
