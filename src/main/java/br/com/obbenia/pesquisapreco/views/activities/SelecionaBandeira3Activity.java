/*
 * Shows a list of fuel brands, each with its logo, and requires one choice before moving on. The
 * selection lives in BooleanAdapter; a tap makes the list redraw. Advancing copies every incoming
 * extra into the intent for SelecionaPosto, adds the chosen brand and closes this screen.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.views.adapters.BooleanAdapter;

import java.util.Arrays;

/**
 * Brand picker, opened after the price board photo. It passes its extras (image path and
 * position) on to SelecionaPosto, with the chosen brand as "selectedText".
 */
public class SelecionaBandeira3Activity extends AppCompatActivity implements BooleanAdapter.OnItemClickListener {
    /**
     * Brand names in display order; the name shown on a row is also the value that is passed on.
     */
    private static final String[] BANDEIRAS = {"Ipiranga", "Shell", "BR", "Outros"};
    /**
     * Logos are matched to BANDEIRAS by index, so the two arrays must keep the same length and
     * order.
     */
    private static final int[] LOGOS = {R.drawable.logo1, R.drawable.logo2, R.drawable.logo3, R.drawable.logo4};

    private BooleanAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleciona_bandeira);
        // Subclassed only to add the logo and its description after the base binding.
        adapter = new BooleanAdapter<String>(Arrays.asList(BANDEIRAS), this) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The adapter position indexes both arrays; row 2 shows logo3 with the description
                // "BR".
                holder.ivFlagIcon.setImageResource(LOGOS[position]);
                holder.ivFlagIcon.setContentDescription(BANDEIRAS[position]);
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerBandeiras);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.buttonAvancarBandeira).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avancar();
            }
        });
    }

    @Override
    public void onItemClick() {
        // Redraws every row, so both the old and the new selection marks update.
        adapter.notifyDataSetChanged();
    }

    void avancar() {
        // No brand has been chosen yet, so the screen stays open.
        if (adapter.getSelectedItem() == null) {
            DialogUtils.showNeutralDialog(this, "", "Selecione a bandeira do posto.");
            return;
        }
        Intent intent = new Intent(this, SelecionaPosto.class);
        // Copies all extras of the intent that opened this screen, such as the image path and
        // position.
        intent.putExtras(getIntent());
        // Added after the copy, so it replaces any incoming "selectedText".
        intent.putExtra("selectedText", adapter.getSelectedItem());
        startActivity(intent);
        // Closing here means that going back from SelecionaPosto skips this picker.
        finish();
    }
}
