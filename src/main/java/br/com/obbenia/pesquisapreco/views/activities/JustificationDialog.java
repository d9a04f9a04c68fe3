/*
 * Shows a checklist of justifications and returns the chosen ones to the host activity.
 * newInstance must run before the dialog is created. It seeds the static selected list and the
 * isFaixa mode that onCreateDialog reads, so every instance shares those two values.
 * onCreateDialog checks the boxes that match preselected strings, then attaches listeners that add
 * or remove each box's visible label in selected. The confirm buttons append the free-text reason
 * and pass selected to the JustificationDialogListener obtained in onAttach; the cancel buttons
 * notify that listener without a list.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.obbenia.pesquisapreco.R;

import java.util.ArrayList;

public class JustificationDialog extends DialogFragment {

    /**
     * Static, so it is shared by all instances and outlives each showing. It holds the labels of
     * checked boxes plus the free-text reason, and it is the same list object handed to
     * onDialogPositiveClick.
     */
    static ArrayList<String> selected = new ArrayList<>();
    /**
     * When true, three boxes get Faixa labels and preselection matches the Faixa strings instead
     * of the price-board ones.
     */
    static boolean isFaixa = false;

    /**
     * Copies preSelected, so toggling checkboxes edits the copy rather than the caller's list; a
     * null argument gives an empty list.
     */
    public static JustificationDialog newInstance(ArrayList<String> preSelected, boolean isFaixaPlaca) {
        JustificationDialog justificationDialog = new JustificationDialog();

        isFaixa = isFaixaPlaca;

        if (preSelected != null) {
            selected = new ArrayList<>(preSelected);
        } else {
            selected = new ArrayList<>();
        }

        return justificationDialog;
    }

    /**
     * The host activity must implement this; onAttach casts the context to it, and both buttons
     * call into it before dismissing.
     */
    public interface JustificationDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, ArrayList<String> selecionados);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    JustificationDialogListener mListener;

    Button confirmar;
    ImageButton confirmarIB;
    Button cancelarButton;
    ImageButton cancelarIB;

    CheckBox changedFlagCB;
    CheckBox otherCB;
    CheckBox totemDamagedCB;
    CheckBox nonStandardCB;
    CheckBox ocrFailedCB;
    CheckBox placaNaoExisteCB;

    /**
     * Free-text box for an unlisted reason; it is hidden unless otherCB is checked or a
     * preselected string matches no known label.
     */
    EditText otherET;

    /**
     * The text last added to selected from otherET, remembered so it can be removed before the
     * edited text is added. It is empty until then and null after a cancel.
     */
    private String otherJustification = "";

    /**
     * Builds the dialog from a custom layout, applies preselection and the Faixa labels, and then
     * attaches the listeners that keep selected in step with the checkboxes.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Log.i("preselected dialog:", selected.size() + "");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        Log.i("oncreate dialog chamado", "dialog justification");
        View view = inflater.inflate(R.layout.activity_combo_justification, null);
        changedFlagCB = view.findViewById(R.id.changedFlagCB);
        otherCB = view.findViewById(R.id.otherCB);
        totemDamagedCB = view.findViewById(R.id.totemDamagedCB);
        nonStandardCB = view.findViewById(R.id.nonStandardCB);
        ocrFailedCB = view.findViewById(R.id.ocrFailedCB);
        otherET = view.findViewById(R.id.editTextJustificativa);
        placaNaoExisteCB = view.findViewById(R.id.placaNaoExiste);

        // Hidden by default; the otherCB listener or the default branch of preselection makes it
        // visible.
        otherET.setVisibility(View.GONE);

        confirmar = view.findViewById(R.id.buttonConfirmar);
        confirmarIB = view.findViewById(R.id.imageButtonConfirmar);
        cancelarButton = view.findViewById(R.id.buttonCancelar);
        cancelarIB = view.findViewById(R.id.imageButtonCancelar);

        // Preselection runs before any checkbox listener is attached, so setChecked here changes
        // nothing in selected; those strings are already there from newInstance. For the same
        // reason, the default branch has to show otherET itself.
        if (!selected.isEmpty() && !isFaixa) {
            preselectCheckboxes(selected);
        } else if (!selected.isEmpty() && isFaixa) {
            preselectCheckboxesFaixa(selected);
        }

        // set textos/tags
        if (isFaixa) {
            // The labels are set after preselection but before the listeners are attached, so in
            // Faixa mode the listeners record these Faixa labels.
            totemDamagedCB.setText("Faixa danificada");
            nonStandardCB.setText("Faixa fora do padrão");
            placaNaoExisteCB.setText("Faixa não existe");
        }

        // Confirm removes the previously stored free text, reads the current text, adds it if it
        // is non-empty, then passes selected on. Example: with selected ["Falha na leitura",
        // "abc"], otherJustification "abc" and the box edited to "abcd", the result is ["Falha na
        // leitura", "abcd"].
        confirmarIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.remove(otherJustification);
                otherJustification = otherET.getText().toString();

                if (otherJustification != null && !otherJustification.isEmpty()) {
                    selected.add(otherJustification);
                }
                mListener.onDialogPositiveClick(JustificationDialog.this, selected);

                dismiss();
            }
        });

        // Same steps as the image confirm button.
        confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.remove(otherJustification);
                otherJustification = otherET.getText().toString();

                if (otherJustification != null
                        && !otherJustification.isEmpty()) {
                    selected.add(otherJustification);
                }
                mListener.onDialogPositiveClick(JustificationDialog.this, selected);

                dismiss();
            }
        });

        // The host is notified first, then only the free text is removed; additions and removals
        // made through the checkboxes stay in the shared selected list.
        cancelarIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogNegativeClick(JustificationDialog.this);
                selected.remove(otherJustification);
                otherJustification = null;
                dismiss();
            }
        });


        // Same steps as the image cancel button.
        cancelarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogNegativeClick(JustificationDialog.this);
                selected.remove(otherJustification);
                otherJustification = null;
                dismiss();
            }
        });


        // Checking the box only reveals otherET; the "Outros" label itself is never added to
        // selected. Unchecking drops the stored free text and clears the box, so a later confirm
        // reads "" and adds nothing.
        otherCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    otherET.setVisibility(View.VISIBLE);
                } else {
                    selected.remove(otherJustification);
                    otherET.setText("");
                    otherET.setVisibility(View.GONE);
                }
            }
        });

        /* setOnCheckedChangeListener's */

        ocrFailedCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each box stores its visible label. The contains check keeps a label from
                // appearing twice in selected.
                if (isChecked) {
                    if (!selected.contains(buttonView.getText().toString())) {
                        selected.add(buttonView.getText().toString());
                    }
                } else {
                    selected.remove(buttonView.getText().toString());
                }
            }
        });

        // Same add-or-remove-by-label as ocrFailedCB.
        changedFlagCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selected.contains(buttonView.getText().toString())) {
                        selected.add(buttonView.getText().toString());
                    }
                } else {
                    selected.remove(buttonView.getText().toString());
                }
            }
        });

        // Same pattern; the recorded label is the Faixa text when isFaixa is set.
        totemDamagedCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selected.contains(buttonView.getText().toString())) {
                        selected.add(buttonView.getText().toString());
                    }
                } else {
                    selected.remove(buttonView.getText().toString());
                }
            }
        });

        // Same pattern; the recorded label depends on the mode, as with totemDamagedCB.
        nonStandardCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selected.contains(buttonView.getText().toString())) {
                        selected.add(buttonView.getText().toString());
                    }
                } else {
                    selected.remove(buttonView.getText().toString());
                }
            }
        });

        // Same pattern; in Faixa mode it records "Faixa não existe".
        placaNaoExisteCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selected.contains(buttonView.getText().toString())) {
                        selected.add(buttonView.getText().toString());
                    }
                } else {
                    selected.remove(buttonView.getText().toString());
                }
            }
        });


        // The layout supplies its own confirm and cancel buttons, so the builder sets no positive
        // or negative button.
        builder.setView(view);
        return builder.create();
    }

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    @Override
    public void onAttach(Context context) {
        // A context that is not an Activity fails at the first cast, outside the try. A host that
        // lacks JustificationDialogListener fails here with ClassCastException rather than later
        // on a button click.
        super.onAttach(context);
        Activity activity = (Activity) context;
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = (JustificationDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    /**
     * Maps each preselected price-board string to its checkbox. A string that matches no case is
     * treated as the free-text reason: otherCB is checked, otherET is shown and filled, and
     * otherJustification is set so confirm can replace it. If several strings fall through, the
     * last one fills otherET and the earlier ones stay in selected.
     */
    private void preselectCheckboxes(ArrayList<String> preSelected) {
        for (String justificativa : preSelected) {
            switch (justificativa) {
                case "Placa de Preços danificada":
                    totemDamagedCB.setChecked(true);
                    break;
                case "Placa de Preços não existe":
                    placaNaoExisteCB.setChecked(true);
                    break;
                case "Placa de Preços fora do padrão":
                    nonStandardCB.setChecked(true);
                    break;
                case "Posto mudou de bandeira":
                    changedFlagCB.setChecked(true);
                    break;
                case "Falha na leitura":
                    ocrFailedCB.setChecked(true);
                    break;
                case "Outros":
                    otherCB.setChecked(true);
                    break;
                default:
                    otherCB.setChecked(true);
                    otherET.setVisibility(View.VISIBLE);
                    otherET.setText(justificativa);
                    otherJustification = justificativa;
                    break;
            }

        }
    }

    /**
     * Same mapping with the Faixa labels. The station, reading-failure and "Outros" strings match
     * in both modes, while a price-board label here falls to the default branch as free text.
     */
    private void preselectCheckboxesFaixa(ArrayList<String> preSelected) {
        for (String justificativa : preSelected) {
            switch (justificativa) {
                case "Faixa danificada":
                    totemDamagedCB.setChecked(true);
                    break;
                case "Faixa não existe":
                    placaNaoExisteCB.setChecked(true);
                    break;
                case "Faixa fora do padrão":
                    nonStandardCB.setChecked(true);
                    break;
                case "Posto mudou de bandeira":
                    changedFlagCB.setChecked(true);
                    break;
                case "Falha na leitura":
                    ocrFailedCB.setChecked(true);
                    break;
                case "Outros":
                    otherCB.setChecked(true);
                    break;
                default:
                    otherCB.setChecked(true);
                    otherET.setVisibility(View.VISIBLE);
                    otherET.setText(justificativa);
                    otherJustification = justificativa;
                    break;
            }

        }
    }


}
