/*
 * Connects HistoryActivity's list and spinner fields to their views and sends clicks on both back
 * controls to voltarGaleriaButtonClicked; unbind undoes both. The constructor fills the fields, so
 * it has to run before onCreate uses listView or spinner.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View voltarGaleriaButton;

  private View textViewVoltar;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has the wrong type, naming the field
    // in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.historyListView, "field 'listView'", ListView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.voltarGaleriaButton, "method 'voltarGaleriaButtonClicked'");
    voltarGaleriaButton = view;
    // Debouncing listener: a tap that arrives while an earlier one is still being handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltarGaleriaButtonClicked'");
    textViewVoltar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.spinner = null;

    voltarGaleriaButton.setOnClickListener(null);
    voltarGaleriaButton = null;
    textViewVoltar.setOnClickListener(null);
    textViewVoltar = null;
  }
}
