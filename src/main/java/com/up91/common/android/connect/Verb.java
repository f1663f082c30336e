/*
 * HTTP methods. send uses each constant's name as the request method, so the names must match real
 * HTTP methods.
 */
package com.up91.common.android.connect;

public enum Verb {
    GET, POST
}
