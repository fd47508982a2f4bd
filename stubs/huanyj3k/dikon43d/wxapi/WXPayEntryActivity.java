// Stand-in for WeChat pay's callback activity, which the WeChat SDK would start with a pay
// result; with the stand-in SDK no result comes, so it closes at once.
package huanyj3k.dikon43d.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
