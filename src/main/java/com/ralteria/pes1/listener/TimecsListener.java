/*
 * Callback interface passing a single String value to its implementer.
 */
package com.ralteria.pes1.listener;

public interface TimecsListener {

    void csDate(String str);
}
