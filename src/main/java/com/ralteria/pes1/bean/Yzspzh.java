/*
 * Serializable recipe for one day. It holds id, name, date, tjr_name and image list, plus two
 * nested lists. content goes meal (ContentBeanX) → dish (ContentBean) → ingredient with amount
 * (ShicaiBean). yingyang lists nutrients (YingyangBean). Every nested class implements
 * Serializable too, so Java serialization can write the whole tree; a nested type without it would
 * make serialization fail. No setters exist, so values are meant to be filled reflectively.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 园长食谱：一天的餐点、图片和营养分析
 */
public class Yzspzh implements Serializable {
    private int wdid;
    private String name;
    private String date;
    private String tjr_name;
    private List<String> imgs;
    /**
     * Meals of the day; each meal in turn holds its dishes, and each dish holds its ingredients.
     */
    private List<ContentBeanX> content;
    /**
     * Nutrient rows for the whole day, kept apart from the meal tree.
     */
    private List<YingyangBean> yingyang;

    public int getWdid() {
        return wdid;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTjr_name() {
        return tjr_name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ContentBeanX> getContent() {
        return content;
    }

    public List<YingyangBean> getYingyang() {
        return yingyang;
    }

    /**
     * 一个餐点
     */
    public static class ContentBeanX implements Serializable {
        /**
         * candian and caiming are two text labels of the meal; its dishes are in content below.
         */
        private String candian;
        private String caiming;
        private List<ContentBean> content;

        public String getCandian() {
            return candian;
        }

        public String getCaiming() {
            return caiming;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 一道菜
         */
        public static class ContentBean implements Serializable {
            /**
             * A dish name plus its ingredient list; the list stays null if no value was assigned.
             */
            private String name;
            private List<ShicaiBean> shicai;

            public String getName() {
                return name;
            }

            public List<ShicaiBean> getShicai() {
                return shicai;
            }

            /**
             * 食材和用量
             */
            public static class ShicaiBean implements Serializable {
                /**
                 * scname is the ingredient name; zl is its amount, kept as text.
                 */
                private String scname;
                private String zl;

                public String getScname() {
                    return scname;
                }

                public String getZl() {
                    return zl;
                }
            }
        }
    }

    /**
     * 一种营养素：含量（带单位）、参考范围和状态
     */
    public static class YingyangBean implements Serializable {
        /**
         * zl holds the amount with its unit as one string, and fanwei the reference range as text,
         * so neither can be compared numerically without parsing.
         */
        private String name;
        private String zl;
        private String fanwei;
        private String status;

        public String getName() {
            return name;
        }

        public String getZl() {
            return zl;
        }

        public String getFanwei() {
            return fanwei;
        }

        public String getStatus() {
            return status;
        }
    }
}
