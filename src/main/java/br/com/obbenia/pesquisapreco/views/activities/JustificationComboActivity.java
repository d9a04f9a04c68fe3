/*
 * Lets the user tick reasons from a fixed set of checkboxes, plus one free-text reason, and hands
 * the chosen texts back to the caller. The ordered list result is the only state. onCreate seeds
 * it from the caller's preselectedValues, cleanResult removes anything outside the six known
 * texts, and preselectCheckboxes ticks the matching boxes. From then on, each tick or untick adds
 * or removes the box's label text, so the labels must match the strings those methods compare
 * against.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.obbenia.pesquisapreco.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity criada especialmente para exibir dialogs com checkboxes para
 * selecionar motivos de justificação
 */

public class JustificationComboActivity extends AppCompatActivity{

    /**
     * Keeps the order in which reasons were ticked; a removal drops only the first equal entry.
     */
    private ArrayList<String> result = new ArrayList<String>();
    /**
     * Holds the last confirmed free-text reason, so that unticking Outros can remove that exact
     * entry.
     */
    private String otherJustification = "";
    @BindView(R.id.ocrFailedCB) CheckBox ocrFailedCB;
    @BindView(R.id.nonStandardCB) CheckBox nonStandardCB;
    @BindView(R.id.totemDamagedCB) CheckBox totemDamagedCB;
    @BindView(R.id.changedFlagCB) CheckBox changedFlagCB;
    @BindView(R.id.otherCB) CheckBox otherCB;
    @BindView(R.id.placaNaoExiste) CheckBox placaNaoExisteCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature cannot be requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_combo_justification);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        ArrayList<String> previouslySelected = intent.getStringArrayListExtra("preselectedValues");
        // With no extra, the screen starts with nothing ticked and an empty result.
        if(previouslySelected == null){
            return;
        }
        for(String justification: previouslySelected){
            result.add(justification);
        }
        // Example: ["Falha na leitura", "meu texto", "Posto desativado"] becomes ["Falha na
        // leitura", "Posto desativado"]; the free text is dropped and Outros starts unticked,
        // while Posto desativado is kept and returned even though no box shows it.
        cleanResult();
        preselectCheckboxes(previouslySelected);
    }

    @OnClick({R.id.ocrFailedCB,
            R.id.nonStandardCB,
            R.id.totemDamagedCB,
            R.id.changedFlagCB,
            R.id.placaNaoExiste})
    void checkboxClicked(CheckBox checkBox) {
        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state.
        if(checkBox.isChecked()) {
            result.add(checkBox.getText().toString());
            checkBox.setTextColor(ContextCompat.getColor(this, R.color.azulPP));
        }
        else {
            result.remove(checkBox.getText().toString());
            checkBox.setTextColor(ContextCompat.getColor(this, R.color.cinzaPP));
        }
    }

    @OnClick(R.id.otherCB)
    void otherCheckboxClicked(CheckBox checkBox) {
        // Text is added only on Confirmar; if the dialog is closed another way, the box stays
        // ticked with nothing added, and because of the trim, blank input adds an empty string.
        if(checkBox.isChecked()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Inserir Justificativa");
            builder.setMessage("Por favor, insira sua justificativa abaixo:");

            final EditText input = new EditText(this);
            builder.setView(input);

            builder.setNeutralButton("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    otherJustification = input.getText().toString().trim();
                    otherCB.setText(otherJustification);
                    result.add(otherJustification);
                }
            });

            builder.show();
            // Forces the keyboard up so the user can type straight into the dialog's field.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        else {
            // Removes the last confirmed text, then restores the box's default label.
            result.remove(otherJustification);
            otherCB.setText("Outros");
        }
    }

    /**
     * However the screen is left, the chosen texts go back to the caller as "justifications".
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("justifications", result));
        super.finish();
    }

    /**
     * setChecked does not fire the click handlers, so result and the text colours are left
     * untouched here. An entry with no box, such as "Posto desativado", is passed over.
     */
    private void preselectCheckboxes(ArrayList<String> previouslySelected){
        for(String justification: previouslySelected){
            switch (justification){
                case "Posto mudou de bandeira":
                    changedFlagCB.setChecked(true);
                    break;
                case "Placa de Preços danificada":
                    totemDamagedCB.setChecked(true);
                    break;
                case "Falha na leitura":
                    ocrFailedCB.setChecked(true);
                    break;
                case "Placa de Preços fora do padrão":
                    nonStandardCB.setChecked(true);
                    break;
                case "Placa de Preços não existe":
                    placaNaoExisteCB.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void cleanResult(){
        // Removes through the iterator, because removing from the list directly while looping over
        // it would throw ConcurrentModificationException.
        Iterator<String> iterator = result.iterator();
        while(iterator.hasNext()){
            String item = iterator.next();
            if(item.equals("Falha na leitura") ||
                    item.equals("Placa de Preços fora do padrão") ||
                    item.equals("Placa de Preços danificada") ||
                    item.equals("Posto desativado")||
                    item.equals("Placa de Preços não existe") ||
                    item.equals("Posto mudou de bandeira")){
                continue;
            }
            iterator.remove();
        }
    }
}
