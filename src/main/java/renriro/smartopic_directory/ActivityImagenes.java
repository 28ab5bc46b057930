/*
 * Shows the user's saved images in a RecyclerView, as a grid or as a single-column list, and lets
 * them add, edit, share, remove, inspect or open an image. A tap on an item records its file name
 * and path in public static fields, then opens a dialog of actions. Each action sets a numeric
 * operation code before starting the next screen or doing its work. Which layout to use is kept in
 * a static flag. Switching layout, or removing an item, restarts this activity, so onCreate builds
 * the list again from the database query.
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
import renriro.smartopic_directory.Componentes.Lists.imagenesRecyclerViewAdapter;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ExecDbProcessImagen;

public class ActivityImagenes extends AppCompatActivity {

    /**
     * Assigned in prepareRecyclerView, which must run before anything else in onCreate touches the
     * list view or the adapter.
     */
    private RecyclerView recyclerView;
    /**
     * The adapter's item count decides in onResume whether the empty-list prompt is shown.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager manager;


    /**
     * Filled through ExecDbProcessImagen.consultarListaImagenes and then indexed by adapter
     * position in the touch handler, so its order must match the order the adapter displays.
     */
    ArrayList<ItemImagenes> listImagenes;
    TextView tvSinElementos;

    //Imagen seleccionada y operacion en curso
    public static boolean switchViewList;
    /**
     * These are static, so the selection and operation code live beyond this instance and are
     * shared by every screen in the process rather than being passed in intents.
     */
    public static String imgSeleccionada, rutaImgSeleccionada;
    public static int operacion;

    /**
     * The flag defaults to false, which gives the grid layout; being static, it survives the
     * finish-and-restart done when the layout is toggled.
     */
    public static boolean isSwitchViewList() {
        return switchViewList;
    }

    public static void setSwitchViewList(boolean switchViewList) {
        ActivityImagenes.switchViewList = switchViewList;
    }

    public static String getImgSeleccionada() {
        return imgSeleccionada;
    }

    public static void setImgSeleccionada(String imgSeleccionada) {
        ActivityImagenes.imgSeleccionada = imgSeleccionada;
    }

    public static String getRutaImgSeleccionada() {
        return rutaImgSeleccionada;
    }

    public static void setRutaImgSeleccionada(String rutaImgSeleccionada) {
        ActivityImagenes.rutaImgSeleccionada = rutaImgSeleccionada;
    }

    public static int getOperacion() {
        return operacion;
    }


    /**
     * Codes as set in this class: 0 cancel, 1 add, 2 edit, 3 share, 4 remove, 5 details, 6 view.
     */
    public static void setOperacion(int operacion) {
        ActivityImagenes.operacion = operacion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagenes);

        // The storage permission is checked before the list of stored images is queried.
        ShareComponents.verificarPermisoAlmacenamiento(this,this);

        tvSinElementos=findViewById(R.id.tvNingunElementoAgregado);

        // A new empty list for each instance, handed to the query so each load starts from
        // nothing.
        listImagenes=new ArrayList<>();

        FloatingActionButton floatingActionButton =findViewById(R.id.floatingButtonAdd);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agregarNuevaImagen();
            }
        });
        // The empty-list prompt doubles as a second entry point to the add flow.
        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agregarNuevaImagen();
            }
        });


        setTitle(R.string.title_activity_imagenes);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come before the touch listener is attached below, because that is where
        // recyclerView gets assigned.
        prepareRecyclerView();

        //Detecta toques simples sobre los elementos de la lista
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView RV, MotionEvent e) {
                // Any exception during the lookup or dialog setup is caught and printed, and the
                // event is then not intercepted.
                try {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    //Mapear los elementos del recycler, saber que click se esta presionando

                    if (child != null && mGestureDetector.onTouchEvent(e)) {

                        // The position is read from the adapter rather than from the child's place
                        // on screen, so it stays correct after scrolling.
                        final int position = recyclerView.getChildAdapterPosition(child);
                        // Name and path are stored before the dialog opens, so whichever option is
                        // chosen later reads the same selection.
                        setImgSeleccionada(listImagenes.get(position).getNombreArchivo());
                        setRutaImgSeleccionada(listImagenes.get(position).getRuta());
                        //aqui obtener posicion del elemento y mostrar las diferentes opciones:
                        if (position >= 0) {
                            // The handler below matches options by their label text, so renaming
                            // an entry here needs the same change in its comparison; "Cancelar"
                            // and any unmatched label fall through to the final else.
                            final CharSequence[] opciones = {"Editar datos","Compartir","Quitar de esta lista","Detalles","Ver imagen", "Cancelar"};
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityImagenes.this);
                            builder.setTitle("Seleccione una opcion");
                            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // FormImagen is started for add, edit and details alike; only
                                    // the static operation code set just before it (1, 2 or 5)
                                    // differs between them.
                                    if (opciones[i].equals("Editar datos")) {
                                        setOperacion(2);
                                        Intent intent = new Intent(getApplicationContext(), FormImagen.class);
                                        startActivity(intent);
                                    }else if(opciones[i].equals("Compartir"))
                                    {
                                        setOperacion(3);
                                        Intent share = new Intent();

                                        share.setAction(Intent.ACTION_SEND);

                                        // The stored path goes out through the app's
                                        // FileProvider, readable by whatever receives the share.
                                        share.putExtra(Intent.EXTRA_STREAM, ShareComponents.uriDeArchivo(ActivityImagenes.this, getRutaImgSeleccionada()));
                                        // Without this flag the receiving app could not open the
                                        // content URI passed in EXTRA_STREAM.
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // Any target that takes an image appears in the chooser.
                                        share.setType("image/*");

                                        // The chooser title is the app name followed by a fixed
                                        // suffix.
                                        startActivity(Intent.createChooser(share, getResources().getText(R.string.app_name) + " - compartir mediante..."));
                                    } else if(opciones[i].equals("Quitar de esta lista"))
                                    {
                                        setOperacion(4);
                                        // The stored path is what identifies the entry passed to
                                        // eliminarImagen.
                                        ExecDbProcessImagen.eliminarImagen(getRutaImgSeleccionada(),getApplicationContext());
                                        Toast.makeText(getApplicationContext(), "Se elimino de esta lista la imagen: " + getImgSeleccionada(), Toast.LENGTH_LONG).show();

                                        // With CLEAR_TOP and the standard launch mode, the running
                                        // instance is closed and a fresh one created, whose
                                        // onCreate queries the list again without the removed
                                        // item.
                                        Intent intent = new Intent(getApplicationContext(), ActivityImagenes.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        // The selection is cleared afterwards so no name or path
                                        // of the removed image stays in the static fields.
                                        setRutaImgSeleccionada(null);
                                        setImgSeleccionada(null);

                                    } else if(opciones[i].equals("Detalles")) {
                                        setOperacion(5);
                                        Intent intent = new Intent(getApplicationContext(), FormImagen.class);
                                        startActivity(intent);
                                    }else if(opciones[i].equals("Ver imagen"))
                                    {
                                        setOperacion(6);
                                        // Opens the file at the stored path through
                                        // ShareComponents rather than going through FormImagen.
                                        ShareComponents.openFile(ActivityImagenes.this,getRutaImgSeleccionada());
                                    }    else{
                                        // Cancelling resets the code to 0 and clears the path; the
                                        // file name is left as it was.
                                        setOperacion(0);
                                        setRutaImgSeleccionada(null);
                                        dialogInterface.dismiss();

                                    }

                                }
                            });

                            //Lanza los cuadros de dialogo
                            builder.show();

                            // Returning true claims the gesture, so the RecyclerView does not also
                            // act on this tap.
                            return true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // False leaves the event to the RecyclerView, so scrolling works as usual.
                return false;
            }

            // Nothing to do here, since the whole tap is handled inside onInterceptTouchEvent.
            @Override public void onTouchEvent(RecyclerView view, MotionEvent e) {}
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });


    }

    /**
     * AQUI SE VA A SETEAR LA INFO DE RECYCLERVIEW
     */
    private void prepareRecyclerView() {
        int columnas;
        // The column count is computed from the context and the value 108; only the grid branch
        // uses it.
        columnas = ShareComponents.calculateNoOfColumns(getApplicationContext(),108);
        recyclerView = findViewById(R.id.recyclerImagenes);

        // Both branches run the same query and build the same adapter; only the layout manager
        // differs.
        if (isSwitchViewList()) {
            manager = new LinearLayoutManager(this); //Pasarle por parametros un Context
            recyclerView.setLayoutManager(manager);

            adapter = new imagenesRecyclerViewAdapter(this, ExecDbProcessImagen.consultarListaImagenes(this,listImagenes));
            recyclerView.setAdapter(adapter);
        } else {
            manager = new GridLayoutManager(this, columnas);
            recyclerView.setLayoutManager(manager);
            adapter = new imagenesRecyclerViewAdapter(this, ExecDbProcessImagen.consultarListaImagenes(this,listImagenes));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Code 1 marks the form as opened for a new image.
     */
    public void agregarNuevaImagen() {
        setOperacion(1);
        startActivity(new Intent(getApplicationContext(), FormImagen.class));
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
        // A new ad helper is created and asked to show an ad on every resume.
        new Admob_Ads(this,false).mostrarAnuncio();

        // Runs on every resume, after onCreate has assigned the adapter; zero items shows the
        // prompt, whose click listener opens the add form.
        if (adapter.getItemCount() == 0) {

            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ninguna imagen fijada. Presiona el boton + para agregar una");
        } else {

            tvSinElementos.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_imagenes, menu);
        // The menu entry is titled with the layout it will switch to, not the one shown now.
        if (isSwitchViewList()) {

            menu.findItem(R.id.itemVistaImg).setTitle("Mostrar en cuadricula");
        } else {
            menu.findItem(R.id.itemVistaImg).setTitle("Mostrar en lista");

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggling flips the static flag, then finishes and relaunches this activity so onCreate
        // rebuilds the list with the other layout manager.
        if (item.getItemId() == R.id.itemVistaImg) {

            if (isSwitchViewList()) {
                setSwitchViewList(false);
                // Calling finish here also runs the override below, which asks MainActivity to
                // animate.
                finish();
                Intent intent = new Intent(getApplicationContext(), ActivityImagenes.class);
                // Only the switch back to the grid suppresses the launch animation; the switch to
                // the list keeps it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                setSwitchViewList(true);
                finish();
                Intent intent = new Intent(getApplicationContext(), ActivityImagenes.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Every item, including the Up arrow enabled in onCreate, still reaches the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Set on both finish and back press, so MainActivity is flagged to animate whichever way
        // this screen closes.
        MainActivity.setRequiereAnimacion(true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.setRequiereAnimacion(true);
        super.onBackPressed();
    }

    //Para la prueba en LA LISTA
    private ArrayList<ItemImagenes> getListItemsImagenes() {
        // Builds a fixed sample list of seventeen items with repeated values, one of them with an
        // empty path.
        ArrayList<ItemImagenes> listaMedia = new ArrayList<ItemImagenes>();
        ItemImagenes item;


        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Video/VID-20180228-WA0000.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150807-WA0007.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);
        item = new ItemImagenes(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-20150725-WA0009.jpg", ".pdf");
        listaMedia.add(item);

        return listaMedia;
    }


}
