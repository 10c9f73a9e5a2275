// Stand-in for the banner library's holder factory (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    /** itemView：由 getLayoutId() 的布局生成的一页 */
    Holder createHolder(View itemView);

    int getLayoutId();
}
