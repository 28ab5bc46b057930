/*
 * Runs one form screen for a video record in one of three modes, read from
 * ActivityVideos.getOperacion(): mode 1 picks a file and saves it with registrarVideo, mode 2
 * loads a record with consultarVideo and saves it with editarVideo, and mode 5 shows a loaded
 * record read-only. Field text is copied into static Videos state by text and focus listeners, and
 * the button handler reads it back. In mode 1, onResume opens the system picker until
 * onActivityResult resolves a file path. The selected path comes from ActivityVideos, and
 * onDestroy clears it once the form finishes.
 */
package renriro.smartopic_directory;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import renriro.smartopic_directory.Componentes.FileUtils;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ExecDbProcessVideo;
import renriro.smartopic_directory.Entidades.Videos;

/*
* REGISTRO DE VIDEO*/
public class FormVideo extends AppCompatActivity {

    /**
     * Each field has a resting label and a focus label; the focus listeners show one and hide the
     * other, and pick the matching outline drawable.
     */
    EditText campoTitulo, campoVid, campoDescripcion;
    TextView lblTitulo, lblTituloFocus, lblVid, lblVidFocus, lblDescripcion, lblDescripcionFocus;
    /**
     * Built anew by seleccionarVideo each time the picker opens.
     */
    Intent selectVideo;
    Button btnGuardarEditar;
    /**
     * Becomes true once the picker has returned a file whose path was resolved in
     * onActivityResult; onResume reopens the picker only while this is false.
     */
    private Boolean seSeleccionoVid = false;

    public Boolean getSeSeleccionoVid() {
        return seSeleccionoVid;
    }

    public void setSeSeleccionoVid(Boolean seSeleccionoVid) {
        this.seSeleccionoVid = seSeleccionoVid;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_video);

        // The up arrow reaches onBackPressed through onOptionsItemSelected, so it gets the same
        // unsaved-changes prompt as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        campoTitulo = findViewById(R.id.txtTitulo);
        lblTitulo = findViewById(R.id.labelTitulo);
        lblTituloFocus = findViewById(R.id.labelTituloFocus);
        campoVid = findViewById(R.id.txtVid);
        lblVid = findViewById(R.id.labelVid);
        lblVidFocus = findViewById(R.id.labelVidFocus);
        campoDescripcion = findViewById(R.id.txtDescripcion);
        lblDescripcion = findViewById(R.id.labelDescripcion);
        lblDescripcionFocus = findViewById(R.id.labelDescripcionFocus);
        btnGuardarEditar = findViewById(R.id.btnGuardar);
        // Lets a long description scroll inside its own box.
        campoDescripcion.setMovementMethod(new ScrollingMovementMethod());


        // The mode is static state in ActivityVideos and is read again in the click handler,
        // onResume and onBackPressed, so each of them acts on the value current at that moment.
        if (ActivityVideos.getOperacion() == 1) {

            setTitle("Agregar nuevo video...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            // The focus look is set here by hand because requestFocus runs before the focus
            // listener is registered further down, so the listener does not fire for this first
            // focus.
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));

