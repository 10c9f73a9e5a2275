/*
 * Callback interface with a single no-argument method, bakc.
 */
package com.ralteria.pes1.listener;

public interface BackListener {
    void bakc();
}
