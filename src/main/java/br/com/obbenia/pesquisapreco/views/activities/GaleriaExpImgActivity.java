/*
 * Shows one stored photo and its optional faixa images as swipeable pages, with a TabLayout
 * indicator and a position label in "n/total" form. The photo id comes in as an intent extra, the
 * presenter turns it into a FotoModel, and its file paths become the page list given to
 * FotoFaixaPageAdapter.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.presentation.GaleriaExpImgPresenter;
import br.com.obbenia.pesquisapreco.views.adapters.FotoFaixaPageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class GaleriaExpImgActivity extends AppCompatActivity {

    /**
     * Key shared with GaleriaActivity, which puts the same literal string when it opens this
     * screen.
     */
    public static final String EXTRA_FOTO_MODEL_ID = "extra_foto_model_id";
    @BindView(R.id.pagerGaleria) ViewPager pager;
    @BindView(R.id.posicaoFaixas) TextView posicaoFaixasView;
    FotoFaixaPageAdapter adapter;
    /**
     * Main photo path first, then each non-null faixa path in order; its size is the total shown
     * in the label.
     */
    ArrayList<String> images;
    private FotoModel fotoModel;
    private String fotoModelID;
    private GaleriaExpImgPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria_listview_list_expimg);
        ButterKnife.bind(this);
        images = new ArrayList<>();
        fotoModelID = getIntent().getStringExtra(EXTRA_FOTO_MODEL_ID);
        presenter= new GaleriaExpImgPresenter(this);
        fotoModel= presenter.getFotoModelFromUuid(fotoModelID);
        // The main photo's file path always becomes page one.
        images.add(fotoModel.getFilePath());
        if (fotoModel.getFaixaPath() != null) {
            images.add(fotoModel.getFaixaPath());
        }
        if (fotoModel.getFaixaPath2() != null) {
            images.add(fotoModel.getFaixaPath2());
        }
        if (fotoModel.getFaixaPath3() != null) {
            images.add(fotoModel.getFaixaPath3());
        }
        adapter = new FotoFaixaPageAdapter(images, this);
        // The label starts at the first page, for example 1/3 for a photo with two faixa images.
        posicaoFaixasView.setText("1/" + images.size());

        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Passing true makes the tabs refresh when the pager adapter's data changes.
        tabLayout.setupWithViewPager(pager, true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Position is zero-based, so selecting the third of four pages shows 3/4.
            public void onPageSelected(int position) {
                posicaoFaixasView.setText((position + 1) + "/" + images.size());

            }

            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Both back controls use the default back behavior, which finishes this screen and returns to
     * the gallery that started it.
     */
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltarGaleriaButtonClicked() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
