/*
 * Callback interface whose upzy method receives one Wdcy object.
 */
package com.ralteria.pes1.listener;

import com.ralteria.pes1.bean.Wdcy;

public interface UpzyListener3 {

    void upzy(Wdcy wdcy);
}
