/*
 * Backs an expandable list of monthly attendance summaries. Groups 0 to list.size()-1 come from
 * list: each shows an entry's name, and its children are that entry's strings. One extra last
 * group comes from list2 and holds missed-punch records. Each record row shows a button whose look
 * and action depend on the record's buka state and the "jobTitle" read from shared preferences.
 * Users whose title does not match the compared value can open a dialog to file a new request
 * through buka or resubmit a rejected one through buka1. Both requests post through xUtils and
 * call listener1.upzy() on success, so the owner can reload the data.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Jsyhz;
import com.ralteria.pes1.bean.Jsyhzlb;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every position method checks for the last group before indexing list, because that index has no
 * matching entry in list.
 */
public class LsYhzAdapter extends BaseExpandableListAdapter {


    Context context;
    /**
     * Regular groups, one per entry; each entry's getList() supplies the child rows.
     */
    List<Jsyhzlb> list;
    /**
     * Records for the trailing group; its size also appears in that group's header.
     */
    List<Jsyhz.QueKaListBean> list2;
    /**
     * Supplies the job title, token, uid and nid read when binding rows and sending requests.
     */
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    /**
     * Notified after a request succeeds.
     */
    UpzyListener1 listener1;


    public LsYhzAdapter(Context context, List<Jsyhzlb> list, List<Jsyhz.QueKaListBean> list2, UpzyListener1 listener1) {
        this.context = context;
        this.list = list;
        this.list2 = list2;
        this.listener1 = listener1;

    }

