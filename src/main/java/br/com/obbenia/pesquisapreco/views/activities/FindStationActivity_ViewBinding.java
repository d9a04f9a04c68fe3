/*
 * Wires FindStationActivity to its layout. The constructor assigns the seven required view fields
 * and attaches debounced click listeners that forward to the activity's back, search and
 * radius-search handlers, and unbind reverses this once. Each handler is reached from a pair of
 * views, and the back pair calls both onTvBackClick and voltar.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindStationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call is detected and rejected.
   */
  private FindStationActivity target;

  private View imageButtonBackView;

  private View textViewVoltarView;

  private View btSearchView;

  private View imageButtonSearchView;

  private View btRadiusSearchView;

  private View imageButtonRaioView;

  @UiThread
  public FindStationActivity_ViewBinding(FindStationActivity target) {
    // Uses the decor view as the root, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindStationActivity_ViewBinding(final FindStationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong class, naming the quoted
    // field in the message.
    target.etUf = Utils.findRequiredViewAsType(source, R.id.etUf, "field 'etUf'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etNeighborhood = Utils.findRequiredViewAsType(source, R.id.etNeighborhood, "field 'etNeighborhood'", EditText.class);
    target.etResearchID = Utils.findRequiredViewAsType(source, R.id.etResearchID, "field 'etResearchID'", EditText.class);
    target.llFoundStations = Utils.findRequiredViewAsType(source, R.id.llFoundStations, "field 'llFoundStations'", LinearLayout.class);
    target.rvStations = Utils.findRequiredViewAsType(source, R.id.rvStations, "field 'rvStations'", RecyclerView.class);
    target.tvEmptyResult = Utils.findRequiredViewAsType(source, R.id.tvEmptyResult, "field 'tvEmptyResult'", TextView.class);
    // Two activity methods are bound to imageButtonBack, so one listener calls both in turn.
    // onTvBackClick sets RESULT_CANCELED and finishes, then voltar calls onBackPressed.
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'onTvBackClick' and method 'voltar'");
    imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBackClick();
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'onTvBackClick' and method 'voltar'");
    textViewVoltarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBackClick();
        target.voltar();
      }
    });
    // btSearch and imageButtonSearch both run onBtSearchClick, each with its own debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.btSearch, "method 'onBtSearchClick'");
    btSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSearch, "method 'onBtSearchClick'");
    imageButtonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSearchClick();
      }
    });
    // btRadiusSearch and imageButtonRaio both run onBtRadiusSearchClick.
    view = Utils.findRequiredView(source, R.id.btRadiusSearch, "method 'onBtRadiusSearchClick'");
    btRadiusSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtRadiusSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonRaio, "method 'onBtRadiusSearchClick'");
    imageButtonRaioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtRadiusSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindStationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the view tree be released while the activity object lives
    // on.
    target.etUf = null;
    target.etCity = null;
    target.etNeighborhood = null;
    target.etResearchID = null;
    target.llFoundStations = null;
    target.rvStations = null;
    target.tvEmptyResult = null;

    // Each stored view has its listener removed so the view no longer references the activity
    // through it.
    imageButtonBackView.setOnClickListener(null);
    imageButtonBackView = null;
    textViewVoltarView.setOnClickListener(null);
    textViewVoltarView = null;
    btSearchView.setOnClickListener(null);
    btSearchView = null;
    imageButtonSearchView.setOnClickListener(null);
    imageButtonSearchView = null;
    btRadiusSearchView.setOnClickListener(null);
    btRadiusSearchView = null;
    imageButtonRaioView.setOnClickListener(null);
    imageButtonRaioView = null;
  }
}
