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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import renriro.smartopic_directory.Componentes.Admob_Ads;
import renriro.smartopic_directory.Componentes.Lists.enlacesRecyclerViewAdapter;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ConexionSqliteOpenHelper;
import renriro.smartopic_directory.Datos.ExecDbProcessEnlace;

/**
 * Screen that lists the saved links and opens an options dialog on tap. The chosen URL and the
 * action code are kept in static fields for FormEnlace and ShareComponents.
 */
public class ActivityEnlaces extends AppCompatActivity {

    TextView tvSinElementos;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager manager;
    private RecyclerView.Adapter adapter;

    ConexionSqliteOpenHelper conn;

    //Variables relacionadas al elemento seleccionado de la lista. Compartir, Borrar, etc.
    public static String urlSeleccionada;
    /**
     * The action codes are the same as on the documents screen: 1 add, 2 edit, 3 share, 4 delete,
     * 5 details, 6 visit, 0 cancel.
     */
    public static int operacion;

    /**
     * Filled in place by consultarListaEnlaces and indexed directly on tap. It must match the
     * adapter's rows.
     */
    ArrayList<ItemEnlaces> listEnlaces;


    public static String getUrlSeleccionada() {
        return urlSeleccionada;
    }

    public static void setUrlSeleccionada(String urlSeleccionada) {
        ActivityEnlaces.urlSeleccionada = urlSeleccionada;
    }

    public static int getOperacion() {
        return operacion;
    }

    public static void setOperacion(int operacion) {
        ActivityEnlaces.operacion = operacion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enlaces);

        tvSinElementos = findViewById(R.id.tvNingunElementoAgregado);
        listEnlaces = new ArrayList<>();

