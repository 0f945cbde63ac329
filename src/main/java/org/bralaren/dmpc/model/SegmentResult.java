/*
 * Three-level data holder for Gson, with field names matching the server's JSON keys. A result
 * carries bg, ed, ls, sn and a list ws of SegmentSentence. Each sentence carries bg and a list cw
 * of SegmentWord, and each word carries sc and w. Every level is Serializable.
 */
package org.bralaren.dmpc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 字段名与服务端返回的JSON键一致
 */
public class SegmentResult implements Serializable {

    /**
     * Primitive fields read as 0 or false when their key is missing, while the list fields stay
     * null.
     */
    private int bg;
    private int ed;
    private boolean ls;
    private int sn;
    private List<SegmentSentence> ws;

    public int getBg() {
        return bg;
    }

    public int getEd() {
        return ed;
    }

    public int getSn() {
        return sn;
    }

    public List<SegmentSentence> getWs() {
        return ws;
    }

    public boolean isLs() {
        return ls;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setWs(List<SegmentSentence> ws) {
        this.ws = ws;
    }

    public static class SegmentSentence implements Serializable{

        private int bg;
        private List<SegmentWord> cw;

        public int getBg() {
            return bg;
        }

        public List<SegmentWord> getCw() {
            return cw;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public void setCw(List<SegmentWord> cw) {
            this.cw = cw;
        }

        public static class SegmentWord implements Serializable{

            /**
             * Kept as a double, so fractional values in the JSON survive parsing.
             */
            private double sc;
            private String w;

            public double getSc() {
                return sc;
            }

            public String getW() {
                return w;
            }

            public void setSc(double sc) {
                this.sc = sc;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }
}
