/*
 * Plain getter-and-setter model of a response envelope holding an int code, a message, a Data
 * payload and a long time. Data carries display settings and a list of DataBean entries, each with
 * links, text, price strings, int counters and tags, and it also nests FloatWindowsBean. No field
 * has a name annotation, so a reflective mapper binds each one by its exact name; renaming a field
 * such as data_type changes the key it maps to.
 */
package com.zalratec.converter.util.sb.entity;

import java.util.List;

public class ResponseInfoFlowCabinet {

    /**
     * code and msg stay 0 and null until set.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs or a mapper fills it, so a chain like getData().getList() needs a
     * null check at each level.
     */
    private Data data;
    private long time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static nested, so a Data can be created without an outer ResponseInfoFlowCabinet instance.
     */
    public static class Data {

        private String data_type;
        private String show_type;
        private String mall_url;
        private int count;
        private String front_img;
        /**
         * Null until set. setList keeps the caller's list itself and getList returns it, so
         * changes made through either reference show up in this Data.
         */
        private List<DataBean> list;
        /**
         * Defaults to 0 when never set, like count above.
         */
        private int show_interval;

        public int getShow_interval() {
            return show_interval;
        }

        public void setShow_interval(int show_interval) {
            this.show_interval = show_interval;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFront_img() {
            return front_img;
        }

        public void setFront_img(String front_img) {
            this.front_img = front_img;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        /**
         * Repeats Data's front_img, show_type, mall_url and show_interval as a separate static
         * type with its own accessors. Values set on a Data are not copied into it, nor the other
         * way round.
         */
        public static class FloatWindowsBean {
            private String front_img;
            private String show_type;
            private String mall_url;
            private int show_interval;

            public String getFront_img() {
                return front_img;
            }

            public void setFront_img(String front_img) {
                this.front_img = front_img;
            }

            public String getShow_type() {
                return show_type;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getMall_url() {
                return mall_url;
            }

            public void setMall_url(String mall_url) {
                this.mall_url = mall_url;
            }

            public int getShow_interval() {
                return show_interval;
            }

            public void setShow_interval(int show_interval) {
                this.show_interval = show_interval;
            }
        }

        /**
         * One entry of Data's list. quanJine, yuanjia and jiage are strings, so any arithmetic on
         * them needs parsing first, while xiaoliang and istmall are ints that default to 0.
         */
        public static class DataBean {

            private String url;
            private String pic;
            private String dtitle;
            private String quanJine;
            private String yuanjia;
            private String jiage;
            private int xiaoliang;
            /**
             * An int rather than a boolean, so callers test it against a number instead of true or
             * false.
             */
            private int istmall;
            /**
             * tag and tag1 are independent strings, and either may be null when unset.
             */
            private String tag;
            private String tag1;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDtitle() {
                return dtitle;
            }

            public void setDtitle(String dtitle) {
                this.dtitle = dtitle;
            }

            public String getQuanJine() {
                return quanJine;
            }

            public void setQuanJine(String quanJine) {
                this.quanJine = quanJine;
            }

            public String getYuanjia() {
                return yuanjia;
            }

            public void setYuanjia(String yuanjia) {
                this.yuanjia = yuanjia;
            }

            public String getJiage() {
                return jiage;
            }

            public void setJiage(String jiage) {
                this.jiage = jiage;
            }

            public int getXiaoliang() {
                return xiaoliang;
            }

            public void setXiaoliang(int xiaoliang) {
                this.xiaoliang = xiaoliang;
            }

            public int getIstmall() {
                return istmall;
            }

            public void setIstmall(int istmall) {
                this.istmall = istmall;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTag1() {
                return tag1;
            }

            public void setTag1(String tag1) {
                this.tag1 = tag1;
            }
        }
    }
}
