/*
 * Runs one form screen for audio records, in one of three modes picked by the operation code from
 * ActivityAudios: 1 adds a record, 2 edits the record keyed by the selected audio path, and 5
 * shows its details read-only. The form's values live in class-level fields of Audios, which the
 * text watchers, the focus listeners, the file picker result and the save and back handlers all
 * read and write. In add mode, onResume opens the system file picker until a file is chosen, and
 * onActivityResult turns the chosen Uri into a file path, a file name and an extension. The save
 * button checks the title and then calls ExecDbProcessAudio, and every way out of the screen goes
 * through finish, which resets the MainActivity flag.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import renriro.smartopic_directory.Componentes.FileUtils;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Datos.ExecDbProcessAudio;
import renriro.smartopic_directory.Entidades.Audios;

public class FormAudio extends AppCompatActivity{
    EditText campoTitulo, campoDescripcion, campoAudio;
    TextView lblTitulo, lblTituloFocus,lblDescripcion,lblDescripcionFocus, lblAudio, lblAudioFocus;
    Button btnGuardarEditar;
    Intent selectAudio;
    /**
     * Stays false until a picked file resolves to a path; onResume keeps reopening the picker
     * while it is false, and the title's blur check shows the empty error only once it is true.
     */
    private Boolean seSeleccionoAudio = false;

    public Boolean getSeSeleccionoAudio() {
        return seSeleccionoAudio;
    }

    public void setSeSeleccionoAudio(Boolean seSeleccionoAudio) {
        this.seSeleccionoAudio = seSeleccionoAudio;
    }

    /**
     * Lays the form out from the operation code read here; any code other than 1, 2 or 5 shows a
     * toast and closes the screen before the listeners are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_audio);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Activity admite solo el modo vertical

        //Traer referencias de las views
        //noinspection ConstantConditions
        campoTitulo = findViewById(R.id.txtTitulo);
        lblTitulo = findViewById(R.id.labelTitulo);
        lblTituloFocus = findViewById(R.id.labelTituloFocus);

        campoAudio = findViewById(R.id.txtAudio);
        lblAudio = findViewById(R.id.labelAudio);
        lblAudioFocus = findViewById(R.id.labelAudioFocus);

        campoDescripcion = findViewById(R.id.txtDescripcion);
        lblDescripcion = findViewById(R.id.labelDescripcion);
        lblDescripcionFocus = findViewById(R.id.labelDescripcionFocus);

        //noinspection ConstantConditions
        btnGuardarEditar = findViewById(R.id.btnGuardar);

        // Lets a long description scroll inside its own field.
        campoDescripcion.setMovementMethod(new ScrollingMovementMethod());
        //Preparar el formulario segun la operacion elegida
        if(ActivityAudios.getOperacion() == 1){
            // The focused label and blue border are set by hand here because the focus listener is
            // only registered further down, so it does not run for this first requestFocus.
            setTitle("Agregar nuevo audio...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            btnGuardarEditar.setText("Guardar");
        }else if(ActivityAudios.getOperacion() == 2){
            // consultarAudio fills the three fields from the record stored under the selected
            // path; the file field is then disabled, since that path is the key that editarAudio
            // updates.
            setTitle("Modificar datos del audio...");
            ExecDbProcessAudio.consultarAudio(ActivityAudios.getRutaAudioSeleccionado(), FormAudio.this, campoTitulo, campoAudio, campoDescripcion);
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            campoAudio.setEnabled(false);
            campoAudio.setTextColor(Color.BLACK);
            btnGuardarEditar.setText("Guardar cambios");
        }else if(ActivityAudios.getOperacion() == 5){
            // Every field is disabled and given black text so it stays readable; the description
            // field is reused to show the path, and this setText runs after consultarAudio, so it
            // replaces whatever the lookup put there.
            setTitle("Detalles del audio...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.INVISIBLE);
            campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
            ExecDbProcessAudio.consultarAudio(ActivityAudios.getRutaAudioSeleccionado(), getApplicationContext(), campoTitulo, campoAudio, campoDescripcion);
            btnGuardarEditar.setText("Aceptar");
            campoTitulo.setHint(null);
            campoAudio.setHint(null);
            campoDescripcion.setHint(null);
            campoTitulo.setEnabled(false);
            campoTitulo.setTextColor(Color.BLACK);
            campoAudio.setEnabled(false);
            campoAudio.setTextColor(Color.BLACK);
            campoDescripcion.setEnabled(false);
            campoDescripcion.setTextColor(Color.BLACK);
            campoDescripcion.setText(ActivityAudios.getRutaAudioSeleccionado());
            lblDescripcion.setText("Ruta del audio");
            lblDescripcionFocus.setText("Ruta del audio");
        } else {
            Toast.makeText(getApplicationContext(), "Elija una operacion valida", Toast.LENGTH_LONG).show();
            finish();
        }

        // The operation code is read again on each click rather than stored during onCreate.
        btnGuardarEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ActivityAudios.getOperacion() == 1){
                    //modulo para guardar
                    Audios.setTitulo(campoTitulo.getText().toString());

                    // The title is trimmed for this check, so a title made only of spaces counts
                    // as empty, and nothing is saved.
                    if(Audios.getTitulo().trim().isEmpty()){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }else{
                        try{
                            // The extension and path come from Audios, where onActivityResult
                            // stored them; any exception thrown here is reported as a probably
                            // duplicate record.
                            ExecDbProcessAudio.registrarAudio(FormAudio.this, campoTitulo, campoAudio, Audios.getExtension(), Audios.getRuta(), campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente",Toast.LENGTH_LONG).show();
                            // CLEAR_TOP brings MainActivity back, clearing the activities above it
                            // in its task; the flag is then reset and the audio list is opened
                            // again on top of it.
                            Intent abrirMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                            abrirMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(abrirMainActivity);
                            MainActivity.setAbiertoDesdeMainActivity(false);
                            Intent abrirActivityAudios = new Intent(getApplicationContext(), ActivityAudios.class);
                            abrirActivityAudios.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(abrirActivityAudios);
                        }catch (Exception ex){
                            // "Cancelar y salir" leaves the same way a successful save does, while
                            // "OK" only closes the dialog, so the user can correct the form.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormAudio.this);

                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este audio esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent abrirMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                                            abrirMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(abrirMainActivity);
                                            MainActivity.setAbiertoDesdeMainActivity(false);
                                            Intent intent = new Intent(getApplicationContext(), ActivityAudios.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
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

                }else if(ActivityAudios.getOperacion() == 2){
                    //modulo para editar
                    Audios.setTitulo(campoTitulo.getText().toString());
                    if(Audios.getTitulo().trim().isEmpty()){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }else{
                        //actualizar el registro identificado por la ruta del audio seleccionado
                        try {
                            // The record to update is found by the path chosen in the list, not by
                            // anything typed in this form.
                            ExecDbProcessAudio.editarAudio(ActivityAudios.getRutaAudioSeleccionado(), FormAudio.this, campoTitulo, campoAudio, campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente",Toast.LENGTH_LONG).show();
                            Intent abrirMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                            abrirMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(abrirMainActivity);
                            MainActivity.setAbiertoDesdeMainActivity(false);
                            Intent abrirActivityAudios = new Intent(getApplicationContext(), ActivityAudios.class);
                            abrirActivityAudios.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(abrirActivityAudios);
                        }catch (Exception ex){
                            // Same failure dialog as in add mode, with the same two ways out.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormAudio.this);

                            builder.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este audio esta registrado. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent abrirMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                                            abrirMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(abrirMainActivity);
                                            MainActivity.setAbiertoDesdeMainActivity(false);
                                            Intent intent = new Intent(getApplicationContext(), ActivityAudios.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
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
                }else if(ActivityAudios.getOperacion() == 5){
                    // In details mode the button only closes the screen.
                    finish();
                }
            }
        });

        // Copies the title into Audios on every change, so the shared value always matches the
        // field.
        campoTitulo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Audios.setTitulo(campoTitulo.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Keeps the shared description in step with its field the same way.
        campoDescripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Audios.setDescripcion(campoDescripcion.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs on both gaining and losing focus; the trim rewrites the text, which also fires the
        // title watcher, so Audios holds the trimmed title.
        campoTitulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                campoTitulo.setText(campoTitulo.getText().toString().trim());
                Audios.setTitulo(campoTitulo.getText().toString());
                if(hasFocus){
                    lblTituloFocus.setVisibility(View.VISIBLE);
                    lblTitulo.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }else{
                    lblTitulo.setVisibility(View.VISIBLE);
                    lblTituloFocus.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                    // The text was already trimmed above, so a plain isEmpty is enough; before a
                    // file is picked, an empty title shows no error.
                    if(Audios.getTitulo().isEmpty() && getSeSeleccionoAudio()){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }else{
                        // A null error with a drawable shows the check-mark icon in place of an
                        // error message.
                        campoTitulo.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }
                }
            }
        });

        // Only swaps the label and border; the description has no check, so it may be left empty.
        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(hasFocus){
                    lblDescripcionFocus.setVisibility(View.VISIBLE);
                    lblDescripcion.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }else{
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblDescripcionFocus.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });
    }

    /**
     * In add mode the picker opens on every resume until a file is chosen; cancelling it closes
     * the form in onActivityResult, so the screen does not keep reopening the picker.
     */
    @Override
    protected void onResume() {
        if(!getSeSeleccionoAudio() && ActivityAudios.getOperacion() == 1){
            seleccionarAudio();
        }

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow goes through onBackPressed, so it gets the same unsaved-data
        // prompt.
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onResume calls this only while the flag is false, which always takes the picker branch.
     */
    private void seleccionarAudio(){
        if(!getSeSeleccionoAudio()){
            // Asks for any openable audio content; request code 1 is the one onActivityResult
            // handles.
            selectAudio = new Intent(Intent.ACTION_GET_CONTENT);
            selectAudio.setType("audio/*");
            selectAudio.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(selectAudio, 1);
        }else{
            Intent abrirActivityForm = new Intent(getApplicationContext(), FormAudio.class);
            startActivity(abrirActivityForm);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the audio picker; any other request code closes the form.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri audioUri = data.getData();
                    // The direct conversion is used only when it returns a path and a file exists
                    // there; otherwise the fallback below is tried.
                    String rutaUri = ShareComponents.getPathFromUri(FormAudio.this, audioUri);
                    if(rutaUri != null && FileUtils.fileExists(rutaUri)){
                        Audios.setRuta(rutaUri);
                        // Parsing the file path as a Uri makes its last segment the file name, for
                        // example "/storage/emulated/0/Music/a.mp3" gives "a.mp3".
                        String nombreCompleto = Uri.parse(rutaUri).getLastPathSegment();
                        Audios.setNombreArchivo(nombreCompleto);
                        // The extension is passed to registrarAudio when saving.
                        Audios.setExtension(FileUtils.extensionDe(nombreCompleto));
                        // The field is disabled so the file cannot be typed over, and given black
                        // text so the name stays readable.
                        campoAudio.setEnabled(false);
                        campoAudio.setTextColor(Color.BLACK);
                        campoAudio.setFocusable(true);
                        campoAudio.setText(Audios.getNombreArchivo());
                        setSeSeleccionoAudio(true);
                    }else{
                        // The flag is set before the fallback is tried; a failure here shows the
                        // toast and clears it, so the picker reopens on resume.
                        setSeSeleccionoAudio(true);
                        try{//capturar ruta del selector
                            // Rewrites a document path into a storage path:
                            // "/document/primary:Music/a.mp3" becomes
                            // "/storage/primary:Music/a.mp3" and then
                            // "/storage/primary/Music/a.mp3"; other paths only have their first
                            // colon turned into a slash.
                            String path = audioUri.getPath();
                            String rutaDocumento;
                            if(path.contains("/document/") && path.startsWith("/document/")){
                                rutaDocumento = path.replaceFirst("/document/", "/storage/").replaceFirst(":", "/");
                            }else{
                                rutaDocumento = path.replaceFirst(":", "/");
                            }

                            String rutaSelected;
                            // If the rewritten path names no file, FileUtils.getPath is asked to
                            // resolve the Uri.
                            if(FileUtils.fileExists(rutaDocumento)){
                                rutaSelected = rutaDocumento;
                            }else{
                                rutaSelected = FileUtils.getPath(FormAudio.this, audioUri);
                            }
                            Audios.setRuta(rutaSelected);
                            // The extension is taken from the last dot on and includes the dot, so
                            // "a.mp3" gives ".mp3"; a name with no dot makes substring(-1) throw,
                            // which lands in the catch below.
                            File archivo = new File(Audios.getRuta());
                            Audios.setNombreArchivo(archivo.getName());
                            Audios.setExtension(Audios.getNombreArchivo().substring(Audios.getNombreArchivo().lastIndexOf(".")));
                            campoAudio.setEnabled(false);
                            campoAudio.setTextColor(Color.BLACK);
                            campoAudio.setFocusable(true);
                            campoAudio.setText(Audios.getNombreArchivo());

                        }catch (Exception ex){
                            // Clearing the flag makes onResume open the picker again after the
                            // toast.
                            setSeSeleccionoAudio(false);
                            Toast.makeText(this, "Ocurrio un error al seleccionar el documento", Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    // A cancelled picker closes the form rather than leave an add form with no
                    // file.
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Every path out of this screen that calls finish resets the flag that MainActivity exposes.
     */
    @Override
    public void finish() {
        MainActivity.setAbiertoDesdeMainActivity(false);
        super.finish();
    }

    /**
     * super.onBackPressed is never called, so the screen closes only through finish; the three
     * fields are copied into Audios first, so the empty check below reads current values.
     */
    @Override
    public void onBackPressed() {

        MainActivity.setAbiertoDesdeMainActivity(false);
        Audios.setTitulo(campoTitulo.getText().toString());
        Audios.setNombreArchivo(campoAudio.getText().toString());
        Audios.setDescripcion(campoDescripcion.getText().toString());

        if(ActivityAudios.getOperacion() == 1 || ActivityAudios.getOperacion() == 2){
            // If all three fields are empty, there is nothing to lose, and the form closes.
            if(Audios.getTitulo().isEmpty() && Audios.getNombreArchivo().isEmpty() && Audios.getDescripcion().isEmpty()){
                finish();
            }else{
                // "No" keeps the form open; "Si" discards the entry and goes back to the list.
                AlertDialog.Builder builder = new AlertDialog.Builder(FormAudio.this);

                builder.setTitle("\u00bfDesea salir sin guardar el registro que esta en proceso?")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The shared values are cleared so the next form does not start
                                // with this discarded entry.
                                Audios.setTitulo("");
                                Audios.setNombreArchivo("");
                                Audios.setDescripcion("");
                                finish();
                                Intent intent = new Intent(getApplicationContext(), ActivityAudios.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }
                        });
                builder.create();
                builder.show();
            }
        }else{
            // Details mode has nothing to lose, so back closes it at once.
            finish();
        }
    }
}
