/*
 * Shows the prices read from a photo of a station's price board, lets the user review and edit
 * them, and sends or stores the result. onCreate loads the photo model through ValidacaoPresenter
 * and builds one row per product of the station's flag. loadIndividualPrices then either restores
 * stored prices or sends the image for OCR, whose result comes back through gotOCRResultModel.
 * setupAdapter decides whether to show the rows or to demand a new photo; a retake goes through
 * StepOneActivity and the crop library in onActivityResult, then re-enters loadIndividualPrices.
 * Sending validates, saves through the presenter and moves to the next screen, while the
 * presenter's listener callbacks report success, failure or an expired login.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.model.enumerator.BRProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.EventsFireBasePPClick;
import br.com.obbenia.pesquisapreco.model.enumerator.IpirangaProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.OtherProducts;
import br.com.obbenia.pesquisapreco.model.enumerator.ShellProducts;
import br.com.obbenia.pesquisapreco.model.listener.ProductType;
import br.com.obbenia.pesquisapreco.presentation.ValidacaoPresenter;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for the justification controls, for presenter results and for the
 * justification dialog's buttons, so every one of these flows ends in a method of this activity.
 */
public class ValidacaoActivity extends FragmentActivity implements
        JustificationEnableListener,
        ValidacaoViewListener,
        JustificationDialog.JustificationDialogListener{

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.rvValidation)
    RecyclerView rvValidation;

    @BindView(R.id.drawer)
    DrawerLayout drawer;

    @BindView(R.id.btReason)
    Button btJustification;

    @BindView(R.id.imageButtonJustificar)
    ImageButton imJustification;

    @BindView(R.id.imageViewFotoTotem)
    ImageView fotoTotem;

    /**
     * Request codes that onActivityResult dispatches on. REQUEST_NEW_PHOTO never leaves this
     * class: it is only passed by the activity to its own onActivityResult to start the crop step.
     */
    final int REQUEST_JUSTIFICATION_CODE = 33;
    final int REQUEST_OBSERVATION_CODE = 222;
    final int REQUEST_NEW_PHOTO = 34;
    final int REQUEST_CAMERA = 777;
    final int REQUEST_PICTURE_CODE = 26;

    /**
     * True once at least one non-blank justification exists; isDataValid refuses to send edited
     * prices while it is false.
     */
    private boolean filledJustification;

    /**
     * Set by start to the activity that launched this one.
     */
    public static Activity callerActivity;

    /**
     * Rows built by setupProducts, filled from stored prices or OCR, and handed as the list to
     * every PriceAdapter created here.
     */
    private ArrayList<ProductPriceModel> listProductPrices;
    /**
     * Rebuilt by setIndividualPriceModels right before saveInfo writes it to the model.
     */
    ArrayList<IndividualPriceModel> individualPriceModels;
    /**
     * Justification motives; stays null until the model already has some or the justification
     * dialog returns.
     */
    private ArrayList<String> justifications;
    /**
     * Holds "faixa1" to "faixa3" for each non-null strip path of the model; when non-empty,
     * sending continues in ValidateFaixaActivity.
     */
    ArrayList<String> faixasDisponiveis;
    private Map<String, Double> tipoPrecoMap;
    /**
     * OCR result keyed by product text, used by setupProductPrice to fill the row prices.
     */
    private HashMap<String, Double> tokenResultModel;

    ValidacaoPresenter presenter;

    PriceAdapter priceAdapter;
    AlertDialog dialog;

    private String fotoModelID;
    private FotoModel fotoModel;

    /**
     * File path of the last photo returned by StepOneActivity; null until the first retake comes
     * back.
     */
    String modelPath;
    /**
     * Path of the photo file currently in use; after a crop is saved it is deleted and replaced
     * with the new path.
     */
    String oldPhotoUri;

    private double userLat = 0, userLng = 0;

    /**
     * Flag of the photo's station, which chooses which product set forms the rows in onCreate.
     */
    private String photoBandeira = "";
    private Boolean isClosed = false;

    FirebaseCrashlytics crashlytics;

    /**
     * Comes from the intent, and enviarButtonClicked also sets it to true; while true,
     * setupAdapter shows the rows without asking for a new photo.
     */
    boolean fromGallery = false;
    /**
     * Becomes true once any OCR value is non-zero; it stays true for the rest of the activity.
     */
    boolean OCRreturnedValues = false;
    /**
     * True when a stored price was edited or positive, or when the user chose to keep the photo;
     * it also stops setupAdapter from asking for a retake.
     */
    boolean photoAccepted = false;
    /**
     * Incremented for each photo returned by StepOneActivity and decremented when its crop is
     * cancelled, so it counts photos that reached or passed the crop step.
     */
    int countPhotosTaken = 0;
    Uri newPhotoUri = null;

    /**
     * Entry point for callers: stores the caller, passes the model id and the gallery flag as
     * extras, and starts this activity without waiting for a result.
     */
    public static void start(Activity activity, String fotoModelID, boolean fromGallery) {
        callerActivity = activity;
        Intent intent = new Intent(activity, ValidacaoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fotoModelID", fotoModelID);
        bundle.putBoolean("fromGallery", fromGallery);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validacao);

        ButterKnife.bind(this);
        crashlytics = FirebaseCrashlytics.getInstance();

        // Without the extra, fromGallery defaults to false, which enables the retake prompts in
        // setupAdapter.
        fotoModelID = getIntent().getStringExtra("fotoModelID");
        fromGallery = getIntent().getBooleanExtra("fromGallery", false);
        Log.i("validacao fromGallery", fromGallery+"");

        // The presenter gets this activity as its listener, so its results arrive in onSuccess,
        // onError, onInvalidToken and gotOCRResultModel.
        presenter = new ValidacaoPresenter(this,fotoModelID);
        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);

        faixasDisponiveis = new ArrayList<>();

        // The path of the photo on record; a later crop deletes this file once the model points at
        // the new one.
        oldPhotoUri = presenter.getPhotoFilePath();

        // Location, closed state and the available strips are copied only when the model exists;
        // otherwise they keep their defaults.
        if(fotoModel!=null){
            userLat = fotoModel.getUserLatitude();
            userLng = fotoModel.getUserLongitude();
            isClosed = fotoModel.getIsClosed();
            if(fotoModel.getFaixaPath()!=null){
                faixasDisponiveis.add("faixa1");
            }
            if(fotoModel.getFaixaPath2()!=null){
                faixasDisponiveis.add("faixa2");
            }
            if(fotoModel.getFaixaPath3()!=null){
                faixasDisponiveis.add("faixa3");
            }
        }

        // BitmapFactory.decodeFile returns null when the file can't be decoded, and the image view
        // is then left empty.
        Bitmap b = BitmapFactory.decodeFile(presenter.getPhotoFilePath());
        fotoTotem.setImageBitmap(b);

        // Justification starts disabled and is re-enabled below only when the model already holds
        // justifications; as a JustificationEnableListener override it can also be switched by any
        // holder of this listener.
        enableJustification(false);

        tipoPrecoMap = new HashMap<>();

        listProductPrices = new ArrayList<>();
        individualPriceModels = new ArrayList<>();

        photoBandeira = presenter.getPhotoBandeira();

        oldPhotoUri = presenter.getPhotoFilePath();

        // The flag's own products become the rows, and the other three sets only provide related
        // products. For "Shell", the rows come from ShellProducts and each row collects the
        // Ipiranga, BR and other products that have the same order. A flag matching none of the
        // four cases leaves the list empty.
        switch (photoBandeira) {
            case "BR":
                setupProducts(
                        BRProducts.values(),
                        ShellProducts.values(),
                        IpirangaProducts.values(),
                        OtherProducts.values());

                break;
            case "Shell":
                setupProducts(
                        ShellProducts.values(),
                        IpirangaProducts.values(),
                        BRProducts.values(),
                        OtherProducts.values());

                break;
            case "Ipiranga":
                setupProducts(
                        IpirangaProducts.values(),
                        ShellProducts.values(),
                        BRProducts.values(),
                        OtherProducts.values());
                break;
            case "Outros":
                setupProducts(
                        OtherProducts.values(),
                        BRProducts.values(),
                        ShellProducts.values(),
                        IpirangaProducts.values()
                );
                break;
        }

        // Must run after setupProducts, because it fills prices into the rows that setupProducts
        // built.
        loadIndividualPrices();

        // Existing justifications enable the button and count as filled, so an edited price can be
        // sent without reopening the dialog.
        if (fotoModel.getJustifications() != null && !fotoModel.getJustifications().isEmpty()) {
            enableJustification(true);
            filledJustification = true;
            justifications = new ArrayList<>();
            for (JustificationModel j : fotoModel.getJustifications()) {
                justifications.add(j.getMotive());
            }
        }

        // Replaces any adapter that setupAdapter already created during loadIndividualPrices,
        // using the same row list, and then sets up the layout and divider lines.
        priceAdapter = new PriceAdapter(this);
        priceAdapter.updateList(listProductPrices);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvValidation.setLayoutManager(mLayoutManager);
        rvValidation.setAdapter(priceAdapter);
        rvValidation.addItemDecoration(new DividerItemDecoration(this,
                mLayoutManager.getOrientation()));
    }

    /**
     * Disabled controls are dimmed to half opacity and can't be clicked; enabling them restores
     * full opacity.
     */
    @Override
    public void enableJustification(boolean enable) {
        if (enable) {
            btJustification.setAlpha(1f);
            imJustification.setAlpha(1f);
            btJustification.setEnabled(true);
            imJustification.setEnabled(true);
        } else {
            btJustification.setAlpha(0.5f);
            imJustification.setAlpha(0.5f);
            btJustification.setEnabled(false);
            imJustification.setEnabled(false);
        }
    }

    /**
     * With no stored prices, the photo is sent for OCR under the survey id, or "0" without a
     * station, and filling waits for gotOCRResultModel. Otherwise each row whose product equals a
     * stored gasType takes its price and edited flag, and setupAdapter runs right away.
     */
    private void loadIndividualPrices(){
        Log.i("load individual prices", " ");
        if (fotoModel.getIndividualPriceModels().isEmpty()) {
            StationModel stationModel = fotoModel.getStationModel();
            int pesquisaId = stationModel != null ? stationModel.getIdPesquisa() : 0;
            FirebaseUtils.logContent(EventsFireBasePPClick.LEITURA_FOTO.getEvent(), getLocalClassName(),
                    "Enviando para ocr pesquisaId: "+ pesquisaId);

            if (stationModel != null) {
                presenter.sendTokenImage(Integer.toString(stationModel.getIdPesquisa()));
            } else {
                presenter.sendTokenImage("0");
            }
        } else {
            for (ProductPriceModel product : listProductPrices) {
                for (IndividualPriceModel individualPrice : fotoModel.getIndividualPriceModels()) {
                    if (product.getProduct().equals(individualPrice.getGasType())) {
                        product.setPrice(individualPrice.getPrice());
                        product.setEdited(individualPrice.isEdited());
                        // A restored price counts as accepted when it was edited or is above zero:
                        // a row restored at 4.5 sets photoAccepted, so no retake is asked for.
                        // Rows restored at 0 and not edited leave the flag false.
                        if(product.isEdited()||product.getPrice()>0){
                            photoAccepted = true;
                        }
                    }
                }
            }
            setupAdapter();
        }
    }

    /**
     * Builds one row per product of the flag's own set, starting at price 0 and not edited. Every
     * product in the other sets whose getOrder equals the row's order is attached as a
     * RelatedProduct; a row of order 2 collects the order-2 product of each other brand.
     */
    private void setupProducts(ProductType[] thisBand,
                               ProductType[]... others) {
        for (final ProductType productType : thisBand) {
            final ProductPriceModel productPriceModel = new ProductPriceModel(
                    productType.getText(),
                    productType.getText(),
                    0,
                    false);
            for (ProductType[] ob : others) {
                for (ProductType productType1 : ob) {
                    final ArrayList<String> strings = new ArrayList<>();
                    strings.add(productType1.getStation());
                    strings.add(productType1.getText());

                    if (productType1.getOrder() == productType.getOrder()) {
                        RelatedProduct relatedProduct = new RelatedProduct(productType1.getStation(), productType1.getText());
                        productPriceModel.getRelatedProducts().add(relatedProduct);
                    }
                }
            }
            listProductPrices.add(productPriceModel);
        }
    }

    /**
     * Goes through every row against every OCR key and copies the price where the product text
     * equals the key. Any non-zero value in the map sets OCRreturnedValues, even one that matches
     * no row, and setupAdapter then decides what the user sees.
     */
    private void setupProductPrice(){
        for (ProductPriceModel productPriceModel : listProductPrices) {
            for (String key : tokenResultModel.keySet()) {
                if (productPriceModel.getProduct().equals(key)) {
                    productPriceModel.setPrice(tokenResultModel.get(key));
                }
                if(tokenResultModel.get(key)!=0){
                    OCRreturnedValues=true;
                }
            }
        }
        setupAdapter();
    }

    /**
     * Shows the rows at once when the data came from the gallery or the photo was accepted.
     * Otherwise the rows appear only if OCR found a value; with none and no retake yet, a dialog
     * that can't be dismissed forces a new photo. After at least one retake, the user may instead
     * keep the photo, which marks it accepted. The dialog is kept in a field so onActivityResult
     * can dismiss it.
     */
    private void setupAdapter(){
        if(!fromGallery&&!photoAccepted){
            Log.i("photoaccpted fromgalery", photoAccepted+" "+fromGallery);
            if(OCRreturnedValues){
                priceAdapter = new PriceAdapter(this);
                priceAdapter.updateList(listProductPrices);
                rvValidation.setAdapter(priceAdapter);
            }else{
                if(countPhotosTaken<1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("É obrigatória a retirada de uma nova foto.");
                    builder.setPositiveButton("Tirar nova foto", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            takePhoto();
                        }
                    });
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Não foi possível reconhecer os preços. Gostaria de tirar uma nova foto?");
                    builder.setPositiveButton("Tirar nova foto", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            takePhoto();
                        }
                    });
                    builder.setNegativeButton("Manter foto", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id) {
                            priceAdapter = new PriceAdapter(ValidacaoActivity.this);
                            priceAdapter.updateList(listProductPrices);
                            photoAccepted = true;
                            rvValidation.setAdapter(priceAdapter);
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }
            }
        }else{
            priceAdapter = new PriceAdapter(this);
            priceAdapter.updateList(listProductPrices);
            rvValidation.setAdapter(priceAdapter);
        }

    }


    /**
     * Opens the camera step and passes the request code as an extra as well; the returned file
     * path is handled under REQUEST_PICTURE_CODE.
     */
    void takePhoto(){
        Intent i = new Intent(this, StepOneActivity.class);
        Bundle b = new Bundle();
        b.putInt("requestCode", REQUEST_PICTURE_CODE);
        i.putExtras(b);
        startActivityForResult(i,REQUEST_PICTURE_CODE);
    }

    /**
     * Handles results in two separate if chains. The first deals with the camera step, and the
     * second with observation, justification, the new photo and the crop, so the nested call for
     * REQUEST_NEW_PHOTO is picked up by the second chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any pending retake dialog before the result is handled.
        if(dialog !=null){
            dialog.dismiss();
        }
        if(requestCode==REQUEST_PICTURE_CODE){
            if(resultCode== Activity.RESULT_OK){
                modelPath= data.getStringExtra("filePath");
                Intent i = new Intent();
                i.putExtra("path",modelPath);
                // Counted before cropping; a cancelled crop takes it back. The first retake makes
                // the count 1, and cancelling its crop returns it to 0.
                countPhotosTaken++;
                // hand the new photo on to the crop step
                onActivityResult(REQUEST_NEW_PHOTO,Activity.RESULT_OK,i);
            }
        }else if(requestCode==REQUEST_CAMERA){
            // A retake is forced only while no photo path has come back yet, OCR found nothing,
            // and no photo has been counted.
            if(resultCode==Activity.RESULT_FIRST_USER){
                if(modelPath==null){
                    if(!OCRreturnedValues && countPhotosTaken==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("É obrigatória a retirada de uma nova foto.");
                        builder.setPositiveButton("Tirar nova foto", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                takePhoto();
                            }
                        });
                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        }

        // Observation results come from showSaveOnGallery after a failed send; saving the text
        // ends in the success alert and the return to the main screen.
        if (requestCode == REQUEST_OBSERVATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String observation = data.getStringExtra("resultObservation");
                presenter.updateObservation(observation,fotoModelID);
                showSaveOnGallerySuccessAlert();
            }
        } else if (requestCode == REQUEST_JUSTIFICATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                justifications = data.getStringArrayListExtra("justifications");

                // An empty list clears filledJustification, so editing prices again requires a new
                // justification.
                if (!justifications.isEmpty()) {
                    filledJustification = true;
                } else {
                    filledJustification = false;
                }
            }
        } else if (requestCode == REQUEST_NEW_PHOTO && resultCode == Activity.RESULT_OK) {
            newPhotoUri = Uri.parse(data.getStringExtra("path"));

            // The progress dialog can't be cancelled and is dismissed on the UI thread just before
            // the crop screen opens.
            final ProgressDialog dialog = ProgressDialog.show(this,
                    null,
                    "Processando...", true,
                    false);

            // The background task does nothing itself: it only posts the crop launch back to the
            // UI thread, because views and activities must be used there.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ValidacaoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The smallest crop window is 65% of the screen width and 70% of its
                            // height; a 1080x1920 screen gives 702x1344 pixels.
                            int widthCrop = (int) (getScreenWidth() * 0.65);
                            int heightCrop = (int) (getScreenHeight() * 0.7);

                            dialog.dismiss();

                            // The crop library returns its result to this activity under
                            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which the last branch
                            // handles.
                            CropImage.activity(newPhotoUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAutoZoomEnabled(false)
                                    .setMinCropWindowSize(widthCrop, heightCrop)
                                    .setAllowFlipping(false)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .start(ValidacaoActivity.this);
                        }
                    });
                }
            });
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                final ProgressDialog dialog1 = ProgressDialog.show(this, null, null, true, false);
                Bitmap resultBitmap = null;

                try {
                    // Reads the cropped image through the content resolver; an IOException is
                    // recorded in Crashlytics, and the bitmap stays null.
                    resultBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    fotoTotem.setImageBitmap(resultBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    crashlytics.recordException(e);
                }
                // The cropped image is stored first and the model updated, then
                // loadIndividualPrices runs again. When the model holds no stored prices, that
                // sends the new photo to OCR. The file at oldPhotoUri is deleted only after the
                // model points at the new path, which a later retake then replaces.
                String path = saveToInternalStorage(resultBitmap);
                Log.i("path: ", path);
                presenter.updateFoto(fotoModelID, path);
                dialog1.dismiss();
                loadIndividualPrices();
                File oldPhoto = new File(oldPhotoUri);
                if(oldPhoto.exists()){
                    oldPhoto.delete();
                }
                oldPhotoUri = path;
                newPhotoUri = Uri.parse(path);
            }else{
                // A cancelled crop takes back the count added for that photo. If OCR has still
                // found nothing and no photo remains counted, the forced retake dialog appears
                // again.
                countPhotosTaken--;
                if(!OCRreturnedValues && countPhotosTaken==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("É obrigatória a retirada de uma nova foto.");
                    builder.setPositiveButton("Tirar nova foto", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            takePhoto();
                        }
                    });
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Sending requires valid data. fromGallery is set so that later setupAdapter calls don't ask
     * for a retake, and the price list is rebuilt before saveInfo writes it. The flow then goes to
     * strip validation when strips exist, otherwise to confirmation.
     */
    @OnClick({R.id.btSend1, R.id.bt_confirm_2})
    public void enviarButtonClicked() {
        if (isDataValid()) {
            fromGallery=true;
            setIndividualPriceModels();
            saveInfo();

            if (faixasDisponiveis.size() > 0) {
                ValidateFaixaActivity.start(this, fotoModelID, fromGallery, faixasDisponiveis);
            } else {
                ConfirmationResearchActivity.start(this, fotoModelID);
            }
        }
    }

    /**
     * Blank entries are removed before the list is handed to the dialog; a null list is passed on
     * as null.
     */
    @OnClick({R.id.btReason, R.id.imageButtonJustificar})
    void reasonButtonClicked() {
        if(justifications!=null){
            justifications.removeAll(Collections.singleton(""));
        }

        FragmentManager fm = getSupportFragmentManager();
        JustificationDialog dialog = JustificationDialog.newInstance(justifications, false);
        dialog.show(fm, "justificar");
    }

    /**
     * Copies the dialog's list so later changes to this field don't reach the dialog, drops blank
     * entries, and counts the justification as filled only if something remains.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, ArrayList<String> justifications) {
        this.justifications = new ArrayList<>(justifications);
        this.justifications.removeAll(Collections.singleton(""));
        if (!this.justifications.isEmpty()) {
            TextUtils.join(", ", this.justifications);
            filledJustification = true;
        } else {
            filledJustification = false;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {}

    /**
     * After a successful send, the presenter removes the sent photo from the device and a
     * non-cancellable alert leads back to the main screen.
     */
    @Override
    public void onSuccess() {
        presenter.removePhotoSentFromDevice(fotoModelID);
        showSendSuccessAlert();
        FirebaseUtils.logContent(EventsFireBasePPClick.LEITURA_FOTO.getEvent(), this.getLocalClassName(),
                "Foto enviada com sucesso para o OCR pesquisaId: "+ (fotoModel.getStationModel() != null ? fotoModel.getStationModel().getIdPesquisa() : 0));
    }

    /**
     * On a failed send, the current prices and justifications are saved to the model first, and
     * the observation screen is opened afterwards.
     */
    @Override
    public void onError(String message) {
        setIndividualPriceModels();
        saveInfo();
        showSaveOnGallery();
    }

    /**
     * Rebuilds the list from the adapter. A value in itemsEdited, keyed by the row text, overrides
     * the row's price. Zero prices are left out. A row counts as edited when it is marked edited,
     * as a restored edit is, or its text is a key in itemsEdited.
     */
    private void setIndividualPriceModels() {
        individualPriceModels = new ArrayList<>();
        Double costPrice;
        for (ProductPriceModel item : priceAdapter.items) {
            String station = item.getText();
            Double costPriceOld = item.getPrice();
            costPrice = priceAdapter.itemsEdited.get(station);
            if (costPrice != null && !costPriceOld.equals(costPrice)) {
                costPriceOld = priceAdapter.itemsEdited.get(station);
            }
            // Rows priced 0 are dropped. A row at 4.5 whose text maps to 4.7 in itemsEdited is
            // stored at 4.7 and flagged as edited.
            if(costPriceOld!=0){
                individualPriceModels.add(new IndividualPriceModel(item.getText(),
                        costPriceOld,
                        item.isEdited() || priceAdapter.itemsEdited.containsKey(station)));
            }
        }
    }

    /**
     * Writes prices and justifications for the same model id; nothing is saved while the presenter
     * is null.
     */
    private void saveInfo() {
        if (presenter != null) {
            presenter.updatePriceTable(individualPriceModels,fotoModelID);
            presenter.updateJustifications(justifications, fotoModelID);
        }
    }

    /**
     * Checks run in order and the first failure shows its message and stops. At least one value
     * must be filled, no price may be under R$ 1,000, and a row marked edited requires a filled
     * justification.
     */
    private boolean isDataValid() {
        Double costPriceOld;
        Double costPrice;
        boolean modified = false;
        for (ProductPriceModel item : priceAdapter.items) {
            String station = item.getText();
            costPriceOld = item.getPrice();
            costPrice = priceAdapter.itemsEdited.get(station);
            if (item.isEdited()) {
                modified = true;
            }
        }
        if (priceAdapter.isEmpty()) {
            DialogUtils.showNeutralDialog(this, "", "Pelo menos um dos campos de valor deve estar preenchido.");
            return false;
        }
        if (!priceAdapter.isValidToSend()) {
            DialogUtils.showNeutralDialog(this, "", "Você não pode enviar um produto com preço menor que R$ 1,000.");
            return false;
        }

        if (modified && !filledJustification) {
            DialogUtils.showNeutralDialog(this, "", "Você precisa preencher uma justificativa pela alteração dos valores acima.");
            return false;
        }
        return true;
    }

    /**
     * Blanks both stored tokens with apply, which writes in the background, then opens login on
     * top of this activity, which stays in the back stack.
     */
    @Override
    public void onInvalidToken(String message) {
        SharedPreferences.Editor preferences = getSharedPreferences("tokens", Context.MODE_PRIVATE).edit();
        preferences.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
        preferences.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
        preferences.apply();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Converts the OCR result to a map keyed by product text before filling the rows.
     */
    @Override
    public void gotOCRResultModel(TokenResultModel tokenResultModel) {
        this.tokenResultModel =
                tokenResultModel.toHashMap();
        setupProductPrice();
    }

    /**
     * Returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity; the
     * alert can only be closed with its button.
     */
    private void showSendSuccessAlert(){
        new AlertDialog.Builder(this)
                .setMessage("Pesquisa enviada com sucesso.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PrincipalActivity.start(ValidacaoActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Its only button opens the observation screen, and the flow continues in onActivityResult
     * under REQUEST_OBSERVATION_CODE.
     */
    void showSaveOnGallery(){
        new AlertDialog.Builder(this)
                .setMessage("Envio dos preços falhou, os dados serão " +
                        "salvos automaticamente na sua galeria para envio posterior.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ObservationActivity.start(ValidacaoActivity.this, REQUEST_OBSERVATION_CODE);
                    }
                })
                .create()
                .show();
    }

    private void showSaveOnGallerySuccessAlert(){
        new AlertDialog.Builder(this)
                .setMessage("Imagem salva com sucesso.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PrincipalActivity.start(ValidacaoActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both back buttons behave like the system back button.
     */
    @OnClick({R.id.back1, R.id.back2})
    public void voltar(){
        onBackPressed();
    }

    /**
     * Width in pixels of the default display, read each time it is called; it is used only to size
     * the crop window.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Stores the bitmap in the app's private imageDir under a name stamped to the second. Two
     * saves within the same second produce the same name, so the later one overwrites the earlier.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
// path to the app's private app_imageDir directory
        String dateTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory, "NEWFOTO_" + "JPG_" + dateTimeStamp + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
// Use the compress method on the BitMap object to write image to the OutputStream
            Bitmap scaledBitmap = PhotoUtil.scaleImage(bitmapImage, 800, false);
            // PNG is lossless, so Android ignores the quality value of 100.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Rebuilds the same path as mypath from its parts; it is returned even when writing failed
        // in the try block.
        return directory.getAbsolutePath() +"/"+ "NEWFOTO_" + "JPG_" + dateTimeStamp + ".jpg";
    }

}
