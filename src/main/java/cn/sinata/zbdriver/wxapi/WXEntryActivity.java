/*
 * Entry activity for WeChat callbacks; all of its behaviour comes from the Umeng
 * WXCallbackActivity it extends.
 */
package cn.sinata.zbdriver.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
