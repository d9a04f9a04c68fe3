/*
 * Wires up each of JustificationComboActivity's six checkboxes. For each one it finds the view by
 * id, stores it in the activity's field, keeps its own reference, and sets a click listener that
 * casts the clicked view to CheckBox and passes it to a handler. Five boxes go to checkboxClicked
 * and otherCB goes to otherCheckboxClicked. unbind clears the activity's fields and removes every
 * listener it set.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.CheckBox;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JustificationComboActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private JustificationComboActivity target;

  /**
   * The binding keeps its own reference to each bound view, so unbind can still detach the
   * listeners after clearing the activity's fields.
   */
  private View ocrFailedView;

  private View nonStandardView;

  private View totemDamagedView;

  private View changedFlagView;

  private View otherView;

  private View placaNaoExisteView;

  public JustificationComboActivity_ViewBinding(JustificationComboActivity target) {
    // Uses the decor view, so setContentView must already have run, as it does in onCreate before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public JustificationComboActivity_ViewBinding(final JustificationComboActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and castView then throws if the view is not a CheckBox, so a
    // layout mismatch shows up at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.ocrFailedCB, "field 'ocrFailedCB' and method 'checkboxClicked'");
    target.ocrFailedCB = Utils.castView(view, R.id.ocrFailedCB, "field 'ocrFailedCB'", CheckBox.class);
    ocrFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CheckBox; the box has already toggled its checked
        // state by the time this runs, and the handler's isChecked test relies on that.
        target.checkboxClicked(Utils.castParam(p0, "doClick", 0, "checkboxClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.nonStandardCB, "field 'nonStandardCB' and method 'checkboxClicked'");
    target.nonStandardCB = Utils.castView(view, R.id.nonStandardCB, "field 'nonStandardCB'", CheckBox.class);
    nonStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkboxClicked(Utils.castParam(p0, "doClick", 0, "checkboxClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.totemDamagedCB, "field 'totemDamagedCB' and method 'checkboxClicked'");
    target.totemDamagedCB = Utils.castView(view, R.id.totemDamagedCB, "field 'totemDamagedCB'", CheckBox.class);
    totemDamagedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkboxClicked(Utils.castParam(p0, "doClick", 0, "checkboxClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.changedFlagCB, "field 'changedFlagCB' and method 'checkboxClicked'");
    target.changedFlagCB = Utils.castView(view, R.id.changedFlagCB, "field 'changedFlagCB'", CheckBox.class);
    changedFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkboxClicked(Utils.castParam(p0, "doClick", 0, "checkboxClicked", 0, CheckBox.class));
      }
    });
    // The free-text box is the only one sent to otherCheckboxClicked, which opens the input
    // dialog.
    view = Utils.findRequiredView(source, R.id.otherCB, "field 'otherCB' and method 'otherCheckboxClicked'");
    target.otherCB = Utils.castView(view, R.id.otherCB, "field 'otherCB'", CheckBox.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherCheckboxClicked(Utils.castParam(p0, "doClick", 0, "otherCheckboxClicked", 0, CheckBox.class));
      }
    });
    // The id placaNaoExiste and the field placaNaoExisteCB have different names; the quoted
    // strings are used only in error messages.
    view = Utils.findRequiredView(source, R.id.placaNaoExiste, "field 'placaNaoExisteCB' and method 'checkboxClicked'");
    target.placaNaoExisteCB = Utils.castView(view, R.id.placaNaoExiste, "field 'placaNaoExisteCB'", CheckBox.class);
    placaNaoExisteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkboxClicked(Utils.castParam(p0, "doClick", 0, "checkboxClicked", 0, CheckBox.class));
      }
    });
  }

  @Override
  public void unbind() {
    JustificationComboActivity target = this.target;
    // Guards against a second call, since target is set to null straight after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ocrFailedCB = null;
    target.nonStandardCB = null;
    target.totemDamagedCB = null;
    target.changedFlagCB = null;
    target.otherCB = null;
    target.placaNaoExisteCB = null;

    // Listeners are detached through the saved references, because the activity's fields have just
    // been cleared.
    ocrFailedView.setOnClickListener(null);
    ocrFailedView = null;
    nonStandardView.setOnClickListener(null);
    nonStandardView = null;
    totemDamagedView.setOnClickListener(null);
    totemDamagedView = null;
    changedFlagView.setOnClickListener(null);
    changedFlagView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    placaNaoExisteView.setOnClickListener(null);
    placaNaoExisteView = null;
  }
}
