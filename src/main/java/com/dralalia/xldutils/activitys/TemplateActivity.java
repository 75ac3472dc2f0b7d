/*
 * Builds every screen from one template layout. The title-bar views are found first, and the
 * subclass layout is inflated into the template's content container. Only then are ButterKnife
 * bindings made and initViews() and initData() called. Right-hand buttons are plain TextViews
 * appended to the actions row, styled after the back button and reachable afterwards by index.
 */
package com.dralalia.xldutils.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.DensityUtil;

import butterknife.ButterKnife;

/**
 * A screen with a title bar (back button, title, right-hand buttons) above its own layout.
 * Subclasses give getLayoutId(), then initViews() and initData() run once the views are bound.
 */
public abstract class TemplateActivity extends BaseActivity {
    private LinearLayout rootLayout;
    private TextView backView;
    private TextView titleView;
    private LinearLayout actionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        rootLayout = findView(R.id.template_root);
        backView = findView(R.id.template_back);
        titleView = findView(R.id.template_title);
        actionsLayout = findView(R.id.template_actions);
        // Inflating before ButterKnife.bind lets a subclass's bindings reach views in its own
        // layout; binding first would find those views missing.
        getLayoutInflater().inflate(getLayoutId(), findView(R.id.template_content), true);
        ButterKnife.bind(this);

        // Subclasses hide the back button by overriding showBackButton(), which is read once, here
        // in onCreate.
        setLeftButtonHidden(!showBackButton());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last, so subclasses can use the title-bar helpers and bound views inside initViews
        // and initData.
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected boolean showBackButton() {
        return true;
    }

    public void setLeftButtonHidden(boolean hidden) {
        backView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Puts a view into the screen's column: 0 is the title bar, 1 the line under it, 2 the layout.
     */
    protected void insertView(int index, View view) {
        rootLayout.addView(view, index);
    }

    public void addMenuIcon(int icon, View.OnClickListener listener) {
        addMenuButton(null, icon, listener);
    }

    public void addRightButton(CharSequence text, View.OnClickListener listener) {
        addMenuButton(text, 0, listener);
    }

    public void addMenuButton(CharSequence text, int icon, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int padding = DensityUtil.dp2px(this, 12.0F);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        // Copying the back view's colour state list keeps new buttons the same colour as the back
        // button in every state.
        button.setTextColor(backView.getTextColors());
        button.setText(text);
        // An icon of 0 sets no drawable, which is how addRightButton gets a text-only button;
        // addMenuIcon passes null text to get an icon-only one.
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setOnClickListener(listener);
        actionsLayout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The i-th right-hand button, counted in the order they were added.
     */
    public TextView getRightButton(int i) {
        // An index past the last button returns null, because getChildAt gives null when out of
        // range.
        return (TextView) actionsLayout.getChildAt(i);
    }
}
