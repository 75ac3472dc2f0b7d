/*
 * Connects MineWalletActivity to its layout. The constructor looks up the two text views and the
 * bind-bank row, stores them in the activity's fields, and routes clicks on the three rows to the
 * activity's onClick. It keeps its own references to those rows so that unbind can detach the
 * listeners and clear the activity fields.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class MineWalletActivity_ViewBinding<T extends MineWalletActivity> implements Unbinder{
  protected T target;

  /**
   * These references exist only so unbind can remove the click listeners it set.
   */
  private View bindBankView;//绑定银行卡
  private View financeView;
  private View withdrawalsRecordView;

  @UiThread
  public MineWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, so a mismatched
    // layout fails at bind time rather than on first use.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tlv_bind_bank, "field 'tlv_bind_bank' and method 'onClick'");
    target.tlv_bind_bank = Utils.castView(view, R.id.tlv_bind_bank, "field 'tlv_bind_bank'", TwoTextLinearView.class);
    bindBankView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on a
    // row runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tlv_finance, "method 'onClick'");
    financeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tlv_withdrawals_record, "method 'onClick'");
    withdrawalsRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind throws; each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_money = null;
    target.tv_balance = null;
    target.tlv_bind_bank = null;

    bindBankView.setOnClickListener(null);
    bindBankView = null;
    financeView.setOnClickListener(null);
    financeView = null;
    withdrawalsRecordView.setOnClickListener(null);
    withdrawalsRecordView = null;

    this.target = null;
  }
}
