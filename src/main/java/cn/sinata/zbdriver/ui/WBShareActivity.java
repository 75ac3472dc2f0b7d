/*
 * Reuses Umeng's WBShareCallBackActivity unchanged under this app's own activity class.
 */
package cn.sinata.zbdriver.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {}