            btnGuardarEditar.setText("Guardar");


        } else if (ActivityVideos.getOperacion() == 2) {

            setTitle("Modificar datos del video...");

            // Fills the three fields from the record stored at the selected path; the text
            // watchers are added later, so this fill does not reach Videos.
            ExecDbProcessVideo.consultarVideo(ActivityVideos.getRutaVidSeleccionado(), FormVideo.this, campoTitulo, campoVid, campoDescripcion);

            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            // The file name cannot be typed, so in this mode the file stays the stored one and
            // only title and description change.
            campoVid.setFocusable(false);
            campoVid.setTextColor(Color.BLACK);
            btnGuardarEditar.setText("Guardar cambios");


        } else if (ActivityVideos.getOperacion() == 5) {
            setTitle("Detalles del video...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.INVISIBLE);
            // No focus label and the plain background, because this mode shows data and allows no
            // edits.
            campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);

            ExecDbProcessVideo.consultarVideo(ActivityVideos.getRutaVidSeleccionado(), getApplicationContext(), campoTitulo, campoVid, campoDescripcion);
            btnGuardarEditar.setText("Aceptar");
            campoTitulo.setHint("");
            campoVid.setHint("");
            campoDescripcion.setHint("");
            // Adds an icon at the start of the file field.
            campoVid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.open_in_new, 0, 0, 0);
            campoTitulo.setFocusable(false);
            campoTitulo.setTextColor(Color.BLACK);
            campoVid.setFocusable(false);
            campoVid.setTextColor(Color.BLACK);
            campoDescripcion.setFocusable(false);
            campoDescripcion.setTextColor(Color.BLACK);
            // Replaces the loaded description with the stored path, and both description labels
            // are renamed to match.
            campoDescripcion.setText(ActivityVideos.getRutaVidSeleccionado());

            lblDescripcion.setText("Ruta del video");
            lblDescripcionFocus.setText("Ruta del video");


        } else {
            // Any other mode value ends up here, including 0, which onDestroy writes when a form
            // finishes.
            Toast.makeText(getApplicationContext(), "Elija una operacion valida", Toast.LENGTH_LONG).show();
            finish();
        }


        //ACCION PARA EL BOTON GUARDAR / EDITAR / ACEPTAR
        btnGuardarEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityVideos.getOperacion() == 1) {

                    // The title is read again from the field rather than from the watcher's copy;
                    // trim() makes a title of only spaces, such as "   ", count as empty.
                    Videos.setTitulo(campoTitulo.getText().toString());

                    if (Videos.getTitulo().trim().isEmpty()) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    } else {

                        try {
                            // Extension and path come from Videos, where onActivityResult stored
                            // them after the pick; any exception thrown by the save goes to the
                            // dialog below.
                            ExecDbProcessVideo.registrarVideo(FormVideo.this, campoTitulo, campoVid, Videos.getExtension(), Videos.getRuta(), campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                            // finish() runs the override below, which resets the MainActivity
                            // flag; FLAG_ACTIVITY_CLEAR_TOP then brings a running ActivityVideos
                            // to the top and closes any activities above it.
                            finish();
                            Intent siguientePaso = new Intent(getApplicationContext(), ActivityVideos.class);
                            siguientePaso.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(siguientePaso);
                        } catch (Exception e) {

                            // The negative button closes the form and drops the entry; the
                            // positive one only dismisses, so the user can fix the fields and tap
                            // again.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormVideo.this);
                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este video esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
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


                    }
                } else if (ActivityVideos.getOperacion() == 2) {

                    // As in mode 1, the title is reread from the field.
                    Videos.setTitulo(campoTitulo.getText().toString());
                    if (Videos.getTitulo().trim().isEmpty()) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    } else {

                        try {
                            // The record to update is found by the selected path, which the field
                            // cannot change in this mode.
                            ExecDbProcessVideo.editarVideo(ActivityVideos.getRutaVidSeleccionado(), FormVideo.this, campoTitulo, campoVid, campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            Intent siguientePaso = new Intent(getApplicationContext(), ActivityVideos.class);
                            siguientePaso.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(siguientePaso);
                        } catch (Exception e) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(FormVideo.this);
                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este video esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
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


                    }
                } else if (ActivityVideos.getOperacion() == 5) {
                    // In detail mode the button only closes the form.
                    finish();

                }
            }
        });

        // REGISTROS PARA CAPTAR CAMBIOS EN LOS CAMPOS Y GUARDAR LOS VALORES

        campoTitulo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each change to the title is copied into the static Videos title at once.
                Videos.setTitulo(campoTitulo.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        campoDescripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same live copy for the description.
                Videos.setDescripcion(campoDescripcion.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // ACCIONES AL ADQUIRIR O PERDER FOCUS EN LOS CAMPOS DE TEXTO
        campoTitulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Trims the title on each focus change, gaining or losing; setText also fires the
                // title watcher above.
                campoTitulo.setText(campoTitulo.getText().toString().trim());
                Videos.setTitulo(campoTitulo.getText().toString());
                if (b) {

                    lblTituloFocus.setVisibility(View.VISIBLE);
                    lblTitulo.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                if (!b) {

                    lblTitulo.setVisibility(View.VISIBLE);
                    lblTituloFocus.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                    // Leaving an empty title shows the error only once a file has been picked, so
                    // mode 1 does not flag it while the picker is still pending; modes 2 and 5
                    // never set the flag, and there the save button's check is what blocks an
                    // empty title.
                    if (Videos.getTitulo().isEmpty() && getSeSeleccionoVid()) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    } else {
                        campoTitulo.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }

                }
            }
        });

        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    lblDescripcionFocus.setVisibility(View.VISIBLE);
                    lblDescripcion.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                if (!b) {
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblDescripcionFocus.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });

    }

    // AL AGREGAR UN VIDEO, SE ABRE EL SELECTOR SI AUN NO SE HA ELEGIDO UNO

    @Override
    protected void onResume() {
        // The first onResume after onCreate opens the picker; it opens again on each resume until
        // a path is resolved or onActivityResult finishes the form.
        if (!getSeSeleccionoVid() && ActivityVideos.getOperacion() == 1) {
            seleccionarVideo();
        }
        super.onResume();
    }

    private void seleccionarVideo() {

        if (!getSeSeleccionoVid()) {
            selectVideo = new Intent(Intent.ACTION_GET_CONTENT);
            selectVideo.setType("video/*");

            selectVideo.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(selectVideo, 1);
        } else {
            Intent siguientePaso = new Intent(getApplicationContext(), FormVideo.class);
            startActivity(siguientePaso);
        }

    }

    @Override
    protected void onDestroy() {
        // Once the form is closed, clears the shared selection so the next screen that opens does
        // not reuse this mode or path. A form rebuilt by a rotation keeps it.
        if (isFinishing()) {
            ActivityVideos.setOperacion(0);
            ActivityVideos.setRutaVidSeleccionado("");
            ActivityVideos.setVidSeleccionado("");
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedVideo = data.getData();
                    // First try: ShareComponents turns the Uri into a path, which is used only if
                    // it is not null and the file exists.
                    String path = ShareComponents.getPathFromUri(this, selectedVideo);

                    if (path != null && FileUtils.fileExists(path)) {

                        Videos.setRuta(path);
                        // The file name is the last segment of the path, and the extension comes
                        // from that name.
                        Videos.setNombreArchivo(Uri.parse(path).getLastPathSegment());
                        Videos.setExtension(FileUtils.extensionDe(Videos.getNombreArchivo()));
                        campoVid.setTextColor(Color.BLACK);
                        campoVid.setFocusable(false);
                        campoVid.setText(Videos.getNombreArchivo());
                        this.setSeSeleccionoVid(true);


                    } else {
                        // Set before the fallback; a failed fallback clears it again, so the
                        // picker reopens.
                        setSeSeleccionoVid(true);

                        try {
                            // Fallback rewrites the Uri path as text:
                            // "/document/primary:Movies/a.mp4" becomes
                            // "/storage/primary:Movies/a.mp4" and then
                            // "/storage/primary/Movies/a.mp4"; any other path only has its first
                            // colon turned into a slash.
                            String rutaAbsoluta = selectedVideo.getPath();
                            if (rutaAbsoluta.contains("/document/") && rutaAbsoluta.startsWith("/document/")) {
                                rutaAbsoluta = rutaAbsoluta.replaceFirst("/document/", "/storage/");
                                rutaAbsoluta = rutaAbsoluta.replaceFirst(":", "/");

                            } else {
                                rutaAbsoluta = rutaAbsoluta.replaceFirst(":", "/");

                            }

                            // If the rewritten path does not exist, FileUtils.getPath is asked,
                            // and its answer is used without a check.
                            if (!FileUtils.fileExists(rutaAbsoluta)) {
                                rutaAbsoluta = FileUtils.getPath(this, selectedVideo);
                            }

                            Videos.setRuta(rutaAbsoluta);
                            Videos.setNombreArchivo(new File(Videos.getRuta()).getName());
                            // The extension keeps its dot: "a.mp4" gives ".mp4"; a name without a
                            // dot makes lastIndexOf return -1 and substring throw, and a null path
                            // throws in new File, so both end in the catch.
                            Videos.setExtension(Videos.getNombreArchivo().substring(Videos.getNombreArchivo().lastIndexOf(".")));
                            campoVid.setFocusable(false);
                            campoVid.setTextColor(Color.BLACK);
                            campoVid.setText(Videos.getNombreArchivo());

                        } catch (Exception e) {
                            // With the flag false again, the next onResume, which follows this
                            // callback, reopens the picker.
                            setSeSeleccionoVid(false);
                            Toast.makeText(this, "Ocurrio un error al seleccionar el documento", Toast.LENGTH_LONG).show();


                        }


                    }


                } else {
                    // A cancelled or failed pick closes the form, which also ends the reopen cycle
                    // in onResume.
                    finish();
                }
                break;
            default:
                // Any other request code also closes the form.
                finish();
                break;
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void finish() {
        // Each close of this form passes through here, including the finish() calls in dialogs and
        // in onActivityResult, so the MainActivity flag is always reset.
        MainActivity.setAbiertoDesdeMainActivity(false);
        super.finish();

    }

    @Override
    public void onBackPressed() {
        MainActivity.setAbiertoDesdeMainActivity(false);
        // The three fields are copied first so the check below sees what is on screen; in mode 2
        // the fields are filled by consultarVideo, so the prompt appears nearly every time.
        Videos.setTitulo(campoTitulo.getText().toString());
        Videos.setNombreArchivo(campoVid.getText().toString());
        Videos.setDescripcion(campoDescripcion.getText().toString());
        if (ActivityVideos.getOperacion() == 1 || ActivityVideos.getOperacion() == 2) {
            // Any non-empty field asks for confirmation first; in modes 1 and 2 with all fields
            // empty, the form closes at once.
            if (!Videos.getTitulo().isEmpty() || !Videos.getNombreArchivo().isEmpty() || !Videos.getDescripcion().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("¿Desea salir sin guardar el registro que esta en proceso?").setCancelable(true)

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Confirming the exit clears title, file name and description in
                                // Videos; path and extension keep their values.
                                Videos.setTitulo("");
                                Videos.setNombreArchivo("");
                                Videos.setDescripcion("");
                                finish();
                            }
                        });
                builder.create();

                builder.show();

            } else {
                finish();
            }

        } else

            finish();

    }
}
