package renriro.smartopic_directory;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import renriro.smartopic_directory.Datos.ExecDbProcessEnlace;
import renriro.smartopic_directory.Entidades.Enlaces;

/**
 * Form for a link, with three modes picked by ActivityEnlaces.getOperacion(): 1 adds a new link, 2
 * edits the selected one and 5 shows it read-only. Any other value closes the screen. Field values
 * are also mirrored into the static fields of Enlaces, which the checks and the back handling
 * read.
 */
public class FormEnlace extends AppCompatActivity {

    /**
     * Static so that retornarEnlaceObtenido can write a URL into this field from another screen.
     * It holds whichever view the latest onCreate found.
     */
    public static EditText campoUrl;
    EditText campoTitulo, campoDescripcion;
    Button btnGuardarEditar;
    TextView lblTitulo, lblTituloFocus,
             lblUrl, lblUrlFocus,
             lblDescripcion, lblDescripcionFocus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_enlace);

        //Activa el boton de devolver en el actionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Portrait only, so the activity is not rebuilt by rotation while the floating labels and
        // the Enlaces values are in use.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Variables con los componentes del formulario
        campoTitulo = findViewById(R.id.txtTitulo);
        campoUrl = findViewById(R.id.txtLink);
        campoDescripcion = findViewById(R.id.txtDescripcion);
        btnGuardarEditar = findViewById(R.id.btnGuardar);

        //Carga los components de los label del formulario que se muestan cuando
        //el usuario ingresa datos en el campo y se enfoca a otro.
        lblTitulo = findViewById(R.id.labelTitulo);
        lblTituloFocus = findViewById(R.id.labelTituloFocus);
        lblUrl = findViewById(R.id.labelUrl);
        lblUrlFocus = findViewById(R.id.labelUrlFocus);
        lblDescripcion = findViewById(R.id.labelDescripcion);
        lblDescripcionFocus = findViewById(R.id.labelDescripcionFocus);

        //Si se trata de una operacion para agregar un nuevo enlace nos aseguramos
        //de cambiar el titulo de la activity y el texto del boton para guardar.
        if (ActivityEnlaces.getOperacion() == 1) {
            setTitle("Agregar nuevo enlace...");

            //Hace foco sobre el primer campo cuando se carga el formulario
            //Es imporante ponerlo al inicio ya que el focusChangeListner afecta estos estilos
            //pues este se dispara y se activa cuando el focus esta en otro lado
            campoTitulo.requestFocus();

            // The focus listeners are attached only further down, so this first focus does not
            // fire them. The focused label style has to be set here by hand.
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);

            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            btnGuardarEditar.setText("Guardar");

            //Si se trata de una operacion para cambios en un enlace existente lo cargan los datos para poder editalos.
        } else if (ActivityEnlaces.getOperacion() == 2) {
            setTitle("Modificar enlace...");
            // Fills the three fields with the stored link before any TextWatcher is attached, so
            // the load itself does not update Enlaces.
            ExecDbProcessEnlace.consultarEnlace(ActivityEnlaces.getUrlSeleccionada(), getApplicationContext(), campoTitulo, campoUrl, campoDescripcion);

            //Hace foco sobre el campo titulo cuando se carga el formulario
            //Es imporante ponerlo al inicio ya que el focusChangeListner afecta estos estilos
            //pues este se dispara y se activa cuando el focus esta en otro lado
            campoTitulo.requestFocus();

            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);

            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            btnGuardarEditar.setText("Guardar cambios");

            //Si se trata de una operacion para consultar un enlace existente lo cargan los datos para poder consultarlos.
        } else if (ActivityEnlaces.getOperacion() == 5) {
            // Read-only mode: the hints are cleared so empty fields show nothing, and the fields
            // are made non-focusable after the one requestFocus below.
            setTitle("Detalles del enlace...");

            //Borra la informacion del hint del campo
            campoTitulo.setHint(null);
            campoUrl.setHint(null);
            campoDescripcion.setHint(null);

            //Agrega un icono al campo url para poder abrir el enlace en un navegador web
            campoUrl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.open_in_new, 0, 0, 0);

            //Ubica el foco en el campo para poder resaltar el border de estilo bd_rectangle
            campoTitulo.requestFocus();

            //Como en estas operaciones no se podran editar los datos, no usamos el label focus.
            lblTituloFocus.setVisibility(View.INVISIBLE);

            //Cambia el fondo del edittext por el que no tiene borde
            campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);

            // Loaded after the icon and the background are set, and before focus is taken away, so
            // the fields still get their values.
            ExecDbProcessEnlace.consultarEnlace(ActivityEnlaces.getUrlSeleccionada(), getApplicationContext(), campoTitulo, campoUrl, campoDescripcion);
            btnGuardarEditar.setText("Aceptar");

            //Bloqueamos la edicion de los campos
            campoTitulo.setFocusable(false);
            campoTitulo.setTextColor(Color.BLACK);
            campoUrl.setFocusable(false);
            campoUrl.setTextColor(Color.BLACK);
            campoDescripcion.setFocusable(false);
            campoDescripcion.setTextColor(Color.BLACK);

        } else {
            //Se muestra el mensaje de error y se cierra la activity
            Toast.makeText(getApplicationContext(), "Elija una operacion valida", Toast.LENGTH_LONG).show();
            finish();
        }


        //Define la accion cuando se pulsa el boton de guardar los cambios o registrar el nuevo enlace
        btnGuardarEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Si se trata de una operacion para agregar un nuevo enlace
                if (ActivityEnlaces.getOperacion() == 1) {
                    // losDatosIngresadosSonCorrectos copies the three fields into Enlaces as a
                    // side effect, and indicarErrores reads those values.
                    losDatosIngresadosSonCorrectos();
                    if (losDatosIngresadosSonCorrectos() && isValidUrl(campoUrl.getText().toString())) {
                        try {
                            // Any exception from the insert is shown as a probable duplicate link.
                            // finish comes before startActivity, and CLEAR_TOP brings the existing
                            // list back to the top instead of stacking a new one.
                            ExecDbProcessEnlace.registrarEnlace(FormEnlace.this, campoTitulo, campoUrl, campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ActivityEnlaces.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormEnlace.this);
                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este enlace esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create();
                            builder.show();
                        }
                    } else {
                        //Si los datos no son correctos, se marcan los errores en los campos.

                        indicarErrores();
                    }

                } //Si se trata de una operacion para modificar un enlace existente
                else if (ActivityEnlaces.getOperacion() == 2) {
                    losDatosIngresadosSonCorrectos();
                    if (losDatosIngresadosSonCorrectos() && isValidUrl(campoUrl.getText().toString())) {

                        //Aca guardas todo y vuelves a la actividad anterior
                        try {
                            // The record is found by the URL that was selected before editing, so
                            // changing the URL field does not change which record is updated.
                            ExecDbProcessEnlace.editarEnlace(ActivityEnlaces.getUrlSeleccionada(), getApplicationContext(), campoTitulo, campoUrl, campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Cambios guardados correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ActivityEnlaces.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormEnlace.this);
                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este enlace esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create();
                            builder.show();
                        }
                    } else {
                        //Si los datos no son correctos, se marcan los errores en los campos.
                        indicarErrores();
                    }

                } //Si se trata de una operacion para consultar un enlace existente
                else if (ActivityEnlaces.getOperacion() == 5) {
                    //Se cierra la activity
                    finish();
                }
            }
        });
        //cada vez que cambia el text guarda en caches el valor
        campoTitulo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps Enlaces.titulo equal to the field on every keystroke, including text set
                // from code such as the trim in the focus listener.
                Enlaces.setTitulo(campoTitulo.getText().toString());
            }
        });

        //cada vez que cambia el text guarda en caches el valor
        campoUrl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same for the link. The whitespace removal in the focus listener calls setText,
                // so it updates this value before that listener's empty check.
                Enlaces.setLink(campoUrl.getText().toString());
            }
        });


        campoUrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press is handled only on release, and only when it lands in the left icon
                // area. The check compares the touch X with the icon width and does not count
                // padding. Other touches return false so the normal EditText handling goes on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //El icono solo existe en la operacion de consulta
                    if(campoUrl.getCompoundDrawables()[0] != null
                            && event.getX() <= campoUrl.getCompoundDrawables()[0].getBounds().width()) {
                        // ATRAPAR AQUI EL TOUCH SOBRE LA IMAGEN :)
                        Intent intent = new Intent(FormEnlace.this,BuscarEnlace.class);
                        startActivity(intent);

                        return true;
                    }
                }
                return false;
            }
        });



        //Mueve el foco a la siguiente etapa de floating hint txt descripcion
        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lblDescripcionFocus.setVisibility(View.VISIBLE);
                    lblDescripcion.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                } else {
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblDescripcionFocus.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });
        //Mueve el foco a la siguiente etapa de floating hint txt link
        campoUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Eliminar los espacios del link si se pasan por error
                String UrlCorregida = campoUrl.getText().toString().trim();
                campoUrl.setText(UrlCorregida.replaceAll("\\s", ""));
                if (!hasFocus) {
                    //Collapse
                    lblUrl.setVisibility(View.VISIBLE);
                    lblUrlFocus.setVisibility(View.INVISIBLE);
                    campoUrl.setBackgroundResource(R.drawable.bg_rectangle_input_field);

                    // An empty link and a malformed link get different messages. A valid link gets
                    // the check icon instead of the error icon.
                    if (Enlaces.getLink().isEmpty()) {
                        campoUrl.setError("Este campo no puede quedar vacio");
                    } else if (!isValidUrl(campoUrl.getText().toString())) {
                        campoUrl.setError("Esta url no es una url valida.");
                    } else {
                        //no hay error
                        campoUrl.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }
                } else {
                    //Expand
                    lblUrlFocus.setVisibility(View.VISIBLE);
                    lblUrl.setVisibility(View.INVISIBLE);
                    campoUrl.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));

                    // While the field has focus, it is not marked as empty. Only text that is
                    // present and not a valid URL shows an error.
                    if (!(isValidUrl(campoUrl.getText().toString())) && Enlaces.getLink().length() > 0) {
                        campoUrl.setError("Esta url no es una url valida.");
                    } else {
                        campoUrl.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }
                }
            }

        });
        //Mueve el foco a la siguiente etapa de floating hint titulo
        campoTitulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Trims the title on every focus change. setText fires the title TextWatcher, and
                // the line below writes the trimmed value into Enlaces again.
                //Eliminar los espacios del titulo si se pasan por error
                String tituloCorregido = campoTitulo.getText().toString().trim();
                campoTitulo.setText(tituloCorregido);
                Enlaces.setTitulo(campoTitulo.getText().toString());
                if (hasFocus) {
                    //Expand
                    lblTituloFocus.setVisibility(View.VISIBLE);
                    lblTitulo.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                } else {
                    //Collapse
                    lblTitulo.setVisibility(View.VISIBLE);
                    lblTituloFocus.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                    // The error shows only when the trimmed title is empty. Text made only of
                    // spaces counts as empty.
                    if (Enlaces.getTitulo().isEmpty() && !hayDatosIngresados(campoTitulo)) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    } else {
                        campoTitulo.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }
                }
            }
        });

    }//Fin del onCreate

    //Devuelve la url marcada en la lista de busqueda de enlaces
    public static void retornarEnlaceObtenido(EditText campoUrl, String urlSeleccionada) {
        //Ponemos en el setText la url del enlace elegido previamente por nosotros en la clase BuscarEnlace
        campoUrl.setText(urlSeleccionada);
    }

    /**
     * Attaches the same expand/collapse label style used in onCreate to any field and label pair.
     * It replaces any focus listener that field already had.
     */
    public void focusActual(final EditText txt, final TextView lblFocus, final TextView lbl) {
        txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lblFocus.setVisibility(View.VISIBLE);
                    lbl.setVisibility(View.INVISIBLE);
                    txt.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                } else {
                    lbl.setVisibility(View.VISIBLE);
                    lblFocus.setVisibility(View.INVISIBLE);
                    txt.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });

    }//Fin del focusActual

    @Override
    protected void onStart() {
        // The transition is set before super.onStart, so it applies to the animation when this
        // screen is shown.
        overridePendingTransition(R.transition.slide_in_left,R.transition.slide_out_left);
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        MainActivity.setAbiertoDesdeMainActivity(false);
        // The three fields are copied first, so the check below sees what is on screen now and not
        // older values in Enlaces.
        Enlaces.setTitulo(campoTitulo.getText().toString());
        Enlaces.setLink(campoUrl.getText().toString());
        Enlaces.setDescripcion(campoDescripcion.getText().toString());
        if (ActivityEnlaces.getOperacion() == 1 || ActivityEnlaces.getOperacion() == 2) {
            // In add or edit mode, leaving is confirmed only if some field has text. Confirming
            // clears the Enlaces values so the next form does not start with them.
            if (!Enlaces.getLink().isEmpty() || !Enlaces.getTitulo().isEmpty() || !Enlaces.getDescripcion().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("¿Desea salir sin guardar el registro que esta en proceso?")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Enlaces.setTitulo("");
                                Enlaces.setLink("");
                                Enlaces.setDescripcion("");
                                finish();
                            }
                        });
                builder.create();
                builder.show();
            } else {
                // In add or edit mode with all fields empty, super.onBackPressed still ends in the
                // overridden finish, so the flag is reset there as well.
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }//Fin del onBackPressed

    @Override
    public void finish() {
        // Every way out of this screen goes through here: the save paths, the dialogs and back. So
        // the MainActivity flag is always reset on exit.
        MainActivity.setAbiertoDesdeMainActivity(false);
        super.finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Trate el clic en el elemento Home del actionBar
        if (item.getItemId() == android.R.id.home) {
            // The action bar Up button uses the same confirm-on-unsaved path as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Devuelve verdadero si hay datos ingresados en el campo referenciado por el edittext correspondiente
    public boolean hayDatosIngresados(EditText campo) {
        boolean dataOk = false;
        // Only checks the raw text, so a field that holds only spaces counts as having data.
        if (!campo.getText().toString().isEmpty()) {
            dataOk = true;
        }
        return dataOk;
    }

    //Indicador para los campos con erroes en el formulario
    public void indicarErrores() {
        //Verificamos para saber que texto mostrar
        losDatosIngresadosSonCorrectos();
        if (!losDatosIngresadosSonCorrectos() || !isValidUrl(campoUrl.getText().toString())) {

            if (Enlaces.getTitulo().isEmpty()) {
                campoTitulo.setError("Este campo no puede quedar vacio");
            } else {
                campoTitulo.setError(null, getResources().getDrawable(R.drawable.ic_good));
            }

            if (Enlaces.getLink().length() == 0 && !isValidUrl(campoUrl.getText().toString())) {
                campoUrl.setError("Este campo no puede quedar vacio");
            } else if (!isValidUrl(campoUrl.getText().toString()) && Enlaces.getLink().length() > 0) {
                // The wording depends on focus: a blurred field says the URL is not valid, and the
                // focused field asks for a valid one.
                if (!campoUrl.hasFocus()) {
                    campoUrl.setError("Esta url no es una url valida.");
                } else {
                    campoUrl.setError("Ingrese una url valida.");
                }
            }
        }

    }//Fin de indicarErrores

    //Verifica si se cargaron los datos necesarios para poder guardar las modificaciones
    public boolean losDatosIngresadosSonCorrectos() {
        // Returns true only when both the title and the link are non-empty. Working through every
        // branch: an empty title gives false, an empty link gives false even after the title sets
        // true, and both empty gives false. The description is never required. It also stores all
        // three fields in Enlaces.
        boolean dataOk = true;
        Enlaces.setTitulo(campoTitulo.getText().toString());
        Enlaces.setLink(campoUrl.getText().toString());
        Enlaces.setDescripcion(campoDescripcion.getText().toString());

        //Si el titulo o la url estan vacios los datos no son correctos
        if ((Enlaces.getTitulo().isEmpty() || Enlaces.getLink().isEmpty())) {
            dataOk = false;
            if (!Enlaces.getTitulo().isEmpty()) {
                dataOk = true;
            }
            if (Enlaces.getLink().isEmpty()) {
                dataOk = false;
            }
        }
        return dataOk;
    }//FIn losDatosIngresadosSonCorrectos

    private boolean isValidUrl(String url) {
        // Lower-cased before matching, so upper-case schemes and hosts are checked the same as
        // lower-case ones. Spaces are not removed here, so callers pass trimmed text where they
        // need to.
        return Patterns.WEB_URL.matcher(url.toLowerCase()).matches();
    }

}//FIn FormEnlace.java
