package renriro.smartopic_directory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import renriro.smartopic_directory.Componentes.Admob_Ads;
import renriro.smartopic_directory.Componentes.Lists.docsRecyclerViewAdapter;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ExecDbProcessDocumento;

/**
 * Screen that lists the pinned documents and opens an options dialog when a row is tapped. The
 * chosen row is kept in static fields so that FormDocumento and the other screens can read it
 * after this activity starts them.
 */
public class ActivityDocumentos extends AppCompatActivity {

    TextView tvSinElementos;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager manager;
    private RecyclerView.Adapter adapter;


    //Variables relacionadas al elemento seleccionado de la lista. Compartir, Borrar, etc.
    public static int operacion;
    public static String docSeleccionado;
    public static String rutaDocSeleccionado;

    /**
     * Filled in place by consultarListaDocumentos. The taps below index this same list, so it has
     * to stay in step with what the adapter shows.
     */
    ArrayList<ItemDocumentos> listDocumentos;

    public static String getDocSeleccionado() {
        return docSeleccionado;
    }

    public static void setDocSeleccionado(String docSeleccionado) {
        ActivityDocumentos.docSeleccionado = docSeleccionado;
    }

    public static String getRutaDocSeleccionado() {
        return rutaDocSeleccionado;
    }

    public static void setRutaDocSeleccionado(String rutaDocSeleccionado) {
        ActivityDocumentos.rutaDocSeleccionado = rutaDocSeleccionado;
    }

    public static int getOperacion() {
        return operacion;
    }

    public static void setOperacion(int operacion) {
        ActivityDocumentos.operacion = operacion;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);

        //Se solicita el permiso para acceder al almacenamiento
        ShareComponents.verificarPermisoAlmacenamiento(this, this);

        tvSinElementos = findViewById(R.id.tvNingunElementoAgregado);
        listDocumentos = new ArrayList<>();

