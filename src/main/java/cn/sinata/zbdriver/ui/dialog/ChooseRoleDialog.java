/*
 * Shows a dialog holding a vertical list, a close button and a confirm button; the caller supplies
 * the list adapter and the confirm action. onCreate runs when the dialog is first shown and
 * attaches only an adapter that is already set. setAdapter therefore has to be called before that;
 * a later call is stored but not attached. Close just dismisses, while confirm dismisses and then
 * calls the confirm listener with the clicked view.
 */
package cn.sinata.zbdriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.util.LogUtil;

public class ChooseRoleDialog extends AppCompatDialog {

    TextView sureButton;
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    View.OnClickListener confirmListener;

    /**
     * Package-visible and starting at 0; getSelectedIndex returns whatever value it holds.
     */
    int selectedIndex = 0;

    public ChooseRoleDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseRoleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ChooseRoleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_role);
        sureButton = findViewById(R.id.action_sure);
        View actionClose = findViewById(R.id.action_close);
        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null adapter leaves the list empty rather than failing.
        if (adapter != null) {
            LogUtil.d("123123");
            recyclerView.setAdapter(adapter);
        }

        actionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss is requested before the confirm listener runs, so the listener is called
                // while the dialog is already closing.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void show() {
        super.show();
    }

}
