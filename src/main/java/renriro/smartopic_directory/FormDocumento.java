/*
 * Activity form that adds, edits or shows one document record, with the mode read from
 * ActivityDocumentos.getOperacion(): 1 inserts, 2 edits, 5 shows details, and anything else closes
 * the form. In insert mode, onResume opens the system file picker until a file has been resolved.
 * onActivityResult turns the returned Uri into a path, a file name and an extension, stores them
 * in the static Documentos fields, and shows the name in the document field. Text watchers and
 * focus listeners copy the title and description into Documentos and switch the label and
 * background styling. The save button checks the title, hands the fields to
 * ExecDbProcessDocumento, and on success reopens ActivityDocumentos; a thrown exception opens a
 * dialog instead.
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
import renriro.smartopic_directory.Datos.ExecDbProcessDocumento;
import renriro.smartopic_directory.Entidades.Documentos;

/**
 * Every mode decision re-reads ActivityDocumentos.getOperacion() when it runs: in onCreate, in the
 * click handler, in onResume and in onBackPressed. A change to that value while this form is open
 * therefore changes which branch each of them takes.
 */
public class FormDocumento extends AppCompatActivity {
    EditText campoTitulo, campoDoc, campoDescripcion;
    TextView lblTitulo, lblTituloFocus, lblDoc, lblDocFocus, lblDescripcion, lblDescripcionFocus;
    Button btnGuardarEditar;
    Intent selectDocumento;
    /**
     * Starts false, so the first onResume in insert mode opens the picker. onActivityResult sets
     * it once a path is resolved. The title focus listener also reads it to decide whether an
     * empty title gets an error.
     */
    private Boolean seSeleccionoDoc = false;

    public Boolean getSeSeleccionoDoc() {
        return seSeleccionoDoc;
    }

    public void setSeSeleccionoDoc(Boolean seSeleccionoDoc) {
        this.seSeleccionoDoc = seSeleccionoDoc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_documento);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //habilita boton home
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //inhabilita la rotacion de pantalla

        //asignacion de views a variables para poder controlarlas
        campoTitulo = findViewById(R.id.txtTitulo); lblTitulo = findViewById(R.id.labelTitulo); lblTituloFocus=findViewById(R.id.labelTituloFocus);
        campoDoc = findViewById(R.id.txtDoc); lblDoc = findViewById(R.id.labelDoc); lblDocFocus=findViewById(R.id.labelDocFocus);
        campoDescripcion = findViewById(R.id.txtDescripcion); lblDescripcion = findViewById(R.id.labelDescripcion); lblDescripcionFocus=findViewById(R.id.labelDescripcionFocus);
        btnGuardarEditar = findViewById(R.id.btnGuardar);

        campoDescripcion.setMovementMethod(new ScrollingMovementMethod()); //para hacer scroll dentro de un editextbox

        //LAS OPERACIONES SON: 1) insercion; 2) edicion; 5) consulta de detalles

