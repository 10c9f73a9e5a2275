/*
 * Holds one record with author and teacher names, icons, two image URL lists, a video with a
 * cover, text, a type, a long date, int ids, an expand flag, and nested lists of likes and
 * comments. Besides plain accessors, hasFavort and hasComment report whether the nested lists hold
 * any entry. Both getCurUserFavortId lookups first call hasFavort, then scan loves in order and
 * return the first matching identifier as a string, or "" when nothing matches. Setters store the
 * given list references directly, so a caller that later changes a list also changes what the
 * getters return.
 */
package com.ralteria.pes1.bean;

import android.text.TextUtils;

import java.util.List;

public class Yuanquan {


    private String nickname;
    private String teacher_nickname;
    /**
     * slt_img and img are separate lists, and nothing here keeps their sizes or order in step.
     */
    private List<String> slt_img;
    private String t_icon;
    private String teacher_name;
    private int hid;
    private String videoCover;
    private String video;
    /**
     * A plain flag with no link to any other field; it is false until setExpand(true) is called.
     */
    private boolean isExpand;
    private long date;
    private String u_icon;
    private int uid;
    private int crid;
    private String u_nickname;
    private String type;
    private String content;
    private List<String> img;
    private List<CommentsBean> comments;
    private List<LovesBean> loves;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }

    public List<String> getSlt_img() {
        return slt_img;
    }

    public void setSlt_img(List<String> slt_img) {
        this.slt_img = slt_img;
    }

    public String getT_icon() {
        return t_icon;
    }

    public void setT_icon(String t_icon) {
        this.t_icon = t_icon;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Named setExpand rather than setIsExpand, so it pairs with isExpand() as a boolean property
     * named expand.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public long getDate() {
        return date;
    }

    /**
     * True only when loves is non-null and has at least one entry, so a null list and an empty
     * list both give false. Both lookups below rely on this check so they never iterate a null
     * list.
     */
    public boolean hasFavort() {
        return loves != null && loves.size() > 0;
    }

    /**
     * Applies the same test as hasFavort to comments, so a null or empty list gives false.
     */
    public boolean hasComment() {
        return comments != null && comments.size() > 0;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getU_icon() {
        return u_icon;
    }

    public void setU_icon(String u_icon) {
        this.u_icon = u_icon;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCrid() {
        return crid;
    }

    public void setCrid(int crid) {
        this.crid = crid;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<LovesBean> getLoves() {
        return loves;
    }

    public void setLoves(List<LovesBean> loves) {
        this.loves = loves;
    }

    /**
     * 获得指定用户是否点赞过（按昵称匹配），未点赞返回空串
     */
    public String getCurUserFavortId(String userId, int role) {
        // TextUtils.isEmpty is true for both null and "", so either value returns "" without
        // touching loves. The loop returns on the first matching entry, so any later duplicates
        // are never examined.
        if (!TextUtils.isEmpty(userId) && hasFavort()) {
            for (LovesBean bean : loves) {
                // Only role 1 compares against nickname; every other value, such as 0, 2 or a
                // negative number, compares against teacher_nickname.
                if (role == 1) {
                    // String.valueOf turns a null nickname into "null", so no NullPointerException
                    // occurs, and userId "null" would match such an entry. Example: loves with
                    // nicknames "a" then "b", userId "b", role 1: the first entry fails, the
                    // second matches, and "b" is returned.
                    if (userId.equals(String.valueOf(bean.getNickname()))) {
                        return bean.getNickname() + "";
                    }
                } else {
                    if (userId.equals(String.valueOf(bean.getTeacher_nickname()))) {
                        return bean.getTeacher_nickname() + "";
                    }
                }

            }
        }
        // Returned for an empty userId, for no likes, and when no entry matches; callers can test
        // the result with TextUtils.isEmpty.
        return "";
    }

    /**
     * 获得指定用户是否点赞过（按 uid / hid 匹配），未点赞返回空串
     */
    public String getCurUserFavortId1(String userId, int role) {
        // Runs the same scan as getCurUserFavortId but matches ids. Each int is turned into its
        // decimal string, so userId "12" matches uid 12, while "012" or " 12" do not.
        if (!TextUtils.isEmpty(userId) && hasFavort()) {
            for (LovesBean bean : loves) {
                if (role == 1) {
                    // An entry whose uid was never set holds 0, so userId "0" matches it.
                    if (userId.equals(String.valueOf(bean.getUid()))) {
                        // The uid rendered as a string, which equals userId at this point.
                        return bean.getUid() + "";
                    }
                } else {
                    if (userId.equals(String.valueOf(bean.getHid()))) {
                        // On an hid match the result is the entry's teacher_nickname, not the hid;
                        // a null teacher_nickname becomes "null" through the + "" concatenation.
                        return bean.getTeacher_nickname() + "";
                    }
                }

            }
        }
        return "";
    }

    /**
     * One like entry, carrying user-side fields (uid, nickname, u_nickname) and teacher-side
     * fields (hid, teacher_name, teacher_nickname). getCurUserFavortId reads nickname or
     * teacher_nickname, and getCurUserFavortId1 reads uid or hid.
     */
    public static class LovesBean {

        private String nickname;
        private int uid;
        private int hid;
        private String teacher_name;
        /**
         * cid and lid are only stored and returned; no code in this class reads them.
         */
        private int cid;
        private int lid;
        private String u_nickname;
        private String teacher_nickname;

        public String getTeacher_nickname() {
            return teacher_nickname;
        }

        public void setTeacher_nickname(String teacher_nickname) {
            this.teacher_nickname = teacher_nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }
    }

    /**
     * One comment, with from_ fields for the sender and to_ fields for the recipient, each in a
     * user form (uid, u_nickname, nickname) and a teacher form (hid, teacher_name,
     * teacher_nickname). Nothing here checks which set is filled.
     */
    public static class CommentsBean {

        private String from_teacher_name;
        private String from_teacher_nickname;
        private int ctid;
        private int from_uid;
        private int from_hid;
        /**
         * to_ctid is 0 when never set, like every other int id in this class.
         */
        private int to_ctid;
        private int to_uid;
        private String type;
        private String content;
        private String from_u_nickname;
        private String to_u_nickname;
        /**
         * Kept as a long, like the outer date field, with no conversion here.
         */
        private long date;

        private int to_hid;
        private String from_nickname;
        private String to_nickname;
        private String to_teacher_name;
        private String to_teacher_nickname;

        /**
         * role is a String here, while the outer lookups take role as an int, so comparing the two
         * needs a conversion.
         */
        private String role;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public void setFrom_nickname(String from_nickname) {
            this.from_nickname = from_nickname;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public String getTo_teacher_name() {
            return to_teacher_name;
        }

        public void setTo_teacher_name(String to_teacher_name) {
            this.to_teacher_name = to_teacher_name;
        }

        public int getTo_hid() {
            return to_hid;
        }

        public void setTo_hid(int to_hid) {
            this.to_hid = to_hid;
        }

        public String getFrom_teacher_name() {
            return from_teacher_name;
        }

        public void setFrom_teacher_name(String from_teacher_name) {
            this.from_teacher_name = from_teacher_name;
        }

        public String getFrom_teacher_nickname() {
            return from_teacher_nickname;
        }

        public void setFrom_teacher_nickname(String from_teacher_nickname) {
            this.from_teacher_nickname = from_teacher_nickname;
        }

        public String getTo_teacher_nickname() {
            return to_teacher_nickname;
        }

        public void setTo_teacher_nickname(String to_teacher_nickname) {
            this.to_teacher_nickname = to_teacher_nickname;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getCtid() {
            return ctid;
        }

        public int getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(int from_uid) {
            this.from_uid = from_uid;
        }

        public int getFrom_hid() {
            return from_hid;
        }

        public void setFrom_hid(int from_hid) {
            this.from_hid = from_hid;
        }

        public void setCtid(int ctid) {
            this.ctid = ctid;
        }

        public String getFrom_u_nickname() {
            return from_u_nickname;
        }

        public void setFrom_u_nickname(String from_u_nickname) {
            this.from_u_nickname = from_u_nickname;
        }

        public int getTo_ctid() {
            return to_ctid;
        }

        public void setTo_ctid(int to_ctid) {
            this.to_ctid = to_ctid;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTo_u_nickname() {
            return to_u_nickname;
        }

        public void setTo_u_nickname(String to_u_nickname) {
            this.to_u_nickname = to_u_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
