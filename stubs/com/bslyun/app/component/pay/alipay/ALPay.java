// Stand-in for the Alipay SDK: records and logs the order; it always answers unpaid.
package com.bslyun.app.component.pay.alipay;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ALPay {
    public static final List<String> calls = new ArrayList<>();

    /**
     * @return whether the order was paid: never here
     */
    public boolean pay2(Context context, String order) {
        calls.add("pay2 " + order);
        Log.i("ALPay", "pay2 " + order);
        return false;
    }
}
