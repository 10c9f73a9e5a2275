/*
 * Callback interface handing an untyped Object result, which implementers must cast themselves.
 */
package com.ralteria.pes1.listener;

public interface IDataRequestListener {
    /**
     * 数据加载成功回调，要更新ui的操作都可以放在这里
     */
    void loadSuccess(Object object);
}
