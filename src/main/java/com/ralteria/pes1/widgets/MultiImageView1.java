/*
 * Shows a list of image URLs as a grid of rounded image views, with at most three rows.
 * setImagesData copies the URLs and picks the row and column counts. notifyDataSetChanged then
 * rebuilds the children in URL order, reusing cached views by position and passing each one to the
 * shared static ImageLoader. onMeasure derives one cell size from the width, and onLayout places
 * child i at its row and column. So setImagesData must run before notifyDataSetChanged, and a
 * click reports the view's position together with the current URL list.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralteria.pes1.R;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView1 extends ViewGroup {

    /**
     * Static, so one loader set through setImageLoader serves every instance; while it is null,
     * views keep the placeholder set in createImageView.
     */
    private static ImageLoader mImageLoader;
    private OnImageItemClickListener listener;

    private int imageWidth;
    private int imageHeight;

    private int rowCount;
    private int columnCount;

    /**
     * Spacing in pixels between cells, used both between columns and between rows.
     */
    private int imageSpacing = 20;//图片的间距
    private static final int singleWidth = 300;
    private static final int singleHeight = 300;

    private List<String> mImageUrls = new ArrayList<>();
    /**
     * Views are cached by position and the list only grows, so a data change reuses the view
     * already made for each index.
     */
    private List<RoundImageView> mImageViews = new ArrayList<>();


    private Context mContext;

    public MultiImageView1(Context context) {
        super(context);
        mContext = context;
    }

    public MultiImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultiImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a spec width of 1000 with 20 padding on each side gives a content width of 960
        // and cells of (960-40)/3 = 306; two columns then measure 306*2+20+40 = 672 wide. With no
        // URLs the view measures full spec width and zero height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int imageWidthSize = width;
        width = width - getPaddingStart() - getPaddingEnd();//内容的宽度
        int imageHeightSize = 0;
        if (mImageUrls.size() > 0) {
            if (mImageUrls.size() == 1) {
                imageWidth = singleWidth;
                imageHeight = singleHeight;
            } else {
                // The cell width always comes from three columns and two gaps, so layouts of 2 or
                // 4 images use the same cell size as 9.
                imageWidth = width - 2 * imageSpacing;
                imageWidth = imageWidth / 3;
                imageHeight = imageWidth;
            }
            //根据行列开始设置宽高
            imageWidthSize = imageWidth * columnCount + imageSpacing * (columnCount - 1) + (getPaddingStart() + getPaddingEnd());
            imageHeightSize = imageHeight * rowCount + imageSpacing * (rowCount - 1) + (getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(imageWidthSize, imageHeightSize);

    }

    /**
     * px转为dip
     */
    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds to the nearest value; for example, 301px at density
        // 2.0 gives 150.5 + 0.5 = 151.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageUrls.size() == 0) return;

        // This relies on the children having been added in URL order, so child i belongs to URL i.
        for (int i = 0, len = mImageUrls.size(); i < len; i++) {
            View childView = getChildAt(i);

            //计算每Item的位置
            int rowNum = getRowNum(i + 1);
            int columnNum = getColumnNum(i + 1);
            int left = getPaddingStart() + (imageWidth + imageSpacing) * (columnNum - 1);
            int top = getPaddingTop() + (imageHeight + imageSpacing) * (rowNum - 1);
            int right = left + imageWidth;
            int bottom = top + imageHeight;

            childView.layout(left, top, right, bottom);

        }
    }

    /**
     * 根据序号判断九宫格图的行数
     */
    private int getRowNum(int childNum) {
        // Only three rows are mapped; with 2 columns (4 images), childNum 3 and 4 fall in row 2.
        if (childNum <= columnCount)
            return 1;
        else if (childNum <= 2 * columnCount)
            return 2;
        else
            return 3;
    }

    /**
     * 根据序号判断九宫格图的列数
     */
    private int getColumnNum(int childNum) {
        if (childNum <= columnCount)
            return childNum;
        else if (childNum <= 2 * columnCount)
            return childNum - columnCount;
        else
            return childNum - 2 * columnCount;
    }

    public void setImagesData(List<String> lists) {
        // The URLs are copied into this view's own list, so later edits to the caller's list have
        // no effect until the next call.
        mImageUrls.clear();
        mImageUrls.addAll(lists);
        generateChildrenLayout(lists.size());
    }

    /**
     * 确定图片显示数量
     * <p>
     * nums 1——1行1列
     * nums 2——1行2列
     * nums 3——1行3列
     * nums 4——2行2列
     * nums 5——2行3列
     * nums 6——2行3列
     * nums 7——3行3列
     * nums 8——3行3列
     * nums 9——3行3列
     */

    private void generateChildrenLayout(int length) {
        // For length 0 this gives 1 row and 0 columns, but onMeasure and onLayout skip that case
        // because the URL list is empty.
        if (length <= 3) {
            rowCount = 1;
            columnCount = length;
        } else if (length <= 6) {
            rowCount = 2;
            columnCount = 3;
            if (length == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    /**
     * 必须设置图片数据后
     */
    public void notifyDataSetChanged() {
        // An empty list hides the view and leaves the old children in place.
        if (mImageUrls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Cached views are detached and then added again in order, so a view is never added twice.
        removeAllViews();
        for (int i = 0, len = mImageUrls.size(); i < len; i++) {
            addView(getImageView(i));
        }
    }

    private RoundImageView getImageView(final int position) {
        RoundImageView imageView;
        if (position < mImageViews.size()) {
            imageView = mImageViews.get(position);
        } else {
            imageView = createImageView();
            // The listener is attached only when the view is created, and position is captured
            // then; this holds because a cached view is always reused at the same index.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    // mImageUrls itself is passed, so its contents change on the next
                    // setImagesData.
                    listener.onImageItemClick(mContext, MultiImageView1.this, position, mImageUrls);
                }
            });
            mImageViews.add(imageView);
        }
        if (mImageLoader != null) {
            mImageLoader.onDisplayImage(mContext, imageView, mImageUrls.get(position));
        }
        return imageView;
    }


    private RoundImageView createImageView() {
        RoundImageView imageView = new RoundImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.ic_launcher);
        return imageView;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(Context context, MultiImageView1 view, int position, List<String> urlList);
    }

    //处理图片的加载
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }
}
