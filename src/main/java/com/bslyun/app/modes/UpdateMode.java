package com.bslyun.app.modes;

import java.io.Serializable;

/**
 * A downloaded layout update, stored under "bottom_json"; it applies while its v_no is above the
 * app's version code.
 */
public class UpdateMode implements Serializable {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    /**
     * Datas must be Serializable too, since serializing an UpdateMode writes its datas field.
     */
    public static class Datas implements Serializable {
        private int v_no;
        private int is_bottom_menu;
        private String mainurl;

        public int getV_no() {
            return v_no;
        }

        public int getIs_bottom_menu() {
            return is_bottom_menu;
        }

        public String getMainurl() {
            return mainurl;
        }
    }
}