    @Override
    public int getGroupCount() {
        // One more than list so the missed-punch group always exists. For example, three entries
        // give four groups, and index 3 maps to list2. An empty list gives one group, index 0,
        // which is list2.
        return this.list.size()+1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Without this check, list.get(list.size()) would throw for the last group.
        if (groupPosition == (getGroupCount() - 1)) {
            return list2.size();
        }
        return list.get(groupPosition).getList().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == getGroupCount() - 1) {
            // The trailing group's object is the whole record list, not a single element.
            return list2;
        }
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == getGroupCount() - 1) {
            return list2.get(childPosition);
        }
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; hasStableIds returning
        // false keeps the list from relying on them after data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the header views so a recycled group row skips the findViewById lookups.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        RelativeLayout rl_lx;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // Inflates once per new row; a recycled row gets its holder back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item2, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
            groupViewHolder.rl_lx = (RelativeLayout) convertView.findViewById(R.id.rl_lx);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (groupPosition == (getGroupCount() - 1)) {
            // The header joins a fixed prefix, the record count and a fixed suffix, so two records
            // put "2" in the middle.
            groupViewHolder.tvTitle.setText("缺卡"+list2.size()+"次");
        }else {
            groupViewHolder.tvTitle.setText(list.get(groupPosition).getName());
        }
        // Only an expanded group with at least one child gets shape_buju11. Collapsed groups and
        // empty expanded groups both get shape_buju10.
        if (isExpanded) {
            if (groupPosition == (getGroupCount() - 1)) {
                if(list2.size()>0){
                    groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju11);
                }else {
                    groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
                }
            }else {
                if(list.get(groupPosition).getList().size()>0){
                    groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju11);
                }else {
                    groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
                }
            }
        }else {
            groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
        }


        return convertView;
    }

    /**
     * Caches the child views together with the apply button's inflated colours and background, so
     * a recycled row can restore them.
     */
    static class ChildViewHolder {
        TextView name;
        LinearLayout lv_xs;
        TextView sqbk;
        ImageView gth;
        RelativeLayout rl_xs;
        ColorStateList sqbkTextColors;
        Drawable sqbkBackground;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yhz, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.name = (TextView) convertView.findViewById(R.id.team_name);
            childViewHolder.lv_xs = (LinearLayout) convertView.findViewById(R.id.lv_xs);
            childViewHolder.sqbk = (TextView) convertView.findViewById(R.id.sqbk);
            childViewHolder.gth = (ImageView) convertView.findViewById(R.id.gth);
            childViewHolder.rl_xs = (RelativeLayout) convertView.findViewById(R.id.rl_xs);
            // Captured before any state branch can overwrite them. The "apply" branch later puts
            // these values back.
            childViewHolder.sqbkTextColors = childViewHolder.sqbk.getTextColors();
            childViewHolder.sqbkBackground = childViewHolder.sqbk.getBackground();

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (groupPosition == (getGroupCount() - 1)) {
            // The row label is riqi, two spaces, then shiduan.
            childViewHolder.name.setText(list2.get(childPosition).getRiqi()+"  "+list2.get(childPosition).getShiduan());
            // If the stored title equals this value, each button only shows a status label and is
            // made non-clickable. getParam defaults to an empty string, so an unset title takes
            // the else branch.
            if(((String)sharedPreferences.getParam("jobTitle","")).equals("园长")){
                // getBukaState() must be non-null, since equals is called on it. A state matching
                // none of the three values leaves the button as the recycled row left it.
                if(list2.get(childPosition).getBukaState().equals("未申请")){
                    childViewHolder.sqbk.setText("未申请");
                    childViewHolder.gth.setVisibility(View.GONE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setTextColor(Color.WHITE);
                    childViewHolder.sqbk.setBackgroundResource(R.drawable.shape_color9);
                    childViewHolder.sqbk.setClickable(false);
                }else if(list2.get(childPosition).getBukaState().equals("待审批")){
                    childViewHolder.sqbk.setText("待审批");
                    childViewHolder.gth.setVisibility(View.GONE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setTextColor(Color.WHITE);
                    childViewHolder.sqbk.setBackgroundResource(R.drawable.shape_color7);
                    childViewHolder.sqbk.setClickable(false);
                }else if(list2.get(childPosition).getBukaState().equals("已驳回")){
                    childViewHolder.sqbk.setText("已驳回");
                    childViewHolder.gth.setVisibility(View.GONE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setTextColor(Color.WHITE);
                    childViewHolder.sqbk.setBackgroundResource(R.drawable.shape_color9);
                    childViewHolder.sqbk.setClickable(false);
                }
            }else {
                // Any other title gets actionable buttons for the not-yet-applied and rejected
                // states.
                if(list2.get(childPosition).getBukaState().equals("未申请")){

                    // Restores the original text colour and background, because a reused row may
                    // still carry white text and a status shape from another state.
                    childViewHolder.sqbk.setText("申请补卡");
                    childViewHolder.sqbk.setTextColor(childViewHolder.sqbkTextColors);
                    childViewHolder.sqbk.setBackground(childViewHolder.sqbkBackground);
                    childViewHolder.gth.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);

                    // The lambda captures childPosition at bind time, and the dialog reads its
                    // record from list2 at that index when clicked.
                    childViewHolder.sqbk.setOnClickListener(v -> {

                        /**
                         * 申请补卡
                         */
                        View view = View.inflate(context, R.layout.custom_dialog_layout, null);
                        //自定义对话框
                        Dialog normalDialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER, true, false).show();
                        EditText bk_reason = (EditText) view.findViewById(R.id.bk_reason);

                        // Blocks the listed symbol ranges in the reason field of this dialog.
                        setEditTextInhibitInputSpeChat(bk_reason);

                        TextView text_msg = (TextView) view.findViewById(R.id.dialogui_content);
                        // substring(0, 10) keeps the first ten characters of riqi. A shorter riqi
                        // throws StringIndexOutOfBoundsException when the dialog opens.
                        text_msg.setText("补卡班次:" + list2.get(childPosition).getRiqi().substring(0, 10)+list2.get(childPosition).getShiduan() + "卡");
                        View btn_ok = view.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty reason shows a toast and returns, leaving the dialog
                                // open for another try.
                                if (TextUtils.isEmpty(bk_reason.getText().toString())) {
                                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    mToast.setText("请填写补卡理由");
                                    mToast.show();
                                    return;
                                }
                                // The request is sent with the same ten-character prefix shown in
                                // the dialog. The dialog closes at once, before any response, so a
                                // failure is reported only by the toast in onError.
                                buka(list2.get(childPosition).getRiqi().substring(0, 10), bk_reason.getText().toString(),list2.get(childPosition).getShiduan());
                                DialogUIUtils.dismiss(normalDialog);
                            }
                        });
                        View btn_cancel = view.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUIUtils.dismiss(normalDialog);
                            }
                        });

                    });

                }else if(list2.get(childPosition).getBukaState().equals("待审批")){
                    // A pending record shows a white label on shape_color7 and cannot be clicked.
                    childViewHolder.gth.setVisibility(View.GONE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setTextColor(Color.WHITE);
                    childViewHolder.sqbk.setBackgroundResource(R.drawable.shape_color7);
                    childViewHolder.sqbk.setText("待审批");
                    childViewHolder.sqbk.setClickable(false);
                }else if(list2.get(childPosition).getBukaState().equals("已驳回")){
                    childViewHolder.gth.setVisibility(View.GONE);
                    childViewHolder.sqbk.setVisibility(View.VISIBLE);
                    childViewHolder.sqbk.setTextColor(Color.WHITE);
                    childViewHolder.sqbk.setBackgroundResource(R.drawable.shape_color10);
                    childViewHolder.sqbk.setText("重申补卡");
                    childViewHolder.sqbk.setOnClickListener(v -> {
                        View view = View.inflate(context, R.layout.custom_dialog_layout, null);
                        //自定义对话框
                        Dialog normalDialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER, true, true).show();
                        EditText bk_reason = (EditText) view.findViewById(R.id.bk_reason);

                        TextView text_msg = (TextView) view.findViewById(R.id.dialogui_content);
                        text_msg.setText("补卡班次:" + list2.get(childPosition).getRiqi().substring(0, 10)+list2.get(childPosition).getShiduan() + "卡");
                        View btn_ok = view.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(bk_reason.getText().toString())) {
                                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    mToast.setText("请填写补卡理由");
                                    mToast.show();
                                    return;
                                }
                                // Resubmission identifies the record by getBkid() alone, so date
                                // and shiduan are not sent.
                                buka1(bk_reason.getText().toString(),list2.get(childPosition).getBkid());
                                DialogUIUtils.dismiss(normalDialog);
                            }
                        });
                        View btn_cancel = view.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUIUtils.dismiss(normalDialog);
                            }
                        });

                    });
                }
            }

            // Only the last child of the trailing group gets shape_buju12; every other row is
            // reset to white so recycled rows do not keep it.
            if (childPosition == (list2.size() - 1)){
                childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
            }else {
                childViewHolder.lv_xs.setBackgroundResource(R.color.white);
            }


        }else {

            // A regular child is a plain string, and both the button and the icon are hidden.
            childViewHolder.name.setText(list.get(groupPosition).getList().get(childPosition));
            childViewHolder.gth.setVisibility(View.GONE);
            childViewHolder.sqbk.setVisibility(View.GONE);
            // Same last-row rule as the trailing group, measured against this entry's own list.
            if (childPosition == (list.get(groupPosition).getList().size() - 1)){
                childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
            }else {
                childViewHolder.lv_xs.setBackgroundResource(R.color.white);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; the only interaction is the button inside a record row.
        return false;
    }
    /**
     * Replaces every existing filter on the field with one filter. The filter rejects input
     * holding code points U+1F000 to U+1F7FF or U+2600 to U+27FF.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Scans the whole source sequence, not just start to end, for any matching
                // character.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    mToast.setText("不支持输入表情");
                    mToast.show();
                    // Returning an empty string drops the entire insertion. Pasting two letters
                    // together with one matching symbol inserts none of the three.
                    return "";
                }

                // Null tells the framework to accept the input unchanged.
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Posts a new request with the token header, the stored uid as sqid, the stored nid, the date,
     * the reason and the shift. Missing preference values fall back to the defaults given here.
     */
    final void buka(String date,String reason ,String shiduan ){

        RequestParams params = new RequestParams("http://pes.example:8088/api/buka/add");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("sqid", sharedPreferences.getParam("uid",0));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("bk_date", date);
        params.addParameter("reason",reason);
        params.addParameter("shiduan",shiduan);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("月汇总补卡", result);
                // Any successful HTTP response triggers the reload; the body is only logged and
                // never parsed.
                listener1.upzy();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("月汇总补卡错误", ex.toString());
                // On a failed request the user sees a toast, and the dialog is already closed.
                Toast.makeText(context, "补卡申请提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Updates an existing request by bkid with the new reason. spid and status are sent as 0 and
     * bh_reason as an empty string.
     */
    final void buka1(String reason ,int bkid ){


        RequestParams params = new RequestParams("http://pes.example:8088/api/buka/update");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("bkid", bkid);
        params.addParameter("spid",0 );
        params.addParameter("reason",reason);
        params.addParameter("bh_reason","");
        params.addParameter("status",0);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("月汇总重新提交补卡", result);
                // As with buka, any successful HTTP response triggers the listener's reload.
                listener1.upzy();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("月汇总重新提交补卡错误", ex.toString());
                Toast.makeText(context, "补卡重新提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

}
