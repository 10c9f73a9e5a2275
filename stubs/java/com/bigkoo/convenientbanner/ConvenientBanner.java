// Stand-in for the banner library's ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves:
// pages over a list of data in a horizontal RecyclerView that snaps page by page, with dot indicators,
// looping, turning pages by itself, item clicks and page changes.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends RelativeLayout {
    /** 循环时列表的长度是数据的这么多倍，从正中开始 */
    private static final int LOOP_TIMES = 300;
    private static final long TURNING_TIME = 3000;

    /**
     * Only centring is defined in this stub; the library's enum also has ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_RIGHT.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final PageAdapter adapter = new PageAdapter();
    private CBViewHolderCreator creator;
    private List<?> datas = new ArrayList<>();
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private int current;
    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && datas.size() > 1) {
                int next = position() + 1;
                pager.smoothScrollToPosition(next < adapter.getItemCount() ? next : 0);
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settled();
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> datas) {
        this.creator = creator;
        this.datas = datas;
        reset();
        return this;
    }

    /** 指示点的两张图：[0] 其他页，[1] 当前页 */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        showIndicator();
        return this;
    }

    /**
     * The align argument is not read, so every call centres the dots, unlike the library, which
     * places them by the value passed.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) indicator.getLayoutParams()).addRule(CENTER_HORIZONTAL);
        indicator.requestLayout();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        reset();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /** 每隔一段时间自己翻到下一页 */
    public void startTurning() {
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, TURNING_TIME);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    /** 数据或循环方式变了：回到第一页 */
    private void reset() {
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(canLoop ? datas.size() * (LOOP_TIMES / 2) : 0);
        current = 0;
        showIndicator();
    }

    private int position() {
        View v = snapHelper.findSnapView(layoutManager);
        return v != null ? layoutManager.getPosition(v) : Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
    }

    private void settled() {
        if (datas.isEmpty()) {
            return;
        }
        int page = position() % datas.size();
        if (page != current) {
            current = page;
            showIndicator();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }

    private void showIndicator() {
        indicator.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            dot.setImageResource(indicatorIds[i == current ? 1 : 0]);
            indicator.addView(dot);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            return canLoop ? datas.size() * LOOP_TIMES : datas.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(page);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            int page = position % datas.size();
            holder.updateUI(datas.get(page));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(page);
                }
            });
        }
    }
}
