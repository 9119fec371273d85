/*
 * An overlay that inflates its loading layout in every constructor and switches between a progress
 * spinner and a message panel. hide removes the whole view from layout with GONE.
 */
package com.solrivo.cpucooler.phonecooler.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;

import org.common.view.util.ViewFinder;

public class LoadingView extends RelativeLayout {

  private TextView         messageText;
  private ProgressBar      progressBar;
  private ImageView iconView;
  private View             messageLayout;

  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LoadingView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    // The layout is inflated with no parent and then added with explicit MATCH_PARENT params,
    // since inflating with a null root drops the root's own layout params.
    View view = inflate(getContext(), R.layout.view_loading, null);
    messageText = ViewFinder.find(view, R.id.loading_message);
    progressBar = ViewFinder.find(view, R.id.progres_loading);
    messageLayout  = ViewFinder.find(view, R.id.layout_message);
    iconView = ViewFinder.find(view, R.id.icon_loading);
    // The inflated layout fills this view in both directions.
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * showLoading and showMessage each set both children, so after either call exactly one of
   * spinner and message is visible, whatever the previous state.
   */
  public void showLoading() {
    setVisibility(View.VISIBLE);
    messageLayout.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  public void showMessage() {
    setVisibility(View.VISIBLE);
    messageLayout.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * The children keep their last state, so the next show call decides what appears.
   */
  public void hide() {
    setVisibility(View.GONE);
  }
}
