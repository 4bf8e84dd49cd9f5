/*
 * Read-only holder for a parsed response: a ret code plus a DataBean payload. There are no
 * setters, so fields are filled only by reflective parsing such as Gson's. Field names must
 * therefore match the JSON keys exactly, prod_name included.
 */
package com.example.paidkyb.addfunction;

public class InitBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A key missing from the JSON leaves its int at 0 and its String null.
     */
    public static class DataBean {
        private int runStatus;
        private String imgUrl;
        private int linkStatus;
        private String linkUrl;
        private String id;
        private String logo;
        private String prod_name;

        public int getRunStatus() {
            return runStatus;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLinkStatus() {
            return linkStatus;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getProd_name() {
            return prod_name;
        }
    }
}
