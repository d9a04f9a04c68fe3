/*
 * Shows a station photo beside a list of fuel products whose prices come from two OCR readings,
 * one after the other, and then passes the list to a confirmation screen. onCreate loads the photo
 * record through the presenter. It builds one price row for each product of the photo's flag,
 * links each row to the products of the other flags that share its order, and asks for the first
 * reading when the record has no individual prices. Each gotOCRResultModel callback fills either
 * first or second prices by product name, and the adapter is refreshed only after both readings
 * arrive. An invalid token clears the stored tokens and opens login.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel2OCR;
import br.com.obbenia.pesquisapreco.model.RelatedProduct;
import br.com.obbenia.pesquisapreco.model.enumerator.BRProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.IpirangaProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.OtherProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.ShellProducts;
import br.com.obbenia.pesquisapreco.model.listener.ProductType;
import br.com.obbenia.pesquisapreco.presentation.ValidacaoPresenter;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.views.adapters.doubleOcrPriceAdapter;
import br.com.obbenia.pesquisapreco.views.listeners.ValidacaoViewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class ValidacaoOCRActivity extends AppCompatActivity implements ValidacaoViewListener {

    @BindView(R.id.imageViewFotoTotem)
    ImageView fotoTotem;
    @BindView(R.id.rvValidationOCR)
    RecyclerView recyclerView;
    @BindView(R.id.drawer)
    DrawerLayout drawer;

    /**
     * Record id taken from the "fotoModelID" extra set by start; it is also used to delete the
     * sent photo and is passed on to the confirmation screen.
     */
    private String fotoModelID;
    private FotoModel fotoModel;
    private double userLat = 0;
    private double userLng = 0;
    ValidacaoPresenter presenter;

    ProgressDialog progressDialog;
    /**
     * Latest OCR result keyed by product name; it is replaced on every callback.
     */
    private HashMap<String, Double> tokenResultModel;
    /**
     * Rows shown by the adapter and forwarded on send; OCR callbacks change these same objects in
     * place.
     */
    private ArrayList<ProductPriceModel2OCR> listProductPrices;


    doubleOcrPriceAdapter adapter;

    private Boolean isClosed = false;
    /**
     * Together these two flags track reading progress: both are false before any result, only the
     * first is true after one, and both are true after two.
     */
    private Boolean firstOCRFinished = false;
    private Boolean secondOCRFinished = false;

    /**
     * Puts the record id and the gallery flag into the extras, then starts this screen from the
     * caller.
     */
    public static void start(Activity activity, String uid, boolean fromGallery) {
        Intent intent = new Intent(activity, ValidacaoOCRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fotoModelID",uid);
        bundle.putBoolean("fromGallery", fromGallery);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validacao_ocr);
        progressDialog = new ProgressDialog(this);
        // Must follow setContentView so the annotated views exist before fotoTotem and
        // recyclerView are used below.
        ButterKnife.bind(this);

        presenter = new ValidacaoPresenter(this, fotoModelID);

        listProductPrices = new ArrayList<>();
        fotoModelID = getIntent().getStringExtra("fotoModelID");
        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);
        // Without its record there is nothing to review.
        if (fotoModel == null) {
            finish();
            return;
        }
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the image
        // view then shows nothing.
        Bitmap photoBitmap = BitmapFactory.decodeFile(presenter.getPhotoFilePath());
        fotoTotem.setImageBitmap(photoBitmap);
        if(fotoModel != null) {
            userLat = fotoModel.getUserLatitude();
            userLng = fotoModel.getUserLongitude();
            isClosed = fotoModel.getIsClosed();
        }

        // The photo's own flag comes first, so its products become the rows; the other three
        // catalogs only supply related products. A flag other than these four strings builds no
        // rows, so the list stays empty.
        switch (presenter.getPhotoBandeira()) {
            case "BR":
                setupProducts(BRProducts.values(), ShellProducts.values(), IpirangaProducts.values(), OtherProducts.values());
                break;
            case "Shell":
                setupProducts(ShellProducts.values(), IpirangaProducts.values(), BRProducts.values(), OtherProducts.values());
                break;
            case "Ipiranga":
                setupProducts(IpirangaProducts.values(), ShellProducts.values(), BRProducts.values(), OtherProducts.values());
                break;
            case "Outros":
                setupProducts(OtherProducts.values(), BRProducts.values(), ShellProducts.values(), IpirangaProducts.values());
                break;
        }
        // Runs after the rows exist, because OCR results are matched against them by product name.
        loadIndividualPrices();
        // The adapter gets the same list object the callbacks change, and setupAdapter later
        // pushes the update through updateList.
        adapter = new doubleOcrPriceAdapter(listProductPrices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    /**
     * Adds one row per entry of arrays, passing the product text for both name arguments and 0.00
     * for both prices. Every entry of the related catalogs whose getOrder equals the product's
     * order is attached as a RelatedProduct of station and text. Example: with BR first, a BR
     * product of order 2 gets one link for each order-2 entry in the Shell, Ipiranga and Others
     * catalogs.
     */
    private void setupProducts(ProductType[] arrays, ProductType[]... relatedProduct) {
        for (ProductType product : arrays) {
            ProductPriceModel2OCR productPriceModel = new ProductPriceModel2OCR(product.getText(), product.getText(), 0.00, 0.00);
            for (ProductType[] relatedTypes : relatedProduct) {
                for (ProductType relatedType : relatedTypes) {
                    ArrayList<String> idAndOrder = new ArrayList<>();
                    idAndOrder.add(relatedType.getStation());
                    idAndOrder.add(relatedType.getText());

                    if (relatedType.getOrder() == product.getOrder()) {
                        RelatedProduct relatedProduct1 = new RelatedProduct(relatedType.getStation(), relatedType.getText());
                        productPriceModel.getRelatedProducts().add(relatedProduct1);
                    }
                }
            }
            listProductPrices.add(productPriceModel);
        }

    }

    /**
     * Starts OCR only when the record holds no individual prices; otherwise no reading is
     * requested and the rows keep their 0.00 prices. The research id of the record's station is
     * sent as a decimal string.
     */
    private void loadIndividualPrices() {

        if (fotoModel.getIndividualPriceModels().isEmpty()) {
            presenter.sendTokenImages(Integer.toString(fotoModel.getStationModel().getIdPesquisa()));
        }
    }

    @Override
    public void onSuccess() {
        presenter.removePhotoSentFromDevice(fotoModelID);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onInvalidToken(String reason) {
        SharedPreferences.Editor editor = this.getSharedPreferences("tokens", MODE_PRIVATE).edit();
        editor.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
        editor.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
        editor.apply();
        startActivity(new Intent(this, LoginActivity.class));

    }

    @Override
    public void gotOCRResultModel(TokenResultModel ocr) {
        tokenResultModel = ocr.toHashMap();
        // The first reading requests the second; the second fills the second prices.
        secondOCRFinished = firstOCRFinished;
        firstOCRFinished = true;
        // Each row is compared with every key, so a row is only written when its product text
        // equals a result key exactly.
        for(ProductPriceModel2OCR product : listProductPrices) {
            for (String key : tokenResultModel.keySet()) {
                if (product.getProduct().equals(key)) {
                    if (secondOCRFinished) {
                        product.setSecondPrice(tokenResultModel.get(key));
                    } else {
                        product.setFirstPrice(tokenResultModel.get(key));
                    }
                }
            }
        }
        if (!secondOCRFinished) {
            presenter.sendTokenImage(Integer.toString(fotoModel.getStationModel().getIdPesquisa()));
        }
        setupAdapter();
    }

    /**
     * Refreshes only when both readings are in; after the first reading the rows change but the
     * list on screen is not updated.
     */
    private void setupAdapter() {

        if (secondOCRFinished && firstOCRFinished) {
            adapter.updateList(listProductPrices);
        }
    }

    /**
     * Forwards the current rows and record id whether or not both readings have finished.
     */
    @OnClick({R.id.btSend, R.id.imageButtonSalvar})
    void avancar() {
        ConfirmationOCRActivity.start(listProductPrices, this, fotoModelID);
    }

    /**
     * Both back views lead here and behave like the system back button.
     */
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltar() {
        onBackPressed();
    }
}
