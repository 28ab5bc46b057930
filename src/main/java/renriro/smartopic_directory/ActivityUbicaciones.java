/*
 * Lists the saved locations read from the database in a vertical RecyclerView and turns a single
 * tap on a row into a dialog of actions. The tapped row's coordinates, latitude and longitude, and
 * the chosen operation code, go into public static fields. Each branch sets these before it starts
 * FormUbicacion, so whatever reads the statics sees the current choice. Deleting removes the row
 * by its coordinates and relaunches this screen to reread the table. onStart chooses the entry
 * slide from MainActivity's flag, and finish and back set MainActivity's requiereAnimacion so the
 * home screen plays its return slide.
 */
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
import renriro.smartopic_directory.Componentes.Lists.ubicacionesRecyclerViewAdapter;
import renriro.smartopic_directory.Datos.ExecDbProcessUbicacion;

/**
 * Lista de las ubicaciones guardadas. La ubicacion tocada y la operacion elegida quedan en campos
 * estaticos para FormUbicacion: 1 registrar, 2 editar, 3 eliminar, 4 detalles, 0 cancelar.
 */
public class ActivityUbicaciones extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * The tap handler indexes this list by adapter position, so it relies on the list holding the
     * rows in the order the adapter shows them.
     */
    ArrayList<ItemUbicaciones> listUbicaciones;
    TextView tvSinElementos;

    //Ubicacion seleccionada y operacion en curso
    public static String coordenadas, latitud, longitud;
    /**
     * Static, so the value outlives this instance and keeps the last operation set until something
     * overwrites it.
     */
    public static int operacion;

    public static int getOperacion() {
        return operacion;
    }

    public static void setOperacion(int operacion) {
        ActivityUbicaciones.operacion = operacion;
    }

    public static String getCoordenadas() {
        return coordenadas;
    }

    public static void setCoordenadas(String coordenadas) {
        ActivityUbicaciones.coordenadas = coordenadas;
    }

    public static String getLatitud() {
        return latitud;
    }

    public static void setLatitud(String latitud) {
        ActivityUbicaciones.latitud = latitud;
    }

    public static String getLongitud() {
        return longitud;
    }

    public static void setLongitud(String longitud) {
        ActivityUbicaciones.longitud = longitud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubicaciones);

        tvSinElementos = findViewById(R.id.tvNingunElementoAgregado);
        listUbicaciones = new ArrayList<>();

        FloatingActionButton btnAgregarUbicacion = findViewById(R.id.floatingButtonAdd);
        btnAgregarUbicacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarNuevaUbicacion();
            }
        });
        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agregarNuevaUbicacion();
            }
        });

        setTitle(R.string.title_activity_ubicaciones);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerUbicaciones);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is still empty here; consultarListaUbicaciones receives it and the adapter is
        // built from what that call returns.
        adapter = new ubicacionesRecyclerViewAdapter(this, ExecDbProcessUbicacion.consultarListaUbicaciones(this, listUbicaciones));
        recyclerView.setAdapter(adapter);

        //Detecta toques simples sobre los elementos de la lista
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            // Returning true only for a single tap makes mGestureDetector.onTouchEvent report true
            // on that tap's up event, so a drag or fling over a row does not open the dialog.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // findChildViewUnder gives null over empty space below the last row, and the check
                // below then lets the event through.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mGestureDetector.onTouchEvent(e)) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // getChildAdapterPosition returns -1 (NO_POSITION) for a row that is leaving
                    // or not yet laid out; such taps are ignored.
                    if (position >= 0) {
                        // All three values are stored before the dialog opens, so every option,
                        // including Delete, works on the tapped row.
                        setCoordenadas(listUbicaciones.get(position).getCoordenadas());
                        setLatitud(listUbicaciones.get(position).getLatitud());
                        setLongitud(listUbicaciones.get(position).getLongitud());

                        // The click handler matches options by their text, so renaming a label
                        // here means changing the matching equals call below.
                        final CharSequence[] opciones = {"Editar datos", "Eliminar", "Detalles", "Cancelar"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUbicaciones.this);
                        builder.setTitle("Seleccione una opcion");
                        builder.setItems(opciones, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (opciones[which].equals("Editar datos")) {
                                    // The operation is set before startActivity so the form sees 2
                                    // and not the previous value.
                                    setOperacion(2);
                                    startActivity(new Intent(getApplicationContext(), FormUbicacion.class));
                                } else if (opciones[which].equals("Eliminar")) {
                                    setOperacion(3);
                                    // The coordinates string acts as the key of the row to delete,
                                    // and the toast echoes it.
                                    ExecDbProcessUbicacion.eliminarUbicacion(getCoordenadas(), getApplicationContext());
                                    Toast.makeText(getApplicationContext(), "Se elimino la ubicacion: " + getCoordenadas(), Toast.LENGTH_LONG).show();

                                    //Se vuelve a abrir esta lista para leerla de nuevo
                                    Intent intent = new Intent(getApplicationContext(), ActivityUbicaciones.class);
                                    // With CLEAR_TOP the existing list instance is brought to the
                                    // top; in the standard launch mode it is recreated, and
                                    // onCreate queries the table again without the deleted row.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Cleared only after the toast and the restart have used it.
                                    setCoordenadas(null);
                                } else if (opciones[which].equals("Detalles")) {
                                    setOperacion(4);
                                    startActivity(new Intent(getApplicationContext(), FormUbicacion.class));
                                } else {
                                    // Cancel, and any index not matched above, resets the
                                    // operation to 0 and clears the coordinates; latitude and
                                    // longitude keep the tapped row's values.
                                    setOperacion(0);
                                    setCoordenadas(null);
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                        // Returning true intercepts the gesture, so the rest of it goes to the
                        // empty onTouchEvent below instead of the row's own views.
                        return true;
                    }
                }
                // Not a tap on a row: the RecyclerView keeps the event for scrolling and child
                // clicks.
                return false;
            }

            // Nothing to do after interception, because the dialog is already shown in
            // onInterceptTouchEvent.
            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }

    /**
     * Shared by the + button and the empty-list message; it sets operation 1 and leaves the last
     * tapped row's values in the statics.
     */
    public void agregarNuevaUbicacion() {
        setOperacion(1);
        startActivity(new Intent(getApplicationContext(), FormUbicacion.class));
    }

    @Override
    protected void onStart() {
        // The flag is set by MainActivity's buttons; it chooses the left slide, and otherwise the
        // right slide is used.
        if (MainActivity.isAbiertoDesdeMainActivity()) {
            overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
        } else {
            overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // A new Admob_Ads is created on every resume, so returning from the form also requests an
        // ad.
        new Admob_Ads(this, false).mostrarAnuncio();

        // The count comes from the rows loaded in onCreate, so the message reflects the list as
        // last read from the database.
        if (adapter.getItemCount() == 0) {
            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ninguna ubicacion guardada. Presiona el boton + para agregar una");
        } else {
            tvSinElementos.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // Both finish and back raise MainActivity's flag; its onResume then plays slide_in_right
        // once and resets it.
        MainActivity.setRequiereAnimacion(true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.setRequiereAnimacion(true);
        super.onBackPressed();
    }
}
