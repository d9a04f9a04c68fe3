/*
 * Connects SelecionaPosto's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, assigns seven of them to the target's fields, and gives
 * sixteen controls a click listener that calls one of the target's methods; image and text
 * controls come in pairs that share a handler. Every view that has a listener is kept in a field,
 * so unbind can detach the listener and drop the reference. unbind also clears the target's
 * fields, and a second call throws.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SelecionaPosto's view fields and routes each pair of image and text controls to its click
 * handler. unbind releases them and may run only once.
 */
public class SelecionaPosto_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private SelecionaPosto target;
  /**
   * Each of these fields holds a view that has a click listener, only so that unbind can remove
   * it; they are not read anywhere else.
   */
  private View imageButtonAddressView;
  private View textAddressPostoView;
  private View imageButtonAvancarView;
  private View textAvancarView;
  private View imageButtonSimView;
  private View textViewSimView;
  private View imageButtonFechadoView;
  private View textViewFechadoView;
  private View textViewObservacaoView;
  private View imageButtonObservacaoView;
  private View textViewGaleriaView;
  private View imageButtonGaleriaView;
  private View imageButtonFotoFaixaView;
  private View textViewFotoFaixaView;
  private View imageArrowLeftView;
  private View imageViewVoltarActionView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  @UiThread
  public SelecionaPosto_ViewBinding(SelecionaPosto target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the target's content view is set; each lookup throws an IllegalStateException
   * naming the field or method when an id is missing from the layout.
   */
  @UiThread
  public SelecionaPosto_ViewBinding(final SelecionaPosto target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the listener fields above keep each one.
    View view;
    // These four are fields only, with no click handler, so they need no reference for unbind.
    target.textViewPosto = Utils.findRequiredViewAsType(source, R.id.textViewPosto, "field 'textViewPosto'", TextView.class);
    target.imagemButtonPosto = Utils.findRequiredViewAsType(source, R.id.imageButtonPosto, "field 'imagemButtonPosto'", ImageButton.class);
    target.numberOfFaixas = Utils.findRequiredViewAsType(source, R.id.numberOfFaixas, "field 'numberOfFaixas'", TextView.class);
    target.naoTextview = Utils.findRequiredViewAsType(source, R.id.textViewNao, "field 'naoTextview'", TextView.class);
    // The address icon and the address text both call onBtAddressClick.
    view = Utils.findRequiredView(source, R.id.imageButtonAddress, "method 'onBtAddressClick'");
    imageButtonAddressView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the current one has
    // been handled, so a fast double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtAddressClick();
      }
    });
    // Second control of the address pair, with the same handler.
    view = Utils.findRequiredView(source, R.id.textAddressPosto, "method 'onBtAddressClick'");
    textAddressPostoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtAddressClick();
      }
    });
    // The image and text "avançar" controls both call onAvancarButtonClicked.
    view = Utils.findRequiredView(source, R.id.imageButtonAvancar, "method 'onAvancarButtonClicked'");
    imageButtonAvancarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvancarButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textAvancar, "method 'onAvancarButtonClicked'");
    textAvancarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvancarButtonClicked();
      }
    });
    // This view is both a field and a click source; the description names both, so an error
    // message says which binding failed.
    view = Utils.findRequiredView(source, R.id.imageButtonSim, "field 'imageButtonSim' and method 'onSimButtonClicked'");
    // castView fails with a message naming the field if the view is not an ImageButton.
    target.imageButtonSim = Utils.castView(view, R.id.imageButtonSim, "field 'imageButtonSim'", ImageButton.class);
    imageButtonSimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimButtonClicked();
      }
    });
    // The text control of the "sim" pair is not kept as a field, only as a click source.
    view = Utils.findRequiredView(source, R.id.textViewSim, "method 'onSimButtonClicked'");
    textViewSimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimButtonClicked();
      }
    });
    // The closed-station pair, image and text, both call postoFechadoClick.
    view = Utils.findRequiredView(source, R.id.imageButtonFechado, "method 'postoFechadoClick'");
    imageButtonFechadoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postoFechadoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewFechado, "method 'postoFechadoClick'");
    textViewFechadoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postoFechadoClick();
      }
    });
    // The observation pair; here the text control is bound before the image one.
    view = Utils.findRequiredView(source, R.id.textViewObservacao, "method 'onObservacaoButtonClicked'");
    textViewObservacaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onObservacaoButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonObservacao, "method 'onObservacaoButtonClicked'");
    imageButtonObservacaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onObservacaoButtonClicked();
      }
    });
    // Both gallery controls call onSalvarGaleriaButtonClicked.
    view = Utils.findRequiredView(source, R.id.textViewGaleria, "method 'onSalvarGaleriaButtonClicked'");
    textViewGaleriaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSalvarGaleriaButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonGaleria, "method 'onSalvarGaleriaButtonClicked'");
    imageButtonGaleriaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSalvarGaleriaButtonClicked();
      }
    });
    // The faixa image button is kept as faixaImageButton and also starts image capture.
    view = Utils.findRequiredView(source, R.id.imageButtonFotoFaixa, "field 'faixaImageButton' and method 'startImageCaptureActivity'");
    target.faixaImageButton = Utils.castView(view, R.id.imageButtonFotoFaixa, "field 'faixaImageButton'", ImageButton.class);
    imageButtonFotoFaixaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startImageCaptureActivity();
      }
    });
    // The faixa text is kept as faixaButton (a TextView) and calls the same capture handler as the
    // image button.
    view = Utils.findRequiredView(source, R.id.textViewFotoFaixa, "field 'faixaButton' and method 'startImageCaptureActivity'");
    target.faixaButton = Utils.castView(view, R.id.textViewFotoFaixa, "field 'faixaButton'", TextView.class);
    textViewFotoFaixaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startImageCaptureActivity();
      }
    });
    // Both back controls call the target's voltar.
    view = Utils.findRequiredView(source, R.id.imageArrowLeft, "method 'voltar'");
    imageArrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewVoltarAction, "method 'voltar'");
    imageViewVoltarActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
  }

  /**
   * Clears everything set in the constructor; ButterKnife callers must call it once, for example
   * when the activity is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelecionaPosto target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call hits the check above even if the rest of unbind throws.
    this.target = null;

    // Nulls exactly the seven view fields assigned in the constructor, so the activity no longer
    // holds views after unbinding.
    target.textViewPosto = null;
    target.imageButtonSim = null;
    target.imagemButtonPosto = null;
    target.faixaButton = null;
    target.numberOfFaixas = null;
    target.naoTextview = null;
    target.faixaImageButton = null;

    // Each clickable view loses its listener before its reference is dropped, so a late click
    // cannot reach the unbound target.
    imageButtonAddressView.setOnClickListener(null);
    imageButtonAddressView = null;
    textAddressPostoView.setOnClickListener(null);
    textAddressPostoView = null;
    imageButtonAvancarView.setOnClickListener(null);
    imageButtonAvancarView = null;
    textAvancarView.setOnClickListener(null);
    textAvancarView = null;
    imageButtonSimView.setOnClickListener(null);
    imageButtonSimView = null;
    textViewSimView.setOnClickListener(null);
    textViewSimView = null;
    imageButtonFechadoView.setOnClickListener(null);
    imageButtonFechadoView = null;
    textViewFechadoView.setOnClickListener(null);
    textViewFechadoView = null;
    textViewObservacaoView.setOnClickListener(null);
    textViewObservacaoView = null;
    imageButtonObservacaoView.setOnClickListener(null);
    imageButtonObservacaoView = null;
    textViewGaleriaView.setOnClickListener(null);
    textViewGaleriaView = null;
    imageButtonGaleriaView.setOnClickListener(null);
    imageButtonGaleriaView = null;
    imageButtonFotoFaixaView.setOnClickListener(null);
    imageButtonFotoFaixaView = null;
    textViewFotoFaixaView.setOnClickListener(null);
    textViewFotoFaixaView = null;
    imageArrowLeftView.setOnClickListener(null);
    imageArrowLeftView = null;
    // Last of the sixteen listeners; after this line no view refers to the binding and the binding
    // refers to no view.
    imageViewVoltarActionView.setOnClickListener(null);
    imageViewVoltarActionView = null;
  }
}
