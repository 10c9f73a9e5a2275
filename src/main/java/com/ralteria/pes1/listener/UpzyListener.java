/*
 * Callback interface whose upzy method receives one String value.
 */
package com.ralteria.pes1.listener;

public interface UpzyListener {

    void upzy(String s);
}
