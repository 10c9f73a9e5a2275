// Stand-in for the planet view library's SoulPlanetsView (no registry serves it): lays out the adapter's views on
// a sphere (nearer ones larger, clearer and on top), turns the sphere as it is dragged, and reports a tap on a view.
package me.haowen.soulplanet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import me.haowen.soulplanet.adapter.PlanetAdapter;

public class SoulPlanetsView extends ViewGroup {
    private OnTagClickListener onTagClickListener;
    // 各个 View 在单位球面上的位置
    private float[][] points = new float[0][];
    private float angleX, angleY;
    private float lastX, lastY, downX, downY;
    private final int touchSlop;

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    public SoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(PlanetAdapter adapter) {
        removeAllViews();
        int count = adapter.getCount();
        points = new float[count][];
        for (int i = 0; i < count; i++) {
            // 球面上均匀分布的点（按黄金角螺旋排列）
            float y = count == 1 ? 0 : 1 - 2f * i / (count - 1);
            float r = (float) Math.sqrt(1 - y * y);
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            points[i] = new float[]{(float) Math.cos(theta) * r, y, (float) Math.sin(theta) * r};
            final int position = i;
            final View view = adapter.getView(getContext(), i, this);
            float popularity = Math.max(0, Math.min(9, adapter.getPopularity(i))) / 9f;
            adapter.onThemeColorChanged(view, Color.rgb((int) (200 - 150 * popularity), (int) (200 - 100 * popularity), 230));
            view.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onItemClick(this, view, position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    private void place() {
        int biggest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            biggest = Math.max(biggest, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        float radius = Math.max(0, Math.min(getWidth(), getHeight()) / 2f - biggest / 2f);
        double sinX = Math.sin(angleX), cosX = Math.cos(angleX), sinY = Math.sin(angleY), cosY = Math.cos(angleY);
        for (int i = 0; i < getChildCount(); i++) {
            float[] p = points[i];
            // 先绕 y 轴转 angleY，再绕 x 轴转 angleX
            double x = p[0] * cosY + p[2] * sinY;
            double z1 = -p[0] * sinY + p[2] * cosY;
            double y = p[1] * cosX - z1 * sinX;
            double z = p[1] * sinX + z1 * cosX;
            View child = getChildAt(i);
            int cx = (int) (getWidth() / 2f + x * radius);
            int cy = (int) (getHeight() / 2f + y * radius);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            float scale = (float) (z + 2) / 3;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(0.4f + 0.6f * scale);
            child.setTranslationZ((float) z);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float size = Math.max(1, Math.min(getWidth(), getHeight()));
            angleY += (ev.getX() - lastX) / size * Math.PI;
            angleX -= (ev.getY() - lastY) / size * Math.PI;
            place();
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}
