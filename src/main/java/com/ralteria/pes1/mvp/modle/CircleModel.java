/*
 * Each method calls loadSuccess with null on the given listener right away, so the caller gets its
 * callback before the method returns.
 */
package com.ralteria.pes1.mvp.modle;

import com.ralteria.pes1.listener.IDataRequestListener;

/**
 * 园圈的数据层。删除、点赞、评论的请求（cc/delete、lc/add、cmt/add）由发起它们的页面带着各自的 id 发出，
 * 这里只收到回调，所以各方法直接通知 presenter 更新界面。
 */
public class CircleModel {

    /**
     * listener must not be null; it is called on the caller's thread.
     */
    public void deleteCircle(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void addFavort(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteFavort(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void addComment(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteComment(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }
}
