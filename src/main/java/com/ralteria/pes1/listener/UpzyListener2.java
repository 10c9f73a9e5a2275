/*
 * Callback interface whose upzy method receives two String values.
 */
package com.ralteria.pes1.listener;

public interface UpzyListener2 {

    void upzy(String first,String second);
}
