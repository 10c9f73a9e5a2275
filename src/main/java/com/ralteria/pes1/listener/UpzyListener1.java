/*
 * Callback interface whose upzy method takes no arguments.
 */
package com.ralteria.pes1.listener;

public interface UpzyListener1 {

    void upzy();
}
