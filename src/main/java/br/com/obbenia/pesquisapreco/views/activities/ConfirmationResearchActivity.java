/*
 * Shows a stored price-survey photo for confirmation before it is sent: flag logo, station name,
 * photo thumbnail, main price list, and up to three faixa sections, each with its own image, price
 * list and justifications. onCreate loads the record through the presenter by the id in the
 * Intent, then fills the views. A faixa whose path is null has its layout hidden and gets no
 * adapter, and a closed station shows the closed text instead of justifications. Sending is
 * throttled to once per 20 seconds, logged to Firebase and handed to the presenter, and activity
 * results go to the presenter as observations. isDateFromTokenDivergent compares the saved access
 * token's issue time with the photo's time.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.model.UserModel;
import br.com.obbenia.pesquisapreco.model.enumerator.EventsFireBasePPClick;
import br.com.obbenia.pesquisapreco.presentation.AlterarCadastroPresenter;
import br.com.obbenia.pesquisapreco.presentation.ConfirmationResearchPresenter;
import br.com.obbenia.pesquisapreco.utils.FirebaseUtils;
import br.com.obbenia.pesquisapreco.views.adapters.ConfirmationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ConfirmationResearchActivity extends AppCompatActivity {

    @BindView(R.id.tvStation)
    public TextView tvStation;

    @BindView(R.id.recyclerConfirmationList)
    RecyclerView gasList;

    @BindView(R.id.recyclerFaixa1)
    RecyclerView listfaixa1;

    @BindView(R.id.recyclerFaixa2)
    RecyclerView listfaixa2;

    @BindView(R.id.recyclerFaixa3)
    RecyclerView listfaixa3;

    @BindView(R.id.imageButtonBandeira)
    ImageButton imageButtonBandeira;

    @BindView(R.id.imageView4)
    ImageView miniaturaFotoIV;

    @BindView(R.id.imageFaixa1)
    ImageView imageFaixa1;

    @BindView(R.id.imageFaixa2)
    ImageView imageFaixa2;

    @BindView(R.id.imageFaixa3)
    ImageView imageFaixa3;

    @BindView(R.id.tvJustification)
    public TextView tvJustification;

    @BindView(R.id.tvJustificationFaixa1)
    TextView tvJustFaixa1;

    @BindView(R.id.tvJustificationFaixa2)
    TextView tvJustFaixa2;

    @BindView(R.id.tvJustificationFaixa3)
    TextView tvJustFaixa3;

    @BindView(R.id.layoutFaixa1)
    LinearLayout layoutFaixa1;

    @BindView(R.id.layoutFaixa2)
    LinearLayout layoutFaixa2;

    @BindView(R.id.layoutFaixa3)
    LinearLayout layoutFaixa3;

    @BindView(R.id.layoutJustification)
    LinearLayout layoutJustification;


    @BindView(R.id.layoutJustificationFaixa1)
    LinearLayout layoutJustificationFaixa1;

    @BindView(R.id.layoutJustificationFaixa2)
    LinearLayout layoutJustificationFaixa2;

    @BindView(R.id.layoutJustificationFaixa3)
    LinearLayout layoutJustificationFaixa3;


    /**
     * adapter serves the main list; each faixa adapter stays null when its faixa path is null.
     */
    ConfirmationAdapter adapter;
    ConfirmationAdapter adapterFaixa1;
    ConfirmationAdapter adapterFaixa2;
    ConfirmationAdapter adapterFaixa3;


    String fotoModelID;
    FotoModel fotoModel;
    private ConfirmationResearchPresenter presenter;
    ProgressDialog progressDialog;

    /**
     * Opened at the end of onCreate, so isDateFromTokenDivergent can only run after that.
     */
    private SharedPreferences sharedPref;
    String accessToken;

    /**
     * The key "fotoModelID" must match the read in onCreate.
     */
    public static void start(Activity activity, String fotoModelID) {
        Intent intent = new Intent(activity, ConfirmationResearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fotoModelID", fotoModelID);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_research);
        ButterKnife.bind(this);


        fotoModelID = getIntent().getStringExtra("fotoModelID");
        fotoModel = new FotoModel();
        progressDialog = new ProgressDialog(this);
        // Built before loadFotoModel, which needs it. showResearchInfo and loadTotemImage then
        // read the loaded record, and loadTotemImage hides the layouts of absent faixas before any
        // adapter is wired.
        presenter = new ConfirmationResearchPresenter(this, progressDialog);
        loadFotoModel();
        showResearchInfo();
        loadTotemImage();

        adapter = new ConfirmationAdapter(fotoModel.getIndividualPriceModels());
        // Each RecyclerView gets its own LayoutManager, since one manager cannot be attached to
        // two lists at once.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager mLayoutManagerFaixa1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager mLayoutManagerFaixa2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager mLayoutManagerFaixa3 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Only a faixa with a path gets an adapter; otherwise its layout is already hidden and its
        // RecyclerView stays empty.
        if (fotoModel.getFaixaPath() != null) {
            adapterFaixa1 = new ConfirmationAdapter(fotoModel.getIndividualPriceModelsFaixa1());
            this.listfaixa1.setAdapter(adapterFaixa1);
            this.listfaixa1.setLayoutManager(mLayoutManagerFaixa1);
            this.listfaixa1.addItemDecoration(new DividerItemDecoration(this, mLayoutManagerFaixa1.getOrientation()));
        }

        if (fotoModel.getFaixaPath2() != null) {
            adapterFaixa2 = new ConfirmationAdapter(fotoModel.getIndividualPriceModelsFaixa2());
            this.listfaixa2.setAdapter(adapterFaixa2);
            this.listfaixa2.setLayoutManager(mLayoutManagerFaixa2);
            this.listfaixa2.addItemDecoration(new DividerItemDecoration(this, mLayoutManagerFaixa2.getOrientation()));
        }


        if (fotoModel.getFaixaPath3() != null) {
            adapterFaixa3 = new ConfirmationAdapter(fotoModel.getIndividualPriceModelsFaixa3());
            this.listfaixa3.setAdapter(adapterFaixa3);
            this.listfaixa3.setLayoutManager(mLayoutManagerFaixa3);
            this.listfaixa3.addItemDecoration(new DividerItemDecoration(this, mLayoutManagerFaixa3.getOrientation()));
        }

        gasList.setAdapter(adapter);
        gasList.setLayoutManager(mLayoutManager);
        gasList.addItemDecoration(new DividerItemDecoration(this, mLayoutManager.getOrientation()));
        // Private "tokens" preferences file from which isDateFromTokenDivergent reads accessToken.
        sharedPref= getSharedPreferences("tokens",Context.MODE_PRIVATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, and the presenter decides whether
        // it is an observation to add.
        presenter.addObservation(requestCode, resultCode, data);
    }

    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltar() {
        onBackPressed();
    }

    @OnClick(R.id.btImage)
    public void onBtImageClick() {
        // The gallery receives the id read from the loaded record under the key
        // "extra_foto_model_id".
        Intent intent = new Intent(this, GaleriaExpImgActivity.class);
        intent.putExtra("extra_foto_model_id", fotoModel.getId());
        startActivity(intent);
    }

    /**
     * Time of the last accepted send tap on the elapsedRealtime clock; starting at 0 lets the
     * first tap through once the device has been up for more than 20 seconds.
     */
    private long lastClickTime = 0;

    @OnClick({R.id.btSend, R.id.imageButtonSend})
    public void onBtSendClick() {
        // Ignore repeated taps within 20 seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 20000) {
            return;
        }
        // Recorded before the request starts, so even a send that fails blocks new taps for the
        // full 20 seconds.
        lastClickTime = SystemClock.elapsedRealtime();
        // Logs the record's id, time and flag to Firebase before the send starts.
        FirebaseUtils.logContent(EventsFireBasePPClick.ENVIO_PESQUISA.getEvent(), getLocalClassName(), "Enviando pesquisa: id= " + fotoModel.getId() + ", envio=" + fotoModel.getData() + ", bandeira=" + fotoModel.getBandeira());
        // Click handlers already run on the UI thread, where runOnUiThread executes the Runnable
        // at once rather than posting it.
        runOnUiThread(new Runnable() {
            public void run() {
                presenter.dateTokenToSendPhoto();
            }
        });
    }

    private void loadFotoModel() {
        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);
    }

    private void loadTotemImage() {

        // A null path hides the whole faixa layout; a file that fails to decode gives a null
        // bitmap, which leaves the image empty while its layout stays visible.
        if (fotoModel.getFaixaPath() != null) {
            Bitmap bitmapFaixa = BitmapFactory.decodeFile(fotoModel.getFaixaPath());
            imageFaixa1.setImageBitmap(bitmapFaixa);
        } else {
            layoutFaixa1.setVisibility(View.GONE);
        }

        if (fotoModel.getFaixaPath2() != null) {
            Bitmap bitmapFaixa = BitmapFactory.decodeFile(fotoModel.getFaixaPath2());
            imageFaixa2.setImageBitmap(bitmapFaixa);
        } else {
            layoutFaixa2.setVisibility(View.GONE);
        }

        if (fotoModel.getFaixaPath3() != null) {
            Bitmap bitmapFaixa = BitmapFactory.decodeFile(fotoModel.getFaixaPath3());
            imageFaixa3.setImageBitmap(bitmapFaixa);
        } else {
            layoutFaixa3.setVisibility(View.GONE);
        }

        Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFilePath());
        if (bitmap != null) {
            miniaturaFotoIV.setImageBitmap(bitmap);

        }
    }

    private void showResearchInfo() {
        String bandeira = fotoModel.getBandeira();
        // Same flag-to-logo mapping as the OCR confirmation screen; as with any String switch, the
        // flag must be non-null.
        switch (bandeira) {
            case "Shell":
                imageButtonBandeira.setImageResource(R.drawable.logo2);
                break;
            case "BR":
                imageButtonBandeira.setImageResource(R.drawable.logo3);
                break;
            case "Ipiranga":
                imageButtonBandeira.setImageResource(R.drawable.logo1);
                break;
            default:
                imageButtonBandeira.setImageResource(R.drawable.logo4);
                break;
        }

        // A closed station puts the closed text into all four justification views and skips
        // loadJustifications, so none of their blocks are hidden here.
        if (fotoModel.getIsClosed()) {
            tvJustification.setText(getString(R.string.posto_fechado));
            tvJustFaixa1.setText(getString(R.string.posto_fechado));
            tvJustFaixa2.setText(getString(R.string.posto_fechado));
            tvJustFaixa3.setText(getString(R.string.posto_fechado));
        } else {
            loadJustifications();
        }

        // Requires the record's station model to be non-null.
        tvStation.setText( fotoModel.getStationModel().getName());

    }

    /**
     * For each faixa with a path, an empty justification list hides that faixa's block; otherwise
     * its motives are joined with ", ", so motives X and Y become "X, Y". A faixa without a path
     * is left alone because its layout is already hidden, while the main block is always
     * evaluated.
     */
    private void loadJustifications() {

        //Justifications da faixa principal
        if (fotoModel.getFaixaPath() != null) {
            if (fotoModel.getJustificationsFaixa1().isEmpty()) {
                layoutJustificationFaixa1.setVisibility(View.GONE);
            } else {
                ArrayList<String> justArray = new ArrayList<>();
                List<JustificationModel> lista = fotoModel.getJustificationsFaixa1();
                for (JustificationModel justModel : lista) {
                    justArray.add(justModel.getMotive());
                }
                String justification = TextUtils.join(", ", justArray);
                tvJustFaixa1.setText(justification);
            }
        }

        //Justification da faixa 2
        if (fotoModel.getFaixaPath2() != null) {
            if (fotoModel.getJustificationsFaixa2().isEmpty()) {
                layoutJustificationFaixa2.setVisibility(View.GONE);
            } else {
                ArrayList<String> justArray = new ArrayList<>();
                List<JustificationModel> lista = fotoModel.getJustificationsFaixa2();
                for (JustificationModel justModel : lista) {
                    justArray.add(justModel.getMotive());
                }
                String justification = TextUtils.join(", ", justArray);
                tvJustFaixa2.setText(justification);
            }
        }

        //Justification da faixa 3
        if (fotoModel.getFaixaPath3() != null) {
            if (fotoModel.getJustificationsFaixa3().isEmpty()) {
                layoutJustificationFaixa3.setVisibility(View.GONE);
            } else {
                ArrayList<String> justArray = new ArrayList<>();
                List<JustificationModel> lista = fotoModel.getJustificationsFaixa3();
                for (JustificationModel justModel : lista) {
                    justArray.add(justModel.getMotive());
                }
                String justification = TextUtils.join(", ", justArray);
                tvJustFaixa3.setText(justification);
            }
        }

        if (fotoModel.getJustifications().isEmpty()) {
            layoutJustification.setVisibility(View.GONE);
        } else {
            ArrayList<String> justArray = new ArrayList<>();
            List<JustificationModel> lista = fotoModel.getJustifications();

            for (JustificationModel justModel : lista) {
                justArray.add(justModel.getMotive());
            }
            String justification = TextUtils.join(", ", justArray);
            tvJustification.setText(justification);
        }
    }
    /**
     * Takes the payload segment after the first dot of the saved token, decodes it with
     * AlterarCadastroPresenter.getJson and parses it into a UserModel to get iat. The saved token
     * must contain a dot: an empty token splits into one element, and the
     * ArrayIndexOutOfBoundsException from webTokens[1] is not among the caught exceptions.
     */
    public boolean isDateFromTokenDivergent(){
        String token= sharedPref.getString("accessToken","");
        // split takes a regular expression, so the dot is escaped to split on literal dots.
        String[] webTokens = token.split("\\.");
        try {
            String payloadString = AlterarCadastroPresenter.getJson(webTokens[1]);
            Gson g = new Gson();
            UserModel user = g.fromJson(payloadString,UserModel.class);
            // Example: iat 1,700,090,000 against a photo time of 1,700,000,000,000 ms gives
            // 1,700,000,000 s and a difference of 90,000, past the one-day limit, so the result is
            // true; a difference of exactly 86,400 is still false.
            double iat=user.getIat();
            // Positive when iat is later than the photo's time, in seconds like iat; negative when
            // it is earlier.
            double difTime=iat-fotoModel.getData().getTime()/1000;
            // More than one day (in seconds) apart in either direction
            if(difTime>86400.0 || difTime<-86400.0 ){
                return true;
            }else{
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure from getJson counts as no divergence.
            return false;
        }
    }
}
