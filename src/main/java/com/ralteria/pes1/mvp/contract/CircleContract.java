/*
 * Pairs a view contract and a presenter contract for a list of Yuanquan items. Presenter calls
 * name an item by its list position and, for removals, a string id. The matching view updates
 * receive that same position, along with the added LovesBean or CommentsBean or the removed id.
 * This lets a view change one entry in place instead of reloading everything; update2loadData
 * receives a whole replacement list together with a load type.
 */
package com.ralteria.pes1.mvp.contract;

import android.app.Activity;

import com.ralteria.pes1.bean.CommentConfig;
import com.ralteria.pes1.bean.Yuanquan;

import java.util.List;

public interface CircleContract {

    interface View extends BaseView {
        //更新数据
        void update2loadData(int loadType, List<Yuanquan> datas);

        //增加点赞
        void update2AddFavorite(int circlePosition, Yuanquan.LovesBean addItem);

        //取消点赞
        void update2DeleteFavort(int circlePosition, String favortId);

        //增加评论
        void update2AddComment(int circlePosition, Yuanquan.CommentsBean addItem);

        //删除评论
        void update2DeleteComment(int circlePosition, String commentId);

        /**
         * Circle removal is keyed by id alone, with no list position.
         */
        void update2DeleteCircle(String circleId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
    }

    interface Presenter extends BasePresenter {

        void loadData(int loadType, Activity context);

        /**
         * Unlike the delete methods, this takes the whole data list rather than an id.
         */
        void addFavort(int circlePosition,List<Yuanquan> mDatas);

        void deleteFavort(int circlePosition, String favortId);

        void deleteComment(int circlePosition, String commentId);

        void deleteCircle(String circleId);
    }

}
