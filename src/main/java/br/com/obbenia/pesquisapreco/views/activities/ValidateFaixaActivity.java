/*
 * Shows the photo of one price band ("faixa") from a station survey, fills a price table for it
 * from prices already stored for that band or from an OCR reading requested through the presenter,
 * and lets the user correct prices, add justifications, retake the photo and submit. start passes
 * the photo id and the list of bands still to review. onCreate takes the first of faixa1, faixa2,
 * faixa3 found in that list and removes it, and on submit the shorter list starts a new instance,
 * so the bands are visited in turn until the confirmation screen. listProductPrices is the shared
 * table: setupProducts builds its rows from the station's flag, loadIndividualPrices or
 * setupProductPrice fill in the prices, and PriceAdapter shows and edits them. OCR results, send
 * success or failure and rejected tokens arrive through the listener callbacks, and dialog,
 * observation, photo and crop results arrive through onDialogPositiveClick and onActivityResult.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel;
import br.com.obbenia.pesquisapreco.model.RelatedProduct;
import br.com.obbenia.pesquisapreco.model.enumerator.BRProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.EventsFireBasePPClick;
import br.com.obbenia.pesquisapreco.model.enumerator.IpirangaProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.OtherProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.ShellProducts;
import br.com.obbenia.pesquisapreco.model.listener.ProductType;
import br.com.obbenia.pesquisapreco.presentation.ValidacaoPresenter;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.IndividualPricePostModel;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.utils.FirebaseUtils;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.views.adapters.PriceAdapter;
import br.com.obbenia.pesquisapreco.views.listeners.JustificationEnableListener;
import br.com.obbenia.pesquisapreco.views.listeners.ValidacaoViewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the presenter's view callbacks and the justification dialog's listener, so
 * ValidacaoPresenter and JustificationDialog call back into this instance directly.
 */
public class ValidateFaixaActivity extends FragmentActivity implements JustificationEnableListener, ValidacaoViewListener, JustificationDialog.JustificationDialogListener {


    @BindView(R.id.imageButtonJustificar)
    ImageButton imJustification;

    @BindView(R.id.btReason)
    Button btJustification;

    @BindView(R.id.imageViewFotoTotem)
    ImageView fotoTotem;

    @BindView(R.id.drawer)
    DrawerLayout drawer;

    @BindView(R.id.rvValidation)
    RecyclerView rvValidation;

    /**
     * Request codes matched in onActivityResult; the crop result is matched against CropImage's
     * own code instead.
     */
    final int REQUEST_JUSTIFICATION_CODE = 33;
    final int REQUEST_OBSERVATION_CODE = 222;
    final int REQUEST_NEW_PHOTO = 34;
    /**
     * Static, set by start before the intent is sent, so it holds the last activity that opened
     * this screen, including a previous instance of this same class.
     */
    public static Activity callerActivity;
    /**
     * Product name to price read by OCR for the current band; filled only by gotOCRResultModel and
     * read by setupProductPrice.
     */
    private HashMap<String, Double> tokenResultModel;
    private Map<String, Double> tipoPrecoMap;
    private ArrayList<String> justifications;
    private ArrayList<ProductPriceModel> listProductPrices;
    ArrayList<IndividualPriceModel> individualPriceModels;
    ArrayList<IndividualPricePostModel> individualPricePostModels;
    private int gasStationId = -1;
    ValidacaoPresenter presenter;
    PriceAdapter priceAdapter;
    private int idPostoPesquisa = -1;
    private double userLat = 0.0d;
    private double userLng = 0.0d;
    private String photoBandeira = "";
    private FotoModel fotoModel;
    private String fotoModelID;
    /**
     * OCRreturnedValues turns true once any OCR value is non-zero; fromGallery is only carried
     * over to the next band's instance.
     */
    boolean fromGallery = false, OCRreturnedValues = false, isSecondPhoto = false;
    /**
     * The retaken photo on disk and its URI; savePhotoToDeviceStorage replaces both when a
     * landscape photo is rotated, and the crop reads newPhotoUri.
     */
    private File newPhoto = null;
    Uri newPhotoUri = null;
    AlertDialog dialog = null;
    boolean didFindStation = true;
    /**
     * True when the current band has at least one non-empty justification; isDataValid refuses to
     * submit edited prices while it is false.
     */
    private boolean filledJustification = false;
    private Boolean isClosed = false;
    FirebaseCrashlytics crashlytics;
    /**
     * Bands still to review after this one; the chosen band is removed in onCreate and the rest
     * are passed on to the next instance.
     */
    ArrayList<String> faixasDisponiveis;
    /**
     * One of "faixa1", "faixa2" or "faixa3"; it selects which band's photo, prices and
     * justifications the presenter reads and writes.
     */
    String faixaAtual;
    /**
     * Path of the band photo shown at start; the file is deleted once a cropped replacement has
     * been saved.
     */
    String oldPhotoUri;
    /**
     * Puts the photo id, the gallery flag and the remaining band list into the extras that
     * onCreate reads back under the same keys.
     */
    public static void start(Activity activity, String idPhoto, boolean fromGallery, ArrayList<String> faixas) {
        ValidateFaixaActivity.callerActivity = activity;
        Intent intent = new Intent(activity, ValidateFaixaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fotoModelID", idPhoto);
        bundle.putBoolean("fromGallery", fromGallery);
        bundle.putSerializable("faixas", faixas);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_faixa);
        ButterKnife.bind(this);
        // Extras written by start; the band list is read back as a raw ArrayList and cast.
        fotoModelID = getIntent().getStringExtra("fotoModelID");
        fromGallery = getIntent().getBooleanExtra("fromGallery", false);
        int faixa = 0;
        faixasDisponiveis = (ArrayList) getIntent().getSerializableExtra("faixas");
        Log.i("validacao fromGallery", fromGallery + "");
        crashlytics = FirebaseCrashlytics.getInstance();
        this.presenter = new ValidacaoPresenter(this, fotoModelID);

        // The presenter looks up the survey photo record by its id; the position and closed flag
        // below come from it.
        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);


