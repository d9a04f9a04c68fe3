/*
 * ButterKnife binding for ObservationActivity. The constructor looks up the three annotated views
 * and attaches debounced click listeners: btNext and imageButtonSave go to onBtNextClick, and
 * imageButtonBack and textViewVoltar go to voltar. It keeps each clicked view so that unbind can
 * detach the listeners and clear the activity's fields.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ObservationActivity_ViewBinding implements Unbinder {
  private ObservationActivity target;

  private View btNextView;

  private View imageButtonSaveView;

  private View imageButtonBackView;

  private View textViewVoltarView;

  public ObservationActivity_ViewBinding(ObservationActivity target) {
    // Searches from the window's decor view, so setContentView must already have run, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ObservationActivity_ViewBinding(final ObservationActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the quoted description names the field
    // or method in that error.
    target.etObservation = Utils.findRequiredViewAsType(source, R.id.etObservation, "field 'etObservation'", EditText.class);
    target.tvLengthCounter = Utils.findRequiredViewAsType(source, R.id.tvLengthCounter, "field 'tvLengthCounter'", TextView.class);
    target.tvSemRede = Utils.findRequiredViewAsType(source, R.id.textViewSemRede, "field 'tvSemRede'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btNext, "method 'onBtNextClick'");
    btNextView = view;
    // The debouncing listener drops a click that arrives right after an accepted one, so a double
    // tap does not run onBtNextClick and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSave, "method 'onBtNextClick'");
    imageButtonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltar'");
    imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltar'");
    textViewVoltarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.voltar();
      }
    });
  }

  @Override
  public void unbind() {
    ObservationActivity target = this.target;
    // Clearing target first makes a second unbind an error instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etObservation = null;
    target.tvLengthCounter = null;
    target.tvSemRede = null;

    // Each listener is removed so the views no longer hold a reference to the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
    imageButtonSaveView.setOnClickListener(null);
    imageButtonSaveView = null;
    imageButtonBackView.setOnClickListener(null);
    imageButtonBackView = null;
    textViewVoltarView.setOnClickListener(null);
    textViewVoltarView = null;
  }
}