        if(ActivityDocumentos.getOperacion()==1){
            // Insert mode: the document field stays editable until a file has been picked and
            // resolved.
            setTitle("Agregar nuevo documento...");

            // The title focus listener is only attached further down, so this requestFocus does
            // not trigger it; the next two lines apply the focused styling directly.
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE); lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            btnGuardarEditar.setText("Guardar");
        }else if(ActivityDocumentos.getOperacion()==2){
            // Edit mode: the fields are filled from the record found by the selected path. The
            // name field is then disabled, so only the title and description can change here.
            setTitle("Modificar datos del documento...");
            //******************************************************** CONSULTAR DATOS DEL DOCUMENTO Y LLENAR LOS CAMPOS
            ExecDbProcessDocumento.consultarDocumento(ActivityDocumentos.getRutaDocSeleccionado(),this,campoTitulo,campoDoc,campoDescripcion);

            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE); lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            // Keeps the disabled name readable in black instead of the default disabled text
            // color.
            campoDoc.setEnabled(false); campoDoc.setTextColor(Color.BLACK);
            btnGuardarEditar.setText("Guardar cambios");
        }else if (ActivityDocumentos.getOperacion()==5){
            // Details mode: every field is read-only and the button only closes the form.
            setTitle("Detalles del documento...");
            //******************************************************** CONSULTAR DATOS DEL DOCUMENTO Y LLENAR LOS CAMPOS
            campoTitulo.requestFocus();
            // Only the focused label is hidden; the plain label keeps whatever visibility the
            // layout gives it.
            lblTituloFocus.setVisibility(View.INVISIBLE);
            campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
            // The description is filled here and then overwritten further down with the document
            // path. Moving that later line above this call would let the stored description
            // replace the path.
            ExecDbProcessDocumento.consultarDocumento(ActivityDocumentos.getRutaDocSeleccionado(),getApplicationContext(),campoTitulo,campoDoc,campoDescripcion);

            btnGuardarEditar.setText("Aceptar");
            // Hints are cleared so that fields left empty in a read-only view show nothing.
            campoTitulo.setHint(null); campoDoc.setHint(null); campoDescripcion.setHint(null);

            campoTitulo.setEnabled(false); campoTitulo.setTextColor(Color.BLACK);
            campoDoc.setEnabled(false); campoDoc.setTextColor(Color.BLACK);
            campoDescripcion.setEnabled(false); campoDescripcion.setTextColor(Color.BLACK);

            // The description field is reused to show the path. Both description labels are
            // renamed so the caption is correct whichever of them is visible.
            campoDescripcion.setText(ActivityDocumentos.getRutaDocSeleccionado());  lblDescripcion.setText("Ruta del documento"); lblDescripcionFocus.setText("Ruta del documento");
        }
        else{
            // finish() only schedules the close, so the listener setup below still runs for an
            // unknown operation.
            Toast.makeText(getApplicationContext(),"Elija una operacion valida",Toast.LENGTH_LONG).show();
            finish();
        }

        // ACCIONES DE LOS BOTONES DE LA INTERFAZ
        btnGuardarEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityDocumentos.getOperacion()==1 ){ //INSERCION
                    // The stored title keeps the untrimmed text; only the emptiness test trims it.
                    // For example, "   " trims to "" and gets the error, while " Acta" is saved
                    // with its leading space.
                    Documentos.setTitulo(campoTitulo.getText().toString());

                    if( Documentos.getTitulo().trim().isEmpty() ){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }else{
                        // An empty extension comes from onActivityResult, which stores "" when the
                        // file name has no dot, for example "notas".
                        if(Documentos.getExtension()==""){//SI LA EXTENSION LLEGA VACIA SE PREGUNTA AL USUARIO SI DESEA CONTINUAR EL PROCESO AUNQUE EL ARCHIVO NO SEA VERIFICADO
                            AlertDialog.Builder dialogConfirmationUnverifiedDoc = new AlertDialog.Builder(FormDocumento.this);
                            // "No, salir" closes the whole form. "Si" registers the document
                            // without an extension.
                            dialogConfirmationUnverifiedDoc.setTitle("Documento no verificado")
                                    .setMessage("No pudimos obtener la extension de este documento. Este archivo probablemente no sea seguro. ¿Desea fijarlo de todas maneras?")
                                    .setCancelable(true)
                                    .setNegativeButton("No, salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try{
                                                // The registration call receives the three field
                                                // views plus the extension and path that
                                                // onActivityResult put into Documentos.
                                                ExecDbProcessDocumento.registrarDocumento(FormDocumento.this,campoTitulo,campoDoc,Documentos.getExtension(),Documentos.getRuta(),campoDescripcion);
                                            }catch (Exception e){
                                                // As in the other branch, a failure (for example a
                                                // duplicate entry) leaves the form open.
                                                Toast.makeText(getApplicationContext(),"No se pudo completar la operacion. Probablemente ya este documento esta registrado.", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // On success the form closes and ActivityDocumentos is
                                            // started with CLEAR_TOP. Any copy of it already in
                                            // the task comes back with the activities above it
                                            // cleared, instead of a second copy stacking on top.
                                            Toast.makeText(getApplicationContext(),"Guardado correctamente", Toast.LENGTH_LONG).show();
                                            finish();
                                            Intent intent=new Intent(getApplicationContext(),ActivityDocumentos.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            // The dismiss runs after finish() and startActivity,
                                            // while the activity is already closing.
                                            dialogInterface.dismiss();
                                        }
                                    });
                            dialogConfirmationUnverifiedDoc.create();
                            dialogConfirmationUnverifiedDoc.show();
                        }else{
                            // Path with a known extension: no confirmation is needed and
                            // registration runs at once.
                            try{
                                ExecDbProcessDocumento.registrarDocumento(FormDocumento.this,campoTitulo,campoDoc,Documentos.getExtension(),Documentos.getRuta(),campoDescripcion);
                                Toast.makeText(getApplicationContext(),"Guardado correctamente", Toast.LENGTH_LONG).show();
                                finish();
                                Intent intent=new Intent(getApplicationContext(),ActivityDocumentos.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }catch (Exception e){
                                // "OK" only dismisses the dialog, so the user can correct the
                                // fields and press save again. "Cancelar y salir" closes the form.
                                AlertDialog.Builder dialogRegistered = new AlertDialog.Builder(FormDocumento.this);
                                dialogRegistered.setTitle("No se pudo completar la operacion")
                                        .setMessage("Probablemente ya este documento esta registrado. " +
                                                "Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                        .setCancelable(true)
                                        .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        })
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                dialogInterface.dismiss();
                                            }
                                        });
                                dialogRegistered.create();
                                dialogRegistered.show();
                            }
                        }
                    }
                }else if (ActivityDocumentos.getOperacion()==2 ){ //EDICION
                    // In edit mode the title is read from the field too.
                    Documentos.setTitulo(campoTitulo.getText().toString());
                    // Same empty-title rule as insert mode, using the trimmed text.
                    if( Documentos.getTitulo().trim().isEmpty() ){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }
                    else{
                        try{
                            // The edit receives the originally selected path from
                            // ActivityDocumentos together with the three field views.
                            ExecDbProcessDocumento.editarDocumento(ActivityDocumentos.getRutaDocSeleccionado(),FormDocumento.this,campoTitulo,campoDoc,campoDescripcion);
                            Toast.makeText(getApplicationContext(),"Guardado correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            Intent intent=new Intent(getApplicationContext(),ActivityDocumentos.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }catch (Exception e){
                            // Same failure dialog as insert: "OK" keeps the form for correction
                            // and the negative button closes it.
                            AlertDialog.Builder dialogRegistered = new AlertDialog.Builder(FormDocumento.this);
                            dialogRegistered.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya este documento esta registrado. " +
                                            "Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.dismiss();
                                        }
                                    });
                            dialogRegistered.create();
                            dialogRegistered.show();
                        }
                    }

                }else if (ActivityDocumentos.getOperacion()==5){
                    // In details mode "Aceptar" just closes the form.
                    finish();
                }

            }
        });

        //Para activar los evenlistener de esta clase
        campoTitulo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the shared Documentos title in step with every keystroke typed after this
                // listener is attached.
                Documentos.setTitulo(campoTitulo.getText().toString());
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
                // Keeps Documentos description in step with typing. Text placed in the field
                // earlier in onCreate was set before this watcher existed.
                Documentos.setDescripcion(campoDescripcion.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //para ejecutar acciones cuando el usuario cambie de cuadro de texto (ejemplo: poniendo icono verde de validacion en cada cuadro seleccionado)
        campoTitulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean selected) {
                // The title is trimmed each time focus enters or leaves, for example "  Acta "
                // becomes "Acta". setText also fires the title watcher, and the next line stores
                // the same trimmed value again.
                campoTitulo.setText(campoTitulo.getText().toString().trim());
                Documentos.setTitulo(campoTitulo.getText().toString());

                if (selected) {
                    lblTituloFocus.setVisibility(View.VISIBLE);
                    lblTitulo.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                } else {
                    lblTitulo.setVisibility(View.VISIBLE);
                    lblTituloFocus.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);

                    // An empty title is flagged only after a file has been picked; otherwise the
                    // green check icon is shown with no message. In edit and details modes the
                    // flag stays false, so the check appears even on an empty title, but the save
                    // button still rejects it.
                    if (  Documentos.getTitulo().isEmpty() && getSeSeleccionoDoc() ) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }else{
                        campoTitulo.setError(null,getResources().getDrawable(R.drawable.ic_good));
                    }
                }
            }
        });

        // Description focus changes only switch the label and background; unlike the title, no
        // trimming happens here.
        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean selected) {
                if (selected) {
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

    }

    @Override
    protected void onResume() {
        // onActivityResult runs before onResume when returning from the picker. A successful pick
        // therefore sets the flag first and the picker does not reopen. A failed resolution clears
        // the flag and the picker opens again.
        if(!getSeSeleccionoDoc() && ActivityDocumentos.getOperacion()==1){
            seleccionarDocumento();
        }
        super.onResume();
    }

    private void seleccionarDocumento(){
        if (!getSeSeleccionoDoc()){
            selectDocumento = new Intent(Intent.ACTION_GET_CONTENT);
            selectDocumento.setType("*/*");
            selectDocumento.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(selectDocumento, 1); //el requestCode 1 se revisa en onActivityResult
        }else{
            startActivity(new Intent(getApplicationContext(),FormDocumento.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays "" unless the picker returned RESULT_OK under request code 1.
        String path="";
        switch (requestCode){
            case 1: //para manejar las respuestas a distintas peticiones distinguiendolas mediante sus requestCode (usando un switch case)
                if(resultCode==RESULT_OK){
                    Uri selectedDoc;
                    selectedDoc = data.getData(); //obtiene la direccion del contenido del doc seleccionado

                    // First attempt: the path is accepted only when it is non-null and FileUtils
                    // reports that the file exists; otherwise the fallback below runs.
                    path = ShareComponents.getPathFromUri(this,selectedDoc);
                    if(path!=null && FileUtils.fileExists(path)){//si se consigue la ruta
                        Documentos.setRuta(path);
                        // The name is the last segment of the parsed path, for example
                        // "/storage/emulated/0/Docs/acta.pdf" gives "acta.pdf".
                        Documentos.setNombreDocumento(Uri.parse(path).getLastPathSegment());//obtiene y fija el nombre del documento
                        try{
                            // The extension includes the dot and comes from the name. For example,
                            // "/sdcard/Docs/report.pdf" gives ".pdf". A name without a dot makes
                            // lastIndexOf return -1, substring throws, and the extension becomes
                            // "".
                            Documentos.setExtension(Documentos.getNombreDocumento().substring(Documentos.getNombreDocumento().lastIndexOf("."))); //obtine la extension del documento
                        }catch(Exception e){ Documentos.setExtension("");}

                        // Once a file is chosen the name field is locked, so the displayed name
                        // cannot drift from the stored path.
                        campoDoc.setEnabled(false); campoDoc.setTextColor(Color.BLACK);
                        campoDoc.setFocusable(true); campoDoc.setText(Documentos.getNombreDocumento()); //coloca el nombre del documento en el cuadro de texto de nombre de documentoo

                        // The flag is set only after path, name and extension are all stored.
                        setSeSeleccionoDoc(true);
                    }else{
                        // The flag is set before resolving; a failure below clears it, so the
                        // picker reopens on resume.
                        setSeSeleccionoDoc(true);
                        try{
                            // Fallback using the raw Uri path.
                            String automaticPathDirection=selectedDoc.getPath();

                            if (automaticPathDirection.contains("/document/") && automaticPathDirection.startsWith("/document/")){ //la ruta viene de un content provider de documentos
                                // The two replacements turn "/document/primary:Docs/acta.pdf" into
                                // "/storage/primary:Docs/acta.pdf" and then into
                                // "/storage/primary/Docs/acta.pdf".
                                automaticPathDirection=automaticPathDirection.replaceFirst("/document/","/storage/");
                                automaticPathDirection=automaticPathDirection.replaceFirst(":","/");// replace first es para que se cambie unicamente el primer : y no todos los demas si en la direccion hay mas de uno
                            }else{
                                // Other Uri paths only get their first colon turned into a slash,
                                // for example "/tree/a:b" becomes "/tree/a/b".
                                automaticPathDirection=automaticPathDirection.replaceFirst(":","/");
                            }

                            // The rewritten path is used only if it names an existing file.
                            // Otherwise FileUtils.getPath is tried, and its result is stored
                            // without an existence check.
                            if(FileUtils.fileExists(automaticPathDirection)){
                                Documentos.setRuta(automaticPathDirection);
                            }else{
                                automaticPathDirection= FileUtils.getPath(this, selectedDoc); //se encarga de obtener la direccion a partir del uri
                                Documentos.setRuta(automaticPathDirection);
                            }
                            // If getPath returned null, this File constructor throws and the outer
                            // catch clears the flag. This branch takes the name from File.getName
                            // rather than from the Uri's last segment.
                            Documentos.setNombreDocumento(new File(Documentos.getRuta()).getName());

                            try{
                                // The extension comes from the last dot onward, as in the first
                                // branch; a name without a dot gives "".
                                Documentos.setExtension(Documentos.getNombreDocumento().substring(Documentos.getNombreDocumento().lastIndexOf(".")));
                            }catch(Exception e){ Documentos.setExtension("");}

                            campoDoc.setEnabled(false); campoDoc.setTextColor(Color.BLACK);
                            campoDoc.setFocusable(true); campoDoc.setText(Documentos.getNombreDocumento());
                        }catch (Exception e){
                            setSeSeleccionoDoc(false);
                            Toast.makeText(this,"Ocurrio un error al seleccionar el documento", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The slide transition is applied for every RESULT_OK outcome, including a
                    // failed resolution.
                    overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
                }else{
                    // Any result other than RESULT_OK, such as backing out of the picker, closes
                    // the form, so insert mode is not left open without a file.
                    finish();
                }
                break;
            default:
                // Request codes other than 1 also close the form.
                finish();
        }
    }

    /**
     * Every way of closing, including the dialog buttons, goes through here, so MainActivity's
     * flag is always reset to false on close.
     */
    @Override
    public void finish() {
        MainActivity.setAbiertoDesdeMainActivity(false);
        super.finish();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow goes through onBackPressed, so it gets the same discard
        // confirmation as the system back button.
        switch (item.getItemId()) {
            //con esto se detecta el boton home para poder usarlo como quiera uno
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override//cuando precione el boton atras en el SO
    public void onBackPressed() {
        // The flag is reset even if the user then chooses "No" and stays on the form.
        MainActivity.setAbiertoDesdeMainActivity(false);
        // The current field text is copied into Documentos so the emptiness check below sees what
        // is on screen, including any text loaded in edit mode.
        Documentos.setTitulo(campoTitulo.getText().toString());
        Documentos.setNombreDocumento(campoDoc.getText().toString());
        Documentos.setDescripcion(campoDescripcion.getText().toString());

        // Insert and edit modes ask for confirmation when some field has text, and close when all
        // are empty. Details mode closes at once.
        if ((ActivityDocumentos.getOperacion()==1 ) || (ActivityDocumentos.getOperacion()==2 ) ){ //SOLO cuando se eleccion una opcion (1 o 2) pregunta al usuario si desea salir o seguir con la operacion
            // A dialog is shown when any one of the three values is non-empty, for example a title
            // alone. Only when all three are "" does the form close without asking.
            if ( !Documentos.getTitulo().isEmpty() || !Documentos.getNombreDocumento().isEmpty() || !Documentos.getDescripcion().isEmpty() ){

                AlertDialog.Builder dialogConfirmationGuardarSalir = new AlertDialog.Builder(FormDocumento.this);
                dialogConfirmationGuardarSalir.setTitle("¿Desea salir sin guardar el registro que esta en proceso?")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming the exit clears the title, name and description in
                                // Documentos; the path and extension are left as they are.
                                Documentos.setTitulo(""); Documentos.setNombreDocumento(""); Documentos.setDescripcion("");
                                finish();
                            }
                        });
                dialogConfirmationGuardarSalir.create();
                dialogConfirmationGuardarSalir.show();
            }else{
                // Nothing has been entered, so there is nothing to lose and the form closes
                // without a dialog.
                finish();
            }
        }else{
            finish(); //sale de inmediato
        }

    }
}
