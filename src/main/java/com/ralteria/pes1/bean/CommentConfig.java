/*
 * Holds two positions, a comment type and an optional reply user, and formats them as one line of
 * text in toString.
 */
package com.ralteria.pes1.bean;

public class CommentConfig {
    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public User replyUser;

    @Override
    public String toString() {
        // A missing replyUser prints as an empty string instead of the word null.
        String commtStr = replyUser == null ? "" : replyUser.toString();
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType ＝ " + commentType + "; replyUser = " + commtStr;
    }

    public enum Type {
        PUBLIC("public"),
        REPLY("reply");

        private String value;

        Type(String value) {
            this.value = value;
        }
    }
}