        if (fotoModel != null) {
            userLat = fotoModel.getUserLatitude();
            userLng = fotoModel.getUserLongitude();
            isClosed = fotoModel.getIsClosed();
        }

        // Checks the bands in a fixed order, so with ["faixa3", "faixa1"] this instance shows
        // faixa1 and faixa3 is left for the next one.
        if (faixasDisponiveis.contains("faixa1")) {
            faixaAtual = "faixa1";
            Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFaixaPath());
            oldPhotoUri = fotoModel.getFaixaPath();
            fotoTotem.setImageBitmap(bitmap);
        } else if (faixasDisponiveis.contains("faixa2")) {
            faixaAtual = "faixa2";
            Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFaixaPath2());
            oldPhotoUri = fotoModel.getFaixaPath2();
            fotoTotem.setImageBitmap(bitmap);
        } else if (faixasDisponiveis.contains("faixa3")) {
            faixaAtual = "faixa3";
            Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFaixaPath3());
            fotoTotem.setImageBitmap(bitmap);
            oldPhotoUri = fotoModel.getFaixaPath3();
        }
        // Removing the chosen band here is what moves the chain forward: the reduced list goes to
        // the next instance on submit.
        faixasDisponiveis.remove(faixaAtual);

        this.tipoPrecoMap = new HashMap<>();
        this.listProductPrices = new ArrayList<>();
        this.individualPriceModels = new ArrayList<>();
        this.photoBandeira = presenter.getPhotoBandeira();

        photoBandeira = presenter.getPhotoBandeira();

        // The station's own flag supplies the rows and the other three flags supply related
        // products; a flag matching none of these cases leaves the table empty.
        switch (photoBandeira) {
            case "BR":
                this.setupProducts(BRProducts.values(), ShellProducts.values(), IpirangaProducts.values(), OtherProducts.values());
                break;
            case "Shell":
                this.setupProducts(ShellProducts.values(), IpirangaProducts.values(), BRProducts.values(), OtherProducts.values());
                break;
            case "Ipiranga":
                this.setupProducts(IpirangaProducts.values(), ShellProducts.values(), BRProducts.values(), OtherProducts.values());
                break;
            case "Outros":
                this.setupProducts(OtherProducts.values(), BRProducts.values(), ShellProducts.values(), IpirangaProducts.values());
                break;
        }
        // The justification button starts disabled and is enabled below only when the band already
        // has saved justifications.
        enableJustification(false);
        // Runs before priceAdapter is created, so when prices are restored here setupAdapter
        // builds an adapter that is then replaced by the one created below over the same list.
        loadIndividualPrices();


        // Maps the band name to an index, 0 to 2, so the switch below can pick the matching
        // justification list.
        switch (faixaAtual) {
            case "faixa1":
                faixa = 0;
                break;
            case "faixa2":
                faixa = 1;
                break;
            case "faixa3":
                faixa = 2;
                break;
        }
        switch (faixa) {
            // the first band and any unknown band use the first band's justifications
            default:
                // Saved justifications count as filled, so a band reopened with existing motives
                // can be sent again without reopening the dialog.
                if (fotoModel.getJustificationsFaixa1() != null
                        && !fotoModel.getJustificationsFaixa1().isEmpty()) {
                    filledJustification = true;
                    enableJustification(true);
                    justifications = new ArrayList<>();
                    for (JustificationModel obj : fotoModel.getJustificationsFaixa1()) {
                        justifications.add(obj.getMotive());
                    }
                }
                break;
            case 1:
                if (fotoModel.getJustificationsFaixa2() != null
                        && !fotoModel.getJustificationsFaixa2().isEmpty()) {
                    filledJustification = true;
                    enableJustification(true);
                    justifications = new ArrayList<>();
                    for (JustificationModel obj : fotoModel.getJustificationsFaixa2()) {
                        justifications.add(obj.getMotive());
                    }
                }
                break;
            case 2:
                if (fotoModel.getJustificationsFaixa3() != null
                        && !fotoModel.getJustificationsFaixa3().isEmpty()) {
                    filledJustification = true;
                    enableJustification(true);
                    justifications = new ArrayList<>();
                    for (JustificationModel obj : fotoModel.getJustificationsFaixa3()) {
                        justifications.add(obj.getMotive());
                    }
                }
                break;

        }
        // The adapter shows listProductPrices; if OCR results arrive later, setupProductPrice
        // replaces this adapter with a new one.
        this.priceAdapter = new PriceAdapter(this);
        priceAdapter.updateList(listProductPrices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvValidation.setLayoutManager(layoutManager);
        rvValidation.setAdapter(priceAdapter);
        rvValidation.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    /**
     * Either restores the band's saved prices into the table or, when none are saved, asks the
     * presenter to OCR the band photo, whose result comes back through gotOCRResultModel.
     */
    private void loadIndividualPrices() {
        FirebaseUtils.logContent(EventsFireBasePPClick.LEITURA_FOTO.getEvent(), this.getLocalClassName(), "Enviando foto faixa para OCR: " + fotoModel.getStationModel().getIdPesquisa());

        switch (faixaAtual) {
            case "faixa1":
                // A band with no price list yet gets an empty RealmList, so the empty check below
                // takes the OCR path.
                if (fotoModel.getIndividualPriceModelsFaixa1() == null) {
                    fotoModel.setIndividualPriceModelsFaixa1(new RealmList<>());
                }
                if (fotoModel.getIndividualPriceModelsFaixa1().isEmpty()) {
                    // The survey id from the station model is sent as a string together with the
                    // band name; the table keeps its zero prices until the OCR callback.
                    presenter.sendTokenImageFaixas(Integer.toString(fotoModel.getStationModel().getIdPesquisa()), faixaAtual);
                } else {
                    // return individualpricemodel to listproductprices
                    for (ProductPriceModel modelo : this.listProductPrices) {
                        for (IndividualPriceModel individualModel : fotoModel.getIndividualPriceModelsFaixa1()) {
                            // Rows are matched by product text against the stored gas type;
                            // setIndividualPriceModels saves getText as the gas type, so a saved
                            // price finds its row again.
                            if (modelo.getProduct().equals(individualModel.getGasType())) {
                                modelo.setPrice(individualModel.getPrice());
                                modelo.setEdited(individualModel.isEdited());
                            }
                        }
                    }
                    // Rebuilds the adapter so the restored prices and edited flags are shown.
                    setupAdapter();
                }
                break;

            case "faixa2":
                if (fotoModel.getIndividualPriceModelsFaixa2() == null) {
                    fotoModel.setIndividualPriceModelsFaixa2(new RealmList<>());
                }
                if (fotoModel.getIndividualPriceModelsFaixa2().isEmpty()) {
                    presenter.sendTokenImageFaixas(Integer.toString(fotoModel.getStationModel().getIdPesquisa()), faixaAtual);
                } else {
                    // return individualpricemodel to listproductprices
                    for (ProductPriceModel modelo : this.listProductPrices) {
                        for (IndividualPriceModel individualModel : fotoModel.getIndividualPriceModelsFaixa2()) {
                            if (modelo.getProduct().equals(individualModel.getGasType())) {
                                modelo.setPrice(individualModel.getPrice());
                                modelo.setEdited(individualModel.isEdited());
                            }
                        }
                    }
                    setupAdapter();
                }
                break;

            case "faixa3":
                if (fotoModel.getIndividualPriceModelsFaixa3() == null) {
                    fotoModel.setIndividualPriceModelsFaixa3(new RealmList<>());
                }
                if (fotoModel.getIndividualPriceModelsFaixa3().isEmpty()) {
                    presenter.sendTokenImageFaixas(Integer.toString(fotoModel.getStationModel().getIdPesquisa()), faixaAtual);
                } else {
                    // return individualpricemodel to listproductprices
                    for (ProductPriceModel modelo : this.listProductPrices) {
                        for (IndividualPriceModel individualModel : fotoModel.getIndividualPriceModelsFaixa3()) {
                            if (modelo.getProduct().equals(individualModel.getGasType())) {
                                modelo.setPrice(individualModel.getPrice());
                                modelo.setEdited(individualModel.isEdited());
                            }
                        }
                    }
                    setupAdapter();
                }
                break;

            // Reached only for a band name other than the three above, and then reads the first
            // band's prices.
            default:
                if (fotoModel.getIndividualPriceModelsFaixa1().isEmpty()) {
                    presenter.sendTokenImageFaixas(Integer.toString(fotoModel.getStationModel().getIdPesquisa()), faixaAtual);
                } else {
                    // return individualpricemodel to listproductprices
                    for (ProductPriceModel modelo : this.listProductPrices) {
                        for (IndividualPriceModel individualModel : fotoModel.getIndividualPriceModelsFaixa1()) {
                            if (modelo.getProduct().equals(individualModel.getGasType())) {
                                modelo.setPrice(individualModel.getPrice());
                                modelo.setEdited(individualModel.isEdited());
                            }
                        }
                    }
                    setupAdapter();
                }
                break;


        }


    }

    /**
     * Builds one row per product of currentProducts, priced at 0 and not edited, and links it to
     * every product in the other arrays that has the same getOrder value. Example: if a BR product
     * and a Shell product both have order 2, a BR station's row for it lists the Shell product as
     * related.
     */
    private void setupProducts(ProductType[] currentProducts, ProductType[]... others) {
        for (ProductType currentType : currentProducts) {
            // Product key and display text are both getText, so OCR keys, saved gas types and
            // adapter edits all refer to this same string.
            ProductPriceModel productPriceModel = new ProductPriceModel(currentType.getText(), currentType.getText(), 0D, false);
            for (ProductType[] productTypes : others) {
                for (ProductType productType : productTypes) {
                    ArrayList<String> relatedProducts = new ArrayList<>();
                    relatedProducts.add(productType.getStation());
                    relatedProducts.add(productType.getText());
                    // Only equal order values relate products across flags; a product with an
                    // order no other flag uses gets no related entries.
                    if (productType.getOrder() == currentType.getOrder()) {
                        RelatedProduct relatedProduct = new RelatedProduct(productType.getStation(), productType.getText());
                        productPriceModel.getRelatedProducts().add(relatedProduct);
                    }
                }
            }
            listProductPrices.add(productPriceModel);
        }
    }

    /**
     * Copies each OCR price onto the row whose product equals the OCR key; keys that match no row
     * are ignored and rows with no key keep 0.
     */
    private void setupProductPrice() {
        for (ProductPriceModel productPriceModel : listProductPrices) {
            for (String str : tokenResultModel.keySet()) {
                if (productPriceModel.getProduct().equals(str)) {
                    productPriceModel.setPrice(tokenResultModel.get(str));
                }
                // Checked for every key on every row, so the flag ends up true if any OCR value is
                // non-zero, wherever it matches.
                if (tokenResultModel.get(str) != 0D) {
                    OCRreturnedValues = true;
                }
            }
        }
        setupAdapter();
    }

    @Override
    public void enableJustification(boolean enable) {
        if (enable) {
            this.btJustification.setAlpha(1f);
            this.imJustification.setAlpha(1f);

            this.btJustification.setEnabled(true);
            this.imJustification.setEnabled(true);
        } else {
            this.btJustification.setAlpha(0.5f);
            this.imJustification.setAlpha(0.5f);

            this.btJustification.setEnabled(false);
            this.imJustification.setEnabled(false);
        }
    }

    /**
     * A new adapter replaces the old one each time; edits kept in the previous adapter's
     * itemsEdited stay with the discarded instance.
     */
    private void setupAdapter() {
        this.priceAdapter = new PriceAdapter(this);
        this.priceAdapter.updateList(this.listProductPrices);
        this.rvValidation.setAdapter(this.priceAdapter);
    }

    // activity for result

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the OCR event for every result, whatever its request code, before the code is
        // checked.
        FirebaseUtils.logContent(EventsFireBasePPClick.LEITURA_FOTO.getEvent(), this.getLocalClassName(), "Foto faixa enviada com sucesso para OCR: " + fotoModel.getStationModel().getIdPesquisa());
        // Any open alert dialog is closed before a result is handled.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The observation screen is opened by showSaveOnGallery after a failed send; saving the
        // observation ends with the success alert.
        if (requestCode == REQUEST_OBSERVATION_CODE) {
            // resultado da observação
            if (resultCode == RESULT_OK) {
                // respondido pelo usuário e botão enviar pressionado
                String result = data.getStringExtra("resultObservation");
                this.presenter.updateObservation(result, fotoModelID);
                showSaveOnGallerySuccessAlert();
            }
        } else if (requestCode == REQUEST_JUSTIFICATION_CODE) {
            // resultado da justificativa
            if (resultCode == RESULT_OK) {
                // respondido pelo usuário e botão enviar pressionado
                justifications = data.getStringArrayListExtra("justifications");
                // An empty list returned by the justification screen clears the filled flag, so
                // edited prices block the submit again.
                if (!justifications.isEmpty()) {
                    filledJustification = true;
                } else {
                    filledJustification = false;
                }
            }

        } else if (requestCode == REQUEST_NEW_PHOTO && resultCode == RESULT_OK) {
            // nova foto
            final ProgressDialog progressDialog = ProgressDialog.show(this, null, "Processando...", true, false);

            // Decoding, rotating and writing the photo run off the main thread; the crop screen is
            // then started back on the UI thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A photo that can't be decoded is not rotated; the crop still opens.
                        Bitmap bitmapFromFile = newPhoto != null ? BitmapFactory.decodeFile(newPhoto.getPath()) : null;
                        if (bitmapFromFile != null) {

                            // A landscape photo, wider than it is tall, is turned 90 degrees so
                            // the crop starts from a portrait image; a portrait or square one is
                            // left as it is.
                            int photoHeight = bitmapFromFile.getHeight();
                            int photoWidth = bitmapFromFile.getWidth();

                            System.out.println("Height " + photoHeight);
                            System.out.println("Width " + photoWidth);
                            System.out.println("Rotaciona ? [" + (photoWidth > photoHeight) + "]");

                            if (photoWidth > photoHeight) {
                                System.out.println("Rotacionando");
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90);

                                // Filtered rotation of the full bitmap; width and height swap, so
                                // 4000x3000 becomes 3000x4000.
                                Bitmap rotated = Bitmap.createBitmap(bitmapFromFile, 0, 0, bitmapFromFile.getWidth(), bitmapFromFile.getHeight(), matrix, true);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so Android ignores the quality argument of 0
                                // here.
                                rotated.compress(Bitmap.CompressFormat.PNG, 0, baos);
                                // Writes the rotated bytes to a new file and points newPhoto and
                                // newPhotoUri at it, so the crop below opens the rotated copy.
                                savePhotoToDeviceStorage(baos.toByteArray());
                                baos.close();
                            }
                        }
                    } catch (IOException e) {
                        crashlytics.recordException(e);
                    }

                    // Runs even after an IOException, so the crop screen still opens with whatever
                    // newPhotoUri holds.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The minimum crop window starts at 70% of the screen, and its height
                            // is then scaled by the photo's width/height ratio. Example: a
                            // 1080x1920 screen gives 756x1344; a 3000x4000 photo has ratio 0.75,
                            // so the height becomes 1008.
                            int width = (int) (getScreenWidth() * 0.7);
                            int height = (int) (getScreenHeight() * 0.7);
                            try {
                                // If the photo can't be loaded, the exception is printed and the
                                // unscaled 70% height is used.
                                Bitmap photoToCrop = MediaStore.Images.Media.getBitmap(getContentResolver(), newPhotoUri);
                                double ratio = (double) photoToCrop.getWidth() / photoToCrop.getHeight();
                                height = (int) (ratio * height);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            progressDialog.dismiss();

                            // Guidelines on, no auto zoom, no flipping and no initial padding; the
                            // result comes back with CropImage's request code.
                            CropImage.activity(newPhotoUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAutoZoomEnabled(false)
                                    .setMinCropWindowSize(width, height)
                                    .setAllowFlipping(false)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .start(ValidateFaixaActivity.this);
                        }
                    });
                }
            });
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result holds the URI of the cropped image, which is shown in the band's
            // image view right away.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Bitmap bitmapFoto = null;
                try {
                    bitmapFoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    fotoTotem.setImageBitmap(bitmapFoto);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The cropped bitmap is saved through PhotoUtil; the listener is called when the
                // file is written.
                PhotoUtil.salvarImagemEmDisco(bitmapFoto, new PhotoUtil.SalvarArquivoListener() {
                    @Override
                    public void terminouSalvarArquivo(String uri) {
                        newPhotoUri = Uri.parse(uri);
                        // Records the new path for this band, then reloads prices, which starts
                        // OCR on the new photo only when the band has no saved prices.
                        presenter.updateFotoFaixa(fotoModelID, uri, faixaAtual);
                        loadIndividualPrices();
                        // The old photo is deleted only after the new one is saved and recorded,
                        // so the band never points at a missing file.
                        File file = new File(oldPhotoUri);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void terminouCarregarArquivo(Bitmap bitmap) {

                    }
                });
            }
        }

    }

    /**
     * Creates a new image file through PhotoUtil, writes the bytes to it and sets newPhotoUri to
     * its file URI; any failure is printed and recorded in Crashlytics, leaving newPhotoUri
     * unchanged.
     */
    private void savePhotoToDeviceStorage(byte[] data) {

        try {
            // create a new file on the device to be stored
            newPhoto = PhotoUtil.createImageFile("CAMERA");
            // create a FileOutputStream to write data to the new file
            FileOutputStream fos = new FileOutputStream(newPhoto);
            // write bytes to the newly created file
            fos.write(data);
            // flush and close the file
            fos.flush();
            fos.close();
            newPhotoUri = Uri.fromFile(newPhoto);
            Bitmap bitmapFromFile = BitmapFactory.decodeFile(newPhoto.getPath());
            bitmapFromFile.describeContents();

        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.recordException(e);
        }
    }

    // fim activity for result

    @OnClick({R.id.imageButtonSend, R.id.btSend})
    public void enviarButtonClicked() {
        // Nothing is saved or opened when validation fails; isDataValid has already shown the
        // reason.
        if (isDataValid()) {
            setIndividualPriceModels();
            saveInfo();
            // Prices and justifications are stored for this band first, then the next band opens
            // with the reduced list; after the last band the confirmation screen opens.
            if (!faixasDisponiveis.isEmpty()) {
                ValidateFaixaActivity.start(ValidateFaixaActivity.this, fotoModelID, fromGallery, faixasDisponiveis);
            } else {
                ConfirmationResearchActivity.start(ValidateFaixaActivity.this, fotoModelID);
            }

        }
    }

    @OnClick({R.id.imageButtonJustificar, R.id.btReason})
    void reasonButtonClicked() {
        // Blank motives are dropped before the dialog opens; a null list is passed to the dialog
        // as null.
        if (this.justifications != null) {
            this.justifications.removeAll(Collections.singleton(""));
        }
        FragmentManager fm = getSupportFragmentManager();
        JustificationDialog justificationDialog = JustificationDialog.newInstance(justifications, true);
        justificationDialog.show(fm, "justificarFaixa");
    }

    // region Justification Dialog

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, ArrayList<String> list) {
        // Copies the dialog's list and strips blank entries, so a list holding only blanks leaves
        // the flag false.
        this.justifications = new ArrayList<>(list);
        this.justifications.removeAll(Collections.singleton(""));
        if (!justifications.isEmpty()) {
            filledJustification = true;
        } else {
            filledJustification = false;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    @Override
    public void onSuccess() {
        // On a successful send the presenter removes the photo from the device before the success
        // alert appears.
        presenter.removePhotoSentFromDevice(fotoModelID);
        showSendSuccessAlert();
    }

    @Override
    public void onError(String message) {
        // On failure the prices and justifications are still saved locally, then the user is told
        // the survey will be kept in the gallery.
        setIndividualPriceModels();
        saveInfo();
        showSaveOnGallery();
    }

    /**
     * A price in itemsEdited overrides the row's price, and the edited flag is set when the row is
     * marked edited, as a restored edit is, or the product has an entry there. Zero prices are
     * left out. Example: row 5.49 edited to 5.59 gives 5.59 marked edited. A row at 0 with no
     * edit is omitted.
     */
    private void setIndividualPriceModels() {
        individualPriceModels = new ArrayList<IndividualPriceModel>();
        for (ProductPriceModel productPriceModel : this.priceAdapter.items) {
            String productName = productPriceModel.getText();
            Double productPrice = productPriceModel.getPrice();
            Double editedPrice = this.priceAdapter.itemsEdited.get(productName);
            if (editedPrice != null && !productPrice.equals(editedPrice)) {
                productPrice = this.priceAdapter.itemsEdited.get(productName);
            }
            // Zero prices, whether never filled or cleared, are not stored for the band.
            if (productPrice != 0D) {
                individualPriceModels.add(new IndividualPriceModel(productPriceModel.getText(), productPrice, productPriceModel.isEdited() || this.priceAdapter.itemsEdited.containsKey(productName)));
            }
        }


    }

    /**
     * Both the prices and the justifications are stored under the photo id for the current band
     * only.
     */
    private void saveInfo() {
        presenter.updatePriceTableFaixas(individualPriceModels, fotoModelID, faixaAtual);
        presenter.updateJustificationsFaixa(justifications, fotoModelID, faixaAtual);
    }

    /**
     * A row counts as edited only through its own isEdited flag; any edited row requires a
     * justification.
     */
    private boolean isDataValid() {
        boolean needJustification = false;
        for (ProductPriceModel productPriceModel : this.priceAdapter.items) {
            String productName = productPriceModel.getText();
            Double productPrice = productPriceModel.getPrice();
            Double editedPrice = this.priceAdapter.itemsEdited.get(productName);

            if (productPriceModel.isEdited()) {

                needJustification = true;
            }
        }
        // Checks run in order (no price, a price below R$ 1,000, missing justification) and only
        // the first failing one is shown.
        if (this.priceAdapter.isEmpty()) {
            DialogUtils.showNeutralDialog(this, "", "Pelo menos um dos campos de valor deve estar preenchido.");
            return false;
        } else if (!this.priceAdapter.isValidToSend()) {
            DialogUtils.showNeutralDialog(this, "", "Você não pode enviar um produto com preço menor que R$ 1,000.");
            return false;
        } else if (needJustification && !this.filledJustification) {
            DialogUtils.showNeutralDialog(this, "", "Você precisa preencher uma justificativa pela alteração dos valores acima.");
            return false;
        }

        return true;
    }

    @Override
    public void onInvalidToken(String string) {
        // Blanks both stored tokens in the "tokens" preferences before opening the login screen.
        SharedPreferences sharedPreferences = getSharedPreferences("tokens", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
        editor.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
        editor.apply();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void gotOCRResultModel(TokenResultModel tokenResultModel) {
        // The OCR result is turned into a name-to-price map and applied to the table at once.
        this.tokenResultModel = tokenResultModel.toHashMap();
        setupProductPrice();
    }

    private void showSendSuccessAlert() {
        // Not cancellable, so closing it is the only way out, which returns to the main screen
        // with FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("Pesquisa enviada com sucesso.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PrincipalActivity.start(ValidateFaixaActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                })
                .create();
        mDialog.show();
    }

    void showSaveOnGallery() {
        // Its button opens the observation screen with REQUEST_OBSERVATION_CODE, whose result
        // onActivityResult handles.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("Envio dos preços falhou, os dados serão salvos automaticamente na sua galeria para envio posterior.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ObservationActivity.start(ValidateFaixaActivity.this, REQUEST_OBSERVATION_CODE);
                    }
                })
                .create();
        mDialog.show();
    }

    private void showSaveOnGallerySuccessAlert() {
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setMessage("Imagem salva com sucesso.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PrincipalActivity.start(ValidateFaixaActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                })
                .create();
        mDialog.show();
    }

    @OnClick({R.id.ib_fechar_validar, R.id.btVoltar})
    public void voltar() {
        // Both close buttons act as the system back button.
        onBackPressed();
    }


    /**
     * Size in pixels of the default display, read fresh on each call; used for the minimum crop
     * window.
     */
    private int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        return screenWidth;
    }

    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        return screenHeight;
    }

}
