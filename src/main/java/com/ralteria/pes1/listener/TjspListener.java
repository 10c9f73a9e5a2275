/*
 * Callback interface passing a single int value to its implementer.
 */
package com.ralteria.pes1.listener;

public interface TjspListener {
    void upyy(int i);
}
