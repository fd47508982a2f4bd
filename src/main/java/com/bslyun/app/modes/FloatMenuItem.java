package com.bslyun.app.modes;

/**
 * One button of the float menu, as layout_config's menuItem gives it.
 */
public class FloatMenuItem {
    /**
     * Setters only; nothing in this class reads the fields back.
     */
    private String btnFunction;
    private String btnImage;
    private String btnJs;
    private String btnText;

    public void setBtnFunction(String btnFunction) {
        this.btnFunction = btnFunction;
    }

    public void setBtnImage(String btnImage) {
        this.btnImage = btnImage;
    }

    public void setBtnJs(String btnJs) {
        this.btnJs = btnJs;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
