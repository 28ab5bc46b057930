/*
 * Lists the saved videos from the database, as a vertical list or a grid, and maps a single tap on
 * a row to edit, share, remove, details, play or cancel. The selected file name and path, the
 * operation code and the layout choice live in public static fields, so they survive this activity
 * being finished and restarted and can be read by FormVideo. Removal deletes the entry by its path
 * and relaunches this screen to reread the table. Switching the layout from the menu also works by
 * flipping the static flag and restarting. onStart picks the entry slide from MainActivity's flag,
 * and finish and back set MainActivity's requiereAnimacion for its return slide.
 */
package renriro.smartopic_directory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import renriro.smartopic_directory.Componentes.Admob_Ads;
import renriro.smartopic_directory.Componentes.Lists.videosRecyclerViewAdapter;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ExecDbProcessVideo;

public class ActivityVideos extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Chosen in prepareRecyclerView from switchViewList: a LinearLayoutManager or a
     * GridLayoutManager.
     */
    private RecyclerView.LayoutManager manager;


    ArrayList<ItemVideos> listVideos;
    TextView tvSinElementos;

    //Video seleccionado y operacion en curso
    public static boolean switchViewList;
    /**
     * vidSeleccionado holds the file name shown in messages; rutaVidSeleccionado holds the full
     * path used to share, play and remove.
     */
    public static String vidSeleccionado, rutaVidSeleccionado;
    /**
     * Codes set by this screen: 1 add, 2 edit, 3 share, 4 remove, 5 details, 6 play, 0 cancel.
     */
    public static int operacion;

    /**
     * True means a single-column list; the default false means a grid.
     */
    public static boolean isSwitchViewList() {
        return switchViewList;
    }

    public static void setSwitchViewList(boolean switchViewList) {
        ActivityVideos.switchViewList = switchViewList;
    }

    public static String getVidSeleccionado() {
        return vidSeleccionado;
    }

    public static void setVidSeleccionado(String vidSeleccionado) {
        ActivityVideos.vidSeleccionado = vidSeleccionado;
    }

    public static String getRutaVidSeleccionado() {
        return rutaVidSeleccionado;
    }

    public static void setRutaVidSeleccionado(String rutaVidSeleccionado) {
        ActivityVideos.rutaVidSeleccionado = rutaVidSeleccionado;
    }

    public static int getOperacion() {
        return operacion;
    }


    public static void setOperacion(int operacion) {
        ActivityVideos.operacion = operacion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        // The permission request is asynchronous, so the list below is loaded whether or not the
        // user has answered yet.
        ShareComponents.verificarPermisoAlmacenamiento(this,this);

        tvSinElementos=findViewById(R.id.tvNingunElementoAgregado);

        listVideos=new ArrayList<>();

        FloatingActionButton floatingActionButton =findViewById(R.id.floatingButtonAdd);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agregarNuevoVideo();
            }
        });
        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agregarNuevoVideo();
            }
        });


        setTitle(R.string.title_activity_videos);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before addOnItemTouchListener below, because it is what assigns recyclerView.
        prepareRecyclerView();

        //Detecta toques simples sobre los elementos de la lista
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            // Only a completed single tap makes mGestureDetector.onTouchEvent return true, so
            // scrolling over rows does not open the dialog.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView RV, MotionEvent e) {
                // Any exception in the handler is printed, and the touch is then not intercepted
                // because control reaches the final return false.
                try {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    //Mapear los elementos del recycler, saber que click se esta presionando

                    if (child != null && mGestureDetector.onTouchEvent(e)) {

                        // The list is read before the position check; for position -1, get throws
                        // and the catch ends the handler with false.
                        final int position = recyclerView.getChildAdapterPosition(child);
                        setVidSeleccionado(listVideos.get(position).getNombreArchivo());
                        setRutaVidSeleccionado(listVideos.get(position).getRuta());
                        //aqui obtener posicion del elemento y mostrar las diferentes opciones:
                        if (position >= 0) {
                            // Options are matched by their text in the click handler, so a renamed
                            // label must be renamed in its equals call too.
                            final CharSequence[] opciones = {"Editar datos","Compartir","Quitar de esta lista","Detalles","Reproducir video", "Cancelar"};
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideos.this);
                            builder.setTitle("Seleccione una opcion");
                            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    if (opciones[i].equals("Editar datos")) {
                                        setOperacion(2);
                                        Intent intent = new Intent(getApplicationContext(), FormVideo.class);
                                        startActivity(intent);
                                    }else if(opciones[i].equals("Compartir"))
                                    {
                                        // ACTION_SEND carries a FileProvider content Uri, and
                                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
                                        // read it.
                                        setOperacion(3);
                                        Intent share = new Intent();

                                        share.setAction(Intent.ACTION_SEND);

                                        share.putExtra(Intent.EXTRA_STREAM, ShareComponents.uriDeArchivo(ActivityVideos.this, getRutaVidSeleccionado()));
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        share.setType("video/*");

                                        // The chooser title is the app name followed by the suffix
                                        // shown here.
                                        startActivity(Intent.createChooser(share, getResources().getText(R.string.app_name) + " - compartir mediante..."));
                                    } else if(opciones[i].equals("Quitar de esta lista"))
                                    {
                                        setOperacion(4);
                                        // The path is the key of the entry to delete; the toast
                                        // shows the file name instead.
                                        ExecDbProcessVideo.eliminarVideo(getRutaVidSeleccionado(),getApplicationContext());
                                        Toast.makeText(getApplicationContext(), "Se elimino de esta lista el video: " + getVidSeleccionado(), Toast.LENGTH_LONG).show();

                                        Intent intent = new Intent(getApplicationContext(), ActivityVideos.class);
                                        // CLEAR_TOP brings the existing list to the top; in the
                                        // standard launch mode it is recreated, and
                                        // prepareRecyclerView reads the table again.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        // Cleared only after the delete call and the toast have
                                        // used them.
                                        setRutaVidSeleccionado(null);
                                        setVidSeleccionado(null);

                                    } else if(opciones[i].equals("Detalles")) {
                                        // Details open the same FormVideo as editing; only the
                                        // operation code differs.
                                        setOperacion(5);
                                        Intent intent = new Intent(getApplicationContext(), FormVideo.class);
                                        startActivity(intent);
                                    }else if(opciones[i].equals("Reproducir video"))
                                    {
                                        setOperacion(6);
                                        ShareComponents.openFile(ActivityVideos.this,getRutaVidSeleccionado());
                                    }    else{
                                        // Cancel, and any unmatched index, resets the operation
                                        // and the path; the file name keeps its value.
                                        setOperacion(0);
                                        setRutaVidSeleccionado(null);
                                        dialogInterface.dismiss();

                                    }

                                }
                            });

                            //Lanza los cuadros de dialogo
                            builder.show();

                            return true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Also reached when the touch is not a tap on a row, so the RecyclerView handles
                // scrolling as usual.
                return false;
            }

            @Override public void onTouchEvent(RecyclerView view, MotionEvent e) {}
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });


    }

    /**
     * Reads the static layout flag each time the activity is created, which is how the restart in
     * onOptionsItemSelected applies a new layout.
     */
    private void prepareRecyclerView() {
        recyclerView = findViewById(R.id.recyclerVideos);

        //Lista o cuadricula; las celdas de la cuadricula miden 108 de ancho
        if (isSwitchViewList()) {
            manager = new LinearLayoutManager(this);
        } else {
            // Columns are the screen width in dp divided by 108, truncated, and at least 1; a 411
            // dp wide screen gives 411 / 108 = 3.8, so 3 columns.
            manager = new GridLayoutManager(this, ShareComponents.calculateNoOfColumns(getApplicationContext(), 108));
        }
        recyclerView.setLayoutManager(manager);
        // listVideos is still empty; the adapter is built from what consultarListaVideos returns.
        adapter = new videosRecyclerViewAdapter(this, ExecDbProcessVideo.consultarListaVideos(this, listVideos));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by the + button and the empty-list message; it sets operation 1 and leaves the
     * selected file values untouched.
     */
    public void agregarNuevoVideo() {
        setOperacion(1);
        startActivity(new Intent(getApplicationContext(), FormVideo.class));
    }

    @Override
    protected void onStart() {
        //ENTRADA Y SALIDA ANIMACION
        if (MainActivity.isAbiertoDesdeMainActivity()) {
            overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
        } else {
            overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // A new Admob_Ads is created on every resume, including the return from the form.
        new Admob_Ads(this,false).mostrarAnuncio();

        // The message reflects the rows loaded when the activity was created, and its click
        // listener opens the add form.
        if (adapter.getItemCount() == 0) {

            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ningun video fijado. Presiona el boton + para agregar uno");
        } else {

            tvSinElementos.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The layout item is titled with the layout the user would switch to, not the current one.
        getMenuInflater().inflate(R.menu.overflow_imagenes, menu);
        if (isSwitchViewList()) {

            menu.findItem(R.id.itemVistaImg).setTitle("Mostrar en cuadricula");
        } else {
            menu.findItem(R.id.itemVistaImg).setTitle("Mostrar en lista");

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each branch flips the flag, finishes, and restarts this activity so prepareRecyclerView
        // picks the new manager. Calling finish also runs the override below and sets
        // MainActivity's requiereAnimacion. Only the branch that goes to the grid adds
        // NO_ANIMATION.
        if (item.getItemId() == R.id.itemVistaImg) {

            if (isSwitchViewList()) {
                setSwitchViewList(false);
                finish();
                Intent intent = new Intent(getApplicationContext(), ActivityVideos.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                setSwitchViewList(true);
                finish();
                Intent intent = new Intent(getApplicationContext(), ActivityVideos.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Every item, including the handled one and the Up button, is also passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Both finish and back raise MainActivity's flag, so its next onResume plays the return
        // slide once.
        MainActivity.setRequiereAnimacion(true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.setRequiereAnimacion(true);
        super.onBackPressed();
    }
}
