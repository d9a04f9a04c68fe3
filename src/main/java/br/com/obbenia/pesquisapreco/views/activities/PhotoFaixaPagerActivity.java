/*
 * Keeps the list of faixa photo paths for one survey and shows them in a ViewPager. The list comes
 * in as the "faixas" extra. New photos come from StepOneActivity, up to MAX_FAIXAS.
 * VerFaixaActivity can report that the current photo was deleted. After each change the pager gets
 * a new adapter, and finish always returns the current list as RESULT_OK.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.views.adapters.FotoFaixaPageAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the faixa photos of a survey. Up to three are taken with the camera, and one
 * deleted in VerFaixaActivity is dropped. Leaving returns the list as "faixas".
 */
public class PhotoFaixaPagerActivity extends AppCompatActivity {
    /**
     * Upper limit checked before opening the camera screen.
     */
    static final int MAX_FAIXAS = 3;
    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    final int REQUEST_PICTURE_CODE = 41;
    final int REQUEST_VER_FAIXA = 42;

    /**
     * Plain file paths, not URIs; they are turned back into file URIs only when a photo is opened.
     */
    private ArrayList<String> faixas;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_faixa_pager);
        // A missing extra gives an empty list, so the screen also works for a survey with no
        // faixas yet.
        faixas = getIntent().getStringArrayListExtra("faixas");
        if (faixas == null) {
            faixas = new ArrayList<>();
        }
        pager = findViewById(R.id.pagerFaixas);
        // Builds the adapter once at start; later changes rebuild it through showFaixas.
        showFaixas();
        findViewById(R.id.buttonAdicionarFaixa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFaixa();
            }
        });
        findViewById(R.id.buttonVerFaixa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no photo there is no current page to show, so the tap does nothing.
                if (!faixas.isEmpty()) {
                    Intent intent = new Intent(PhotoFaixaPagerActivity.this, VerFaixaActivity.class);
                    // Sends the path of the page currently on screen; the delete result later
                    // removes the entry at that same index.
                    intent.putExtra("image_uri", Uri.fromFile(new File(faixas.get(pager.getCurrentItem()))).toString());
                    startActivityForResult(intent, REQUEST_VER_FAIXA);
                }
            }
        });
        View.OnClickListener voltar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.imageButtonBack).setOnClickListener(voltar);
        findViewById(R.id.textViewVoltar).setOnClickListener(voltar);
    }

    private void showFaixas() {
        // Replaces the whole adapter instead of notifying the old one; setting a new adapter
        // returns the pager to its first page.
        pager.setAdapter(new FotoFaixaPageAdapter(faixas, this));
    }

    void addFaixa() {
        // With 3 paths already in the list the camera is not opened; a message explains the limit.
        if (faixas.size() >= MAX_FAIXAS) {
            DialogUtils.showNeutralDialog(this, "", "Uma pesquisa tem no máximo " + MAX_FAIXAS + " faixas.");
            return;
        }
        Intent intent = new Intent(this, StepOneActivity.class);
        intent.putExtra("requestCode", REQUEST_PICTURE_CODE);
        startActivityForResult(intent, REQUEST_PICTURE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE_CODE && resultCode == RESULT_OK) {
            faixas.add(Uri.parse(data.getStringExtra("filePath")).getPath());
            showFaixas();
            // Jumps to the new photo, since the new adapter starts at page 0.
            pager.setCurrentItem(faixas.size() - 1);
        } else if (requestCode == REQUEST_VER_FAIXA && resultCode == RESULT_OK && data.getBooleanExtra("photoDeleted", false)) {
            // Assumes the pager still shows the page that was opened in VerFaixaActivity.
            faixas.remove(pager.getCurrentItem());
            showFaixas();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back controls and any other call to finish, returns RESULT_OK
        // with the current list, even when nothing changed.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("faixas", faixas));
        super.finish();
    }
}
