/*
 * Holds a url string and two int fields, w and h, as public fields with no accessors.
 */
package com.ralteria.pes1.bean;

public class PhotoInfo {
    public PhotoInfo() {
    }

    public String url;

    public int w;

    public int h;
}