        FloatingActionButton btnAgregarDoc = findViewById(R.id.floatingButtonAdd);
        btnAgregarDoc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarNuevoDocumento();
            }
        });

        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarNuevoDocumento();
            }
        });


        //Se configura el título de la actividad y se muestra el boton atras en la barra superior
        setTitle(R.string.title_activity_documentos);
        // Assumes the theme provides an action bar. If it does not, this call throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.recyclerDocumentos);

        //El LinerLayotuManager es el que se encarga de mostrar los elementos verticalmente uno debajo del otro como una lista
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        //Llamado al adaptador y se le envía la lista
        adapter = new docsRecyclerViewAdapter(this, ExecDbProcessDocumento.consultarListaDocumentos(this, listDocumentos));

        recyclerView.setAdapter(adapter);


        //Se implementan los eventos sobre la lista
        //Se implementa un GestureDetector para poder detectar los eventos en el RecyclerView
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        //Se implementan las acciones a ejecutar al detectar un evento
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Reacts only when a row is under the finger and the gesture is a completed single
            // tap. Returning true consumes the event.
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent motionEvent) {

                try{
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                    if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {

                        //Obtiene la posición del elemento seleccionado
                        final int selectedItemPosition = recyclerView.getChildAdapterPosition(child);

                        // The list is read before the >= 0 check below. A position of -1 therefore
                        // throws here and is swallowed by the catch, so no dialog is shown.
                        setDocSeleccionado(listDocumentos.get(selectedItemPosition).getNombreArchivo());
                        setRutaDocSeleccionado(listDocumentos.get(selectedItemPosition).getRuta());

                        //Cuando se da click sobre un elemento de lista
                        if(selectedItemPosition >= 0 )
                        {
                            ////Las opciones para nuestro diálogo de tipo Array
                            final CharSequence[] opciones={"Editar datos", "Compartir", "Quitar de esta lista", "Detalles", "Abrir documento", "Cancelar"};

                            //Creamos la instancia de nuestro AlertDialog.Builder
                            final AlertDialog.Builder builder=new AlertDialog.Builder(ActivityDocumentos.this);

                            //Establecemos un título para nuestro diálogo
                            builder.setTitle("Seleccione una opcion");


                            /**Si quieres hacer el diálogo con un array con las opciones se hace uso de setItems
                             * El parámetro del click indica que opción se escogió**/
                            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The branches compare labels, not indices. Changing a label
                                    // in opciones without changing the matching branch sends that
                                    // choice to the cancel branch.
                                    if(opciones[which].equals("Editar datos"))
                                    {
                                        ActivityDocumentos.setOperacion(2);
                                        Intent intent = new Intent(getApplicationContext(), FormDocumento.class);
                                        startActivity(intent);
                                    }
                                    else if(opciones[which].equals("Compartir"))
                                    {
                                        ActivityDocumentos.setOperacion(3);
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_STREAM, ShareComponents.uriDeArchivo(ActivityDocumentos.this, getRutaDocSeleccionado()));
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The wildcard type lets any app that accepts a stream of
                                        // any application type appear in the chooser.
                                        share.setType("application/*");
                                        startActivity(Intent.createChooser(share, getResources().getText(R.string.app_name) + " - compartir mediante..."));

                                    }
                                    else if(opciones[which].equals("Quitar de esta lista"))
                                    {
                                        ActivityDocumentos.setOperacion(4);

                                        // Rows are removed by path, so every row that shares this
                                        // path goes away together.
                                        ExecDbProcessDocumento.eliminarDocumento(getRutaDocSeleccionado(), getApplicationContext());

                                        Toast.makeText(getApplicationContext(), "Se elimino de esta lista el documento: " + getDocSeleccionado(), Toast.LENGTH_LONG).show();

                                        //Se redirige a esta misma actividad para actualizar la lista de documentos
                                        Intent intent = new Intent(getApplicationContext(), ActivityDocumentos.class);
                                        // Restarting with CLEAR_TOP recreates the screen, and
                                        // onCreate re-queries the database. That is how the list
                                        // gets refreshed.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        // The selection is cleared only after the Toast has
                                        // already read the name.
                                        setRutaDocSeleccionado(null);
                                        setDocSeleccionado(null);
                                    }
                                    else if(opciones[which].equals("Detalles"))
                                    {
                                        ActivityDocumentos.setOperacion(5);
                                        Intent intent = new Intent(getApplicationContext(), FormDocumento.class);
                                        startActivity(intent);
                                    }
                                    else if(opciones[which].equals("Abrir documento"))
                                    {
                                        ActivityDocumentos.setOperacion(6);

                                        ShareComponents.openFile(ActivityDocumentos.this, getRutaDocSeleccionado());
                                    }
                                    else
                                    {
                                        ActivityDocumentos.setOperacion(0);
                                        // Only the path is cleared here. The document name stays
                                        // set.
                                        setRutaDocSeleccionado(null);
                                        dialog.dismiss();
                                    }
                                }
                            });

                            //Mostramos el diálogo
                            builder.show();

                            return true;
                        }
                    }
                }catch (Exception e) {
                    // Any failure during the tap is only logged. The touch then returns false and
                    // the event passes on to the list.
                    e.printStackTrace();
                }

                return false;

            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    /**
     * Operation 1 tells FormDocumento to create a new entry.
     */
    public void agregarNuevoDocumento() {
        ActivityDocumentos.setOperacion(1);
        startActivity(new Intent(getApplicationContext(), FormDocumento.class));
    }

    /**
     * Both exit paths set the flag so that MainActivity animates on return. The same flag is set
     * in onBackPressed.
     */
    @Override
    public void finish() {
        //Se indica a MainActivity que aplique la animacion
        MainActivity.setRequiereAnimacion(true);
        super.finish();
    }
    @Override
    public void onBackPressed() {
        //Se indica a MainActivity que aplique la animacion
        MainActivity.setRequiereAnimacion(true);
        super.onBackPressed();
    }


    @Override
    protected void onStart() {

        //La animacion de entrada depende de si la actividad fue abierta desde MainActivity
        if(MainActivity.isAbiertoDesdeMainActivity())
            this.overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
        else
            this.overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);

        super.onStart();
    }

    @Override
    protected void onResume() {
        //Se carga el anuncio al abrir la actividad y al retomarla
        new Admob_Ads(this, false).mostrarAnuncio();

        //Se muestra un Textview cuando no existen elementos en la lista
        if (adapter.getItemCount() == 0){
            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ningun documento fijado. Presiona el boton + para agregar uno");
        }else{
            tvSinElementos.setVisibility(View.GONE);
        }

        super.onResume();
    }

    //Creando lista de documentos para mostrar por defecto
    private ArrayList<ItemDocumentos> getListItemsDocumentos(){
        ArrayList<ItemDocumentos> listItemsDocumentos = new ArrayList<ItemDocumentos>();

        listItemsDocumentos.add(new ItemDocumentos(R.drawable.documentitem, "PelisPlus", "http://www.pelisplus.to", "", ".pdf"));
        listItemsDocumentos.add(new ItemDocumentos(R.drawable.documentitem, "RepelisPlus", "http://www.repelisplus.tv", "", ".pdf"));
        listItemsDocumentos.add(new ItemDocumentos(R.drawable.documentitem, "PelisPlus.co", "http://www.pelisplus.co", "", ".pdf"));
        listItemsDocumentos.add(new ItemDocumentos(R.drawable.documentitem, "HomeCine", "http://www.homeCine.com", "", ".pdf"));

        return listItemsDocumentos;
    }


}
