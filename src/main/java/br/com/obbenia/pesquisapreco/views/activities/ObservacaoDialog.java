/*
 * Dialog fragment where the user edits a free-text observation and sends the result to its host
 * activity. newInstance puts the starting text in a static field. onCreateDialog inflates the
 * layout, pre-fills the edit box from that field and wires two confirm and two cancel controls.
 * onAttach casts the host to ObservacaoDialogListener so those clicks can reach it, and it runs
 * before the dialog is built. Because the text is static, every instance shares it and it outlives
 * a single dialog.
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
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.obbenia.pesquisapreco.R;

public class ObservacaoDialog extends DialogFragment {


    Button confirmar;
    Button cancelarButton;
    ImageButton cancelarIB;
    ImageButton confirmarIB;
    EditText observacaoEditText;

    /**
     * Shared by all instances: newInstance sets it, confirm replaces it with the typed text, and
     * cancel sets it to null.
     */
    static String observacao = "";


    public interface ObservacaoDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, String observacao);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * The fragment gets no arguments bundle; the text travels only through the static field, and a
     * null obs is stored as the empty string.
     */
    public static ObservacaoDialog newInstance(String obs) {
        ObservacaoDialog fragment = new ObservacaoDialog();
        if (obs != null){
            observacao = obs;
        } else {
            observacao = "";
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Log.i("oncreate dialog chamado", "dialog observation");
        View view = inflater.inflate(R.layout.activity_combo_observacao, null);

        confirmar = view.findViewById(R.id.buttonConfirmar);
        confirmarIB = view.findViewById(R.id.imageButtonConfirmar);
        cancelarButton = view.findViewById(R.id.buttonCancelar);
        cancelarIB = view.findViewById(R.id.imageButtonCancelar);
        observacaoEditText = view.findViewById(R.id.editTextObservacao);

        if (observacao != null || observacao != "") {
            preObservacao(observacao);
        }

        // The image button and the text button confirm the same way: copy the box into the static
        // field, hand it to the host, then dismiss.
        confirmarIB.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        observacao = observacaoEditText.getText().toString();
                        ObservacaoDialog.this.mListener.onDialogPositiveClick(ObservacaoDialog.this, observacao);
                        ObservacaoDialog.this.dismiss();
                    }
                }
        );

        confirmar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        observacao = observacaoEditText.getText().toString();
                        ObservacaoDialog.this.mListener.onDialogPositiveClick(ObservacaoDialog.this, observacao);
                        ObservacaoDialog.this.dismiss();
                    }
                }
        );
        // Both cancel controls notify the host first and then null the static text, which stays
        // null until newInstance or a confirm sets it again.
        cancelarIB.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Send the negative button event back to the host activity
                        ObservacaoDialog.this.mListener.onDialogNegativeClick(ObservacaoDialog.this);
                        observacao = null;
                        ObservacaoDialog.this.dismiss();
                    }
                }
        );
        cancelarButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Send the negative button event back to the host activity
                        ObservacaoDialog.this.mListener.onDialogNegativeClick(ObservacaoDialog.this);
                        observacao = null;
                        ObservacaoDialog.this.dismiss();
                    }
                }
        );

        // The inflated layout is the whole content; the builder gets no buttons of its own, so
        // results reach the host only through the four wired controls.
        builder.setView(view);
        return builder.create();
    }

    // Use this instance of the interface to deliver action events
    ObservacaoDialogListener mListener;

    // Override the Fragment.onAttach() method to instantiate the ObservacaoDialogListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        Activity activity = (Activity) context;
        // A host that lacks the listener fails here, when the fragment attaches, instead of later
        // on a click through a null mListener.
        try {
            // Instantiate the ObservacaoDialogListener so we can send events to the host
            mListener = (ObservacaoDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    /**
     * Keeps the edit box and the static field holding the same text.
     */
    private void preObservacao(String obs) {
        observacaoEditText.setText(obs);
        observacao = obs;
    }

}
