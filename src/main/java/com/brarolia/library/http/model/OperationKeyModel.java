/*
 * Holds a single string value in a public field, with a plain getter and setter.
 */
package com.brarolia.library.http.model;

public class OperationKeyModel {
    public String aeskey;

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }
}
