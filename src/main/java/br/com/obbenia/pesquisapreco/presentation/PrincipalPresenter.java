/*
 * Drives the main screen: it opens the Realm database, deletes stale image files and records,
 * counts photos, and launches the capture flow. The activity passed in must implement
 * PrincipalViewListener, which receives both counts. onViewCreated shows a blocking progress
 * dialog and removes orphan files; onStart then prunes outdated records and reports the counts,
 * and each count method dismisses the dialog. All Realm work goes through the single instance
 * opened in the constructor, which onDestroy closes, so methods that touch the database should not
 * be called after that.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.PhotoSentModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.views.activities.StepOneActivity;
import br.com.obbenia.pesquisapreco.views.listeners.PrincipalViewListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PrincipalPresenter {

    private Activity activity;
    /**
     * Same object as activity, cast once in the constructor so count callbacks need no recast
     * later.
     */
    private PrincipalViewListener listener;
    private Realm realm;
    private SharedPreferences sharedPref = null;
    /**
     * Editor taken once from sharedPref; values put through it persist only after commit, as
     * addMockImages does.
     */
    private SharedPreferences.Editor spEditor = null;

    /**
     * Shown in onViewCreated and dismissed by the count methods; it is not cancelable, so it
     * blocks the screen until a count arrives.
     */
    private ProgressDialog loadingProgress;

    public PrincipalPresenter(Activity activity) {
        // The catch is aimed at the listener cast below and replaces the bare exception with one
        // naming the activity class.
        try {
            this.activity = activity;
            this.listener = (PrincipalViewListener) activity;

            // Realm.init must run before getInstance; schema version 8 with ClosedAddingMigration
            // lets a database stored under an older schema be upgraded when it is opened.
            Realm.init(activity);
            this.realm = Realm.getInstance(new RealmConfiguration.Builder()
                    .schemaVersion(8L)
                    .migration(new ClosedAddingMigration())
                    .build());

            // getPreferences returns a file private to this activity class, so the mockedImages
            // flag is kept per activity.
            sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
            spEditor = sharedPref.edit();

            loadingProgress = new ProgressDialog(activity);
            loadingProgress.setMessage("Carregando...");
            loadingProgress.setIndeterminate(true);
            loadingProgress.setCancelable(false);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement PrincipalViewListener");
        }
    }

    public void onViewCreated() {
        // Shown before the sweep; the count methods reached from onStart dismiss it.
        loadingProgress.show();

        removePhantomPhotos(activity);
    }

    public void onStart() {
        sharedPref.getBoolean("mockedImages", false);

        // Order matters: old FotoModel rows and their files go first, then stale sent records, so
        // the counts reported next reflect the pruned database.
        removeOldPhotos();

        removeAllPhotosSentNotToday();

        getPhotosNotSentCount();

        getPhotosSentTodayCount();
    }

    /**
     * Seeds demo data: each of three bundled images is decoded and saved through PhotoUtil, then
     * referenced by 30 new FotoModel rows, 90 in all, with one shared file path per image.
     */
    private void addMockImages() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Shared by all three asset reads; each finally block closes it before the next
                // open.
                InputStream is = null;
                AssetManager assetManager = activity.getApplicationContext().getAssets();
                try {
                    is = assetManager.open("ipirangamock.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    final Bitmap resource = BitmapFactory.decodeStream(is);
                    PhotoUtil.salvarImagemEmDisco(resource, new PhotoUtil.SalvarArquivoListener() {
                        @Override
                        public void terminouSalvarArquivo(final String nomee) {
                            // The save callback opens its own Realm instance with the same
                            // configuration instead of using the one passed to the outer
                            // transaction.
                            Realm.init(activity);
                            Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                                    .schemaVersion(8L)
                                    .migration(new ClosedAddingMigration())
                                    .build());
                            // Each iteration commits its own transaction, so one image yields 30
                            // separate writes.
                            for (int i = 0; i < 30; i++) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // A random UUID keeps every primary key distinct, so
                                        // createObject does not collide even though all other
                                        // fields repeat.
                                        String primaryKey = UUID.randomUUID().toString();
                                        FotoModel fotoModel = realm.createObject(FotoModel.class, primaryKey);
                                        fotoModel.setFilePath(nomee);
                                        fotoModel.setObservacao("Ipiranga");
                                        fotoModel.setUserLatitude(-22.902528);
                                        fotoModel.setUserLongitude(-43.183923);
                                        fotoModel.setBandeira("Ipiranga");

                                        fotoModel.setData(new Date());

                                        realm.copyToRealmOrUpdate(fotoModel);
                                    }
                                });
                            }
                        }

                        @Override
                        public void terminouCarregarArquivo(Bitmap b) {

                        }
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                            is = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    is = assetManager.open("shellmock.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    final Bitmap resource = BitmapFactory.decodeStream(is);
                    PhotoUtil.salvarImagemEmDisco(resource, new PhotoUtil.SalvarArquivoListener() {
                        @Override
                        public void terminouSalvarArquivo(final String nomee) {
                            Realm.init(activity);
                            Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                                    .schemaVersion(8L)
                                    .migration(new ClosedAddingMigration())
                                    .build());
                            // The counters here and in the next block run 30 to 59 and 60 to 89
                            // only as numbering; each loop still writes 30 rows.
                            for (int i = 30; i < 60; i++) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        String primaryKey = UUID.randomUUID().toString();
                                        FotoModel fotoModel = realm.createObject(FotoModel.class, primaryKey);
                                        fotoModel.setFilePath(nomee);
                                        fotoModel.setObservacao("Shell");
                                        fotoModel.setUserLatitude(-22.902528);
                                        fotoModel.setUserLongitude(-43.183923);
                                        fotoModel.setBandeira("Shell");

                                        fotoModel.setData(new Date());

                                        realm.copyToRealmOrUpdate(fotoModel);
                                    }
                                });
                            }
                        }

                        @Override
                        public void terminouCarregarArquivo(Bitmap b) {

                        }
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                            is = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    is = assetManager.open("brmock.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    final Bitmap resource = BitmapFactory.decodeStream(is);
                    PhotoUtil.salvarImagemEmDisco(resource, new PhotoUtil.SalvarArquivoListener() {
                        @Override
                        public void terminouSalvarArquivo(final String nomee) {
                            Realm.init(activity);
                            Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                                    .schemaVersion(8L)
                                    .migration(new ClosedAddingMigration())
                                    .build());
                            for (int i = 60; i < 90; i++) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        String primaryKey = UUID.randomUUID().toString();
                                        FotoModel fotoModel = realm.createObject(FotoModel.class, primaryKey);
                                        fotoModel.setFilePath(nomee);
                                        fotoModel.setObservacao("BR");
                                        fotoModel.setUserLatitude(-22.902528);
                                        fotoModel.setUserLongitude(-43.183923);
                                        fotoModel.setBandeira("BR");

                                        fotoModel.setData(new Date());

                                        realm.copyToRealmOrUpdate(fotoModel);
                                    }
                                });
                            }
                        }

                        @Override
                        public void terminouCarregarArquivo(Bitmap b) {

                        }
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The flag is set after the outer transaction has returned; commit writes it
        // synchronously.
        spEditor.putBoolean("mockedImages", true);
        spEditor.commit();
    }

    private void getPhotosSentTodayCount() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Counts every PhotoSentModel row; this equals the photos sent today only because
                // removeAllPhotosSentNotToday runs earlier in onStart.
                int count = realm.where(PhotoSentModel.class).findAll().size();
                listener.gotPhotosSentTodayCount(count);

                // Dismissed here and in getPhotosNotSentCount, which runs first in onStart.
                loadingProgress.dismiss();
            }
        });
    }

    private void removeAllPhotosSentNotToday() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Calendar cl = Calendar.getInstance();
                // Only the DAY_OF_YEAR field is compared, not the year; today is read before the
                // loop because cl is overwritten with each record's date.
                int today = cl.get(Calendar.DAY_OF_YEAR);

                RealmResults<PhotoSentModel> fotos = realm.where(PhotoSentModel.class).findAll();
                for (PhotoSentModel f : fotos) {
                    cl.setTime(f.getDate());
                    // Example: with today on day 150, a record dated day 149 is deleted and one
                    // dated day 150 is kept.
                    if (today != cl.get(Calendar.DAY_OF_YEAR)) {
                        f.deleteFromRealm();
                    }
                }
            }
        });
    }

    private void getPhotosNotSentCount() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only FotoModel rows whose sent field is false are counted; rows removed by
                // removeOldPhotos are already gone by this point.
                int count = realm.where(FotoModel.class).equalTo("sent", false).findAll().size();
                listener.gotPhotosNotSentCount(count);

                loadingProgress.dismiss();
            }
        });
    }

    private void removePhantomPhotos(final Context context) {
        // The Runnable deletes image files by age, using each file's last-modified time.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File[] images = PhotoUtil.listAllImagesFaixas();
                for (File file : images) {

                    long lastCreationDate = file.lastModified();

                    // Age in seconds: a file modified 8 days ago gives 691200, above 648000 (7.5
                    // days), so it is deleted.
                    long tempoDiferenca = (new Date().getTime() - lastCreationDate) / 1000; // segundos :)

                    Log.i("Diferença: ", "" + tempoDiferenca);
                    if (tempoDiferenca > 648000) {
                        file.delete();
                    }
                }

                // Camera images under the app's files directory have a shorter limit of 86400
                // seconds, one day.
                File[] imagesCamera = PhotoUtil.listAllImagesFaixasCamera(context.getFilesDir());
                for (File file : imagesCamera) {

                    long lastCreationDate = file.lastModified();

                    long tempoDiferenca = (new Date().getTime() - lastCreationDate) / 1000; // segundos :)

                    Log.i("Diferença: ", "" + tempoDiferenca);
                    if (tempoDiferenca > 86400) {
                        file.delete();
                    }
                }
            }
        });
        // A newly constructed thread is in state NEW, so the condition holds; run() executes the
        // Runnable on the calling thread, so the file sweep finishes before the transaction below
        // begins.
        if (thread.getState() != Thread.State.RUNNABLE) {
            thread.run();
            Log.i("diferenca thread", " ran t");
        }

        // Deletes files listed by PhotoUtil.listAllImages that no FotoModel row refers to.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FotoModel> listaFotos = realm.where(FotoModel.class).findAll();
                List<File> filesToKeep = new ArrayList<>();
                File[] files = PhotoUtil.listAllImages();

                for (FotoModel f : listaFotos) {
                    File possibleFile = new File(f.getFilePath());
                    for (File file : files) {
                        // A row and a file match by file name only; the File added is built from
                        // the row's stored path, and the next loop keeps a listed file only if
                        // File.equals finds that same path in filesToKeep.
                        if (file.getName().equals(possibleFile.getName())) {
                            filesToKeep.add(possibleFile);
                        }
                    }
                }

                // With no FotoModel rows, filesToKeep is empty and every listed file is deleted.
                for (File file : files) {
                    if (!filesToKeep.contains(file)) {
                        file.delete();
                    }
                }
            }
        });
    }

    private void geCurrentUser() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
            }
        });
    }

    private void removeOldPhotos() {
        //removendo fotos não enviadas anteriores (passado)
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Calendar cl = Calendar.getInstance();
                // today and year are read before the loop because cl is reset to each photo's date
                // inside it.
                int today = cl.get(Calendar.DAY_OF_YEAR);
                int year = cl.get(Calendar.YEAR);

                RealmResults<FotoModel> fotos = realm.where(FotoModel.class).findAll();
                for (FotoModel f : fotos) {
                    if (!f.isSent()) {
                        cl.setTime(f.getData());
                        // Unsent photos from an earlier day, this year or before, lose both their
                        // file and their record; photos taken today are kept.
                        if (year > cl.get(Calendar.YEAR) || (year == cl.get(Calendar.YEAR) && today > cl.get(Calendar.DAY_OF_YEAR))) {
                            // The file is deleted before the row, while getFilePath can still be
                            // read from the managed object.
                            File fila = new File(f.getFilePath());
                            fila.delete();
                            f.deleteFromRealm();
                        }
                    } else {
                        // Sent photos are judged by elapsed time rather than calendar day: one
                        // sent 11 days ago gives 950400 seconds, above 864000, so its file and row
                        // are removed.
                        Date agora = new Date();
                        Date dataImagem = f.getData();
                        Long tempoAgora = agora.getTime();
                        Long tempoData = dataImagem.getTime();
                        // sent photos are kept on disk for ten days
                        if ((tempoAgora - tempoData) / 1000 > 864000L) {
                            File fila = new File(f.getFilePath());
                            fila.delete();
                            f.deleteFromRealm();
                        }
                    }
                }
            }
        });
    }

    public void startImageCaptureActivity(int requestCode) {
        // The request code travels both as the requestCode extra and as the startActivityForResult
        // code, so it reaches StepOneActivity and comes back with the result to this activity.
        Intent i = new Intent(activity, StepOneActivity.class);
        Bundle b = new Bundle();
        b.putInt("requestCode", requestCode);
        i.putExtras(b);
        activity.startActivityForResult(i, requestCode);
        // Called right after starting the activity so the fade animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onDestroy() {
        // Closes the instance opened in the constructor; Realm calls through this presenter fail
        // once it is closed.
        realm.close();
    }
}