        FloatingActionButton btnAgregarEnlace = findViewById(R.id.floatingButtonAdd);
        btnAgregarEnlace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarEnlaceNuevo(view);
            }
        });

        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarEnlaceNuevo(view);
            }
        });

        //Se configura el título de la actividad y se muestra el boton atras en la barra superior
        setTitle(R.string.title_activity_enlaces);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.recyclerEnlaces);

        //El LinerLayotuManager es el que se encarga de mostrar los elementos verticalmente uno debajo del otro como una lista
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        //Llamado al adaptador y se le envía la lista
        adapter = new enlacesRecyclerViewAdapter(this, ExecDbProcessEnlace.consultarListaEnlaces(this, listEnlaces));

        // Tells the RecyclerView that its own size does not change when items change. Layout work
        // on updates is skipped because of that.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);


        //Se implementan los eventos sobre la lista
        //Se implementa un GestureDetector para poder detectar los eventos en el RecyclerView
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            // Counts only a completed single tap as a selection, so scrolling does not open the
            // dialog.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        //Se implementan las acciones a ejecutar al detectar un evento
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent motionEvent) {
                try{
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                    if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
                        //Obtiene la posición del elemento seleccionado
                        final int selectedItemPosition = recyclerView.getChildAdapterPosition(child);

                        // Read before the >= 0 check. A NO_POSITION (-1) tap throws, the catch
                        // handles it, and no dialog opens.
                        setUrlSeleccionada(listEnlaces.get(selectedItemPosition).getUrl());

                        //Cuando se da click sobre un elemento de lista
                        if(selectedItemPosition >= 0 )
                        {
                            //Las opciones para nuestro diálogo de tipo Array
                            final CharSequence[] opciones={"Editar datos", "Compartir", "Eliminar", "Detalles", "Visitar enlace", "Cancelar"};

                            //Creamos la instancia de nuestro AlertDialog.Builder
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEnlaces.this);

                            //Establecemos un título para nuestro diálogo
                            builder.setTitle("Seleccione una opcion");


                            /**Si quieres hacer el diálogo con un array con las opciones se hace uso de setItems
                             * El parámetro del click indica que opción se escogió**/
                            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choices are matched by label text. Labels and branches have
                                    // to change together.
                                    if(opciones[which].equals("Editar datos"))
                                    {
                                        ActivityEnlaces.setOperacion(2);
                                        Intent intent = new Intent(getApplicationContext(), FormEnlace.class);
                                        startActivity(intent);
                                    }
                                    else if(opciones[which].equals("Compartir"))
                                    {
                                        ActivityEnlaces.setOperacion(3);

                                        //Se comparte el enlace seleccionado
                                        ShareComponents.CompartirUrl(ActivityEnlaces.this, ActivityEnlaces.getUrlSeleccionada(), "Compartiendo enlace...", "Compartir enlace con");
                                    }
                                    else if(opciones[which].equals("Eliminar"))
                                    {
                                        ActivityEnlaces.setOperacion(4);

                                        // Deletion is keyed by URL, so every row that shares this
                                        // URL is removed.
                                        ExecDbProcessEnlace.eliminarEnlace(ActivityEnlaces.getUrlSeleccionada(), getApplicationContext());

                                        Toast.makeText(getApplicationContext(), "Se elimino el enlace: " + ActivityEnlaces.getUrlSeleccionada(), Toast.LENGTH_LONG).show();

                                        //Se redirige a esta misma actividad para actualizar la lista de enlaces
                                        Intent intent = new Intent(getApplicationContext(), ActivityEnlaces.class);
                                        // Recreating the activity with CLEAR_TOP re-runs onCreate,
                                        // which reloads the list from the database.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        // Cleared after the Toast has used the URL in its message.
                                        setUrlSeleccionada(null);
                                    }
                                    else if(opciones[which].equals("Detalles"))
                                    {
                                        ActivityEnlaces.setOperacion(5);
                                        Intent intent = new Intent(getApplicationContext(), FormEnlace.class);
                                        startActivity(intent);
                                    }
                                    else if(opciones[which].equals("Visitar enlace"))
                                    {
                                        ActivityEnlaces.setOperacion(6);

                                        ShareComponents.VisitarUrl(ActivityEnlaces.this, ActivityEnlaces.getUrlSeleccionada());
                                    }
                                    else
                                    {
                                        ActivityEnlaces.setOperacion(0);
                                        setUrlSeleccionada(null);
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
     * The Intent uses the clicked view's context. Operation 1 means a new link.
     */
    public void agregarEnlaceNuevo(View view) {
        ActivityEnlaces.setOperacion(1);
        Intent intent = new Intent(view.getContext(), FormEnlace.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        //Se carga el anuncio al abrir la actividad y al retomarla
        new Admob_Ads(this, false).mostrarAnuncio();

        //Se muestra un Textview cuando no existen elementos en la lista
        if (adapter.getItemCount() == 0){
            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ningun enlace guardado. Presiona el boton + para agregar uno");
        }else{
            tvSinElementos.setVisibility(View.GONE);
        }

        super.onResume();
    }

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

        //Se actualiza el RecyclerView
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        //La animacion de entrada depende de si la actividad fue abierta desde MainActivity
        if(MainActivity.isAbiertoDesdeMainActivity())
            this.overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
        else
            this.overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);

        super.onStart();
    }

    //Creando lista de enlaces para mostrar por defecto
    private ArrayList<ItemEnlaces> getListItemsEnlaces(){
        ArrayList<ItemEnlaces> listItemsEnlaces = new ArrayList<ItemEnlaces>();

        listItemsEnlaces.add(new ItemEnlaces(R.drawable.link, "PelisPlus", "http://www.pelisplus.to"));
        listItemsEnlaces.add(new ItemEnlaces(R.drawable.link, "RepelisPlus", "http://www.repelisplus.tv"));
        listItemsEnlaces.add(new ItemEnlaces(R.drawable.link, "PelisPlus.co", "http://www.pelisplus.co"));
        listItemsEnlaces.add(new ItemEnlaces(R.drawable.link, "HomeCine", "http://www.homeCine.com"));

        return listItemsEnlaces;
    }


}
