/*
 * Wires the activity's input fields, error labels and buttons through ButterKnife. The constructor
 * looks up each view by id, fills four fields of the activity and attaches debounced click
 * listeners: two views call EnviarDados and four call voltar. Each view that gets a listener is
 * also kept in a field of this class, so unbind can later detach it and release the activity.
 * unbind may run once per binding; a second call throws.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlterarCadastroActivity_ViewBinding implements Unbinder {
  private AlterarCadastroActivity target;

  private View view7f0a0062;

  private View view7f0a00cf;

  private View view7f0a00d1;

  private View view7f0a01b5;

  private View view7f0a0064;

  private View view7f0a0066;

  /**
   * The window's decor view is the root of the whole activity layout, so every id below is
   * searched across that layout.
   */
  public AlterarCadastroActivity_ViewBinding(AlterarCadastroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlterarCadastroActivity_ViewBinding(final AlterarCadastroActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view is not of the given
    // class; the quoted description names the field in that error.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'phoneEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'emailEditText'", EditText.class);
    target.telefoneErro = Utils.findRequiredViewAsType(source, R.id.telefoneInvalido, "field 'telefoneErro'", TextView.class);
    target.emailErro = Utils.findRequiredViewAsType(source, R.id.emailInvalido, "field 'emailErro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSalvarCadastro, "method 'EnviarDados'");
    // This field exists only so unbind can reach the view again and clear its listener.
    view7f0a0062 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
    // handled, so a double tap on save does not call EnviarDados twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnviarDados();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSalvarCadastro, "method 'EnviarDados'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnviarDados();
      }
    });
    // Four different views (back image, back text and both cancel controls) all lead to voltar.
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltar'");
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltar'");
    view7f0a01b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancelarCadastro, "method 'voltar'");
    view7f0a0064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonCancelarCadastro, "method 'voltar'");
    view7f0a0066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
  }

  @Override
  public void unbind() {
    AlterarCadastroActivity target = this.target;
    // target doubles as the "still bound" flag: it is cleared first, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.emailEditText = null;
    target.telefoneErro = null;
    target.emailErro = null;

    // Removing the listeners matters because each anonymous listener holds target, and the views
    // would otherwise keep the activity reachable.
    view7f0a0062.setOnClickListener(null);
    view7f0a0062 = null;
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a01b5.setOnClickListener(null);
    view7f0a01b5 = null;
    view7f0a0064.setOnClickListener(null);
    view7f0a0064 = null;
    view7f0a0066.setOnClickListener(null);
    view7f0a0066 = null;
  }
}
