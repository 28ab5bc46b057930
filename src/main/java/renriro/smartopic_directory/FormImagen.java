/*
 * Runs a portrait-only form that adds, edits or shows the details of an image entry. Its mode
 * comes from the operation code held by ActivityImagenes: 1 adds, 2 edits, 5 shows details, and
 * any other value closes the form with a message. In add mode, the system image picker opens on
 * resume, and onActivityResult turns the chosen content URI into a file path, file name and
 * extension. Watchers, focus handlers and onBackPressed copy the fields into Fotos through its
 * static setters. The save button checks the title and passes the fields to ExecDbProcessImagen to
 * register or update the row, then returns to the image list.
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
import renriro.smartopic_directory.Datos.ExecDbProcessImagen;
import renriro.smartopic_directory.Entidades.Fotos;

/**
 * The form's working data goes through Fotos's static getters and setters rather than through
 * fields of this activity, so any code that reads Fotos sees what this form last stored there.
 */
public class FormImagen extends AppCompatActivity {
    EditText campoTitulo, campoImg, campoDescripcion;
    Button btnGuardarEditar;
    TextView lblTitulo, lblTituloFocus, lblImg, lblImgFocus, lblDescripcion, lblDescripcionFocus;
    /**
     * Becomes true once the picker has returned a usable selection. onResume opens the picker only
     * while it is false, which keeps the picker from reopening every time the form comes back to
     * the foreground. It is an instance field, so each new FormImagen instance starts at false.
     */
    private Boolean seSeleccionoImg = false;
    Intent selectImagen;

    public Boolean getSeSeleccionoImg() {
        return seSeleccionoImg;
    }
    public void setSeSeleccionoImg(Boolean seSeleccionoImg) {
        this.seSeleccionoImg = seSeleccionoImg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_imagen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Flecha de retorno
        //Forzar rotacion a vertical para el formulario
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        campoTitulo = findViewById(R.id.txtTitulo);
        lblTitulo = findViewById(R.id.labelTitulo);
        lblTituloFocus = findViewById(R.id.labelTituloFocus);
        campoImg = findViewById(R.id.txtImg);
        lblImg = findViewById(R.id.labelImg);
        lblImgFocus = findViewById(R.id.labelImgFocus);
        campoDescripcion = findViewById(R.id.txtDescripcion);
        lblDescripcion = findViewById(R.id.labelDescripcion);
        lblDescripcionFocus = findViewById(R.id.labelDescripcionFocus);
        btnGuardarEditar = findViewById(R.id.btnGuardar);
        campoDescripcion.setMovementMethod(new ScrollingMovementMethod());//Para hacer el campo scroleable

        // The mode is read again from ActivityImagenes at every check rather than stored, so the
        // same value decides both the layout set up here and the action the save button takes.
        if (ActivityImagenes.getOperacion()==1) {//Si el valor de la bandera  es 1
            setTitle("Agregar nueva imagen...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            btnGuardarEditar.setText("Guardar");
        }
        else if (ActivityImagenes.getOperacion()==2) {
            setTitle("Modificar datos de la imagen...");
            // Edit mode loads the stored title, file name and description of the selected path
            // into the three fields. The file field is then made non-focusable, so the keyboard
            // cannot change the shown name.
            ExecDbProcessImagen.consultarImagen(ActivityImagenes.getRutaImgSeleccionada(), FormImagen.this, campoTitulo, campoImg, campoDescripcion);
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.VISIBLE);
            lblTitulo.setVisibility(View.INVISIBLE);
            campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            campoImg.setFocusable(false);
            campoImg.setTextColor(Color.BLACK);
            btnGuardarEditar.setText("Guardar cambios");
        }
        else if (ActivityImagenes.getOperacion()==5) {
            setTitle("Detalles de la imagen...");
            campoTitulo.requestFocus();
            lblTituloFocus.setVisibility(View.INVISIBLE);
            campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
            // Details mode loads the same three fields but passes the application context rather
            // than the activity.
            ExecDbProcessImagen.consultarImagen(ActivityImagenes.getRutaImgSeleccionada(), getApplicationContext(), campoTitulo, campoImg, campoDescripcion);
            btnGuardarEditar.setText("Aceptar");
            campoTitulo.setHint(null);
            campoImg.setHint(null);
            campoDescripcion.setHint(null);
            campoImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.open_in_new,0,0,0);
            campoTitulo.setFocusable(false);
            campoTitulo.setTextColor(Color.BLACK);
            campoImg.setFocusable(false);
            campoImg.setTextColor(Color.BLACK);
            campoDescripcion.setFocusable(false);
            campoDescripcion.setTextColor(Color.BLACK);
            // This runs after consultarImagen has filled the description, so it overwrites it.
            // With the relabelled captions, the third field shows the image's path in this mode,
            // not its description.
            campoDescripcion.setText(ActivityImagenes.getRutaImgSeleccionada());
            lblDescripcion.setText("Ruta de la imagen");
            lblDescripcionFocus.setText("Ruta de la imagen");
        }
        else {
            // Any other code, including the 0 that onDestroy leaves behind, closes the form at
            // once.
            Toast.makeText(getApplicationContext(), "Elija una operacion valida", Toast.LENGTH_LONG).show();
            finish();
        }


        btnGuardarEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityImagenes.getOperacion()==1) {//Si el valor de la bandera  es 1 se hace esta operacion
                    // The title field is read again just before checking, so text typed since the
                    // last focus change is not lost; a title of only spaces counts as empty.
                    Fotos.setTitulo(campoTitulo.getText().toString());
                    if (Fotos.getTitulo().trim().isEmpty()){
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }
                    else {
                        try {
                            // registrarImagen gets the live field views plus the path and
                            // extension that onActivityResult stored in Fotos. Any exception it
                            // throws is treated as a failed insert and shown in a dialog, and the
                            // form stays open.
                            ExecDbProcessImagen.registrarImagen(FormImagen.this, campoTitulo, campoImg, Fotos.getExtension(), Fotos.getRuta(), campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            // If an ActivityImagenes is already in the task,
                            // FLAG_ACTIVITY_CLEAR_TOP closes everything above it, so the user
                            // lands back on that list instead of on a new list stacked over the
                            // old one.
                            Intent intent = new Intent(getApplicationContext(), ActivityImagenes.class);//Lleva a la actividad de imagenes
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            // The negative button closes the form. The positive one only dismisses
                            // the dialog, so the user can correct the fields and press save again.
                            AlertDialog.Builder dialogo = new AlertDialog.Builder(FormImagen.this);
                            dialogo.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya esta imagen esta registrada. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialogo.create();
                            dialogo.show();
                        }
                    }
                }
                else if (ActivityImagenes.getOperacion()==2) {//Si el valor de la bandera es 2 se hace esta operacion
                    // Edit mode reads the title from the field too, as add mode does.
                    Fotos.setTitulo(campoTitulo.getText().toString());
                    if (Fotos.getTitulo().trim().isEmpty()){//Si quedo vacio el titulo
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }
                    else {//Si tiene titulo
                        try {
                            // The original path of the selected image is passed as the key of the
                            // entry to update, along with the current field views.
                            ExecDbProcessImagen.editarImagen(ActivityImagenes.getRutaImgSeleccionada(), FormImagen.this, campoTitulo, campoImg, campoDescripcion);
                            Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ActivityImagenes.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertDialog.Builder dialogo = new AlertDialog.Builder(FormImagen.this);
                            dialogo.setTitle("No se pudo completar la operacion")
                                    .setMessage("Probablemente ya esta imagen esta registrada. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialogo.create();
                            dialogo.show();
                        }
                    }
                }
                else if (ActivityImagenes.getOperacion()==5) {
                    // Details mode has nothing to save, so its button just closes the form.
                    finish();
                }
            }
        });

        // These watchers are added after consultarImagen has filled the fields in onCreate, so the
        // loaded values never pass through them. Fotos only learns those values on later typing,
        // on a focus change of the title, or from the reads in onBackPressed.
        campoTitulo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Fotos.setTitulo(campoTitulo.getText().toString());

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In add mode the text here comes from setText in onActivityResult, and this watcher
        // stores the same name in Fotos a second time.
        campoImg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Fotos.setNombreArchivo(campoImg.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        campoDescripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Fotos.setDescripcion(campoDescripcion.getText().toString());

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs both when the title gains focus and when it loses it. It trims the text and writes
        // it back, which also fires the title watcher, then stores it. For example, "  Sunset "
        // becomes "Sunset".
        campoTitulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                String stringFinal = campoTitulo.getText().toString().trim();//Elimina espacios en blanco al principio y final del String
                campoTitulo.setText(stringFinal);
                Fotos.setTitulo(campoTitulo.getText().toString());
                if (focus){
                    lblTituloFocus.setVisibility(View.VISIBLE);
                    lblTitulo.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                else {
                    lblTitulo.setVisibility(View.VISIBLE);
                    lblTituloFocus.setVisibility(View.INVISIBLE);
                    campoTitulo.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                    // On blur, an empty title is flagged only after an image has been chosen, so
                    // leaving the field before picking shows no error. In edit mode the flag stays
                    // false, so an empty title is reported only when save is pressed. In every
                    // other case any earlier error is cleared.
                    if (Fotos.getTitulo().isEmpty() && FormImagen.this.getSeSeleccionoImg()) {
                        campoTitulo.setError("Este campo no puede quedar vacio");
                    }
                    else {
                        campoTitulo.setError(null, getResources().getDrawable(R.drawable.ic_good));
                    }
                }
            }
        });
        // The description is not trimmed; its focus handler only swaps the caption and the
        // background.
        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    lblDescripcionFocus.setVisibility(View.VISIBLE);
                    lblDescripcion.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                else {
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblDescripcionFocus.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Once the form is closed, resets the shared selection state so the next opening of the
        // form starts with no operation and no selected image. A form rebuilt by a rotation keeps it.
        if (isFinishing()) {
            ActivityImagenes.setOperacion(0);
            ActivityImagenes.setRutaImgSeleccionada("");
            ActivityImagenes.setImgSeleccionada("");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On return from the picker this runs after onActivityResult. A successful pick has
        // already set the flag, so the picker is not reopened, and a cancelled pick has already
        // called finish. On first launch in add mode it opens the picker right after onCreate.
        if (!getSeSeleccionoImg() && ActivityImagenes.getOperacion()==1) {
            seleccionarImagen();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The up arrow is routed through onBackPressed, so it gets the same unsaved-data
            // confirmation as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Metodos para seleccionar la imagen
    private void seleccionarImagen() {
        // Request code 1 matches the case handled in onActivityResult. CATEGORY_OPENABLE limits
        // the picker to items that can be opened as a stream. The else branch starts a fresh
        // FormImagen instead.
        if (!getSeSeleccionoImg()){
            selectImagen = new Intent(Intent.ACTION_GET_CONTENT);
            selectImagen.setType("image/*");//Tipo de archivo que se desea seleccionar
            selectImagen.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(selectImagen,1);
        }
        else {
            Intent intent = new Intent(getApplicationContext(), FormImagen.class);
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1://codigo para seleccionar documento
                // Any result other than RESULT_OK, such as the user backing out of the picker,
                // closes the whole form.
                if (resultCode==RESULT_OK){//Si hubo una seleccion hecha
                    Uri uri = data.getData();//obtener el uri del documento seleccionado

                    // First attempt: a path from ShareComponents is used only if it is non-null
                    // and names an existing file. Otherwise the fallback parsing below runs.
                    String path = ShareComponents.getPathFromUri(this, uri);
                    if (path != null && FileUtils.fileExists(path)) {
                        Fotos.setRuta(path);
                        // The name is the last path segment, e.g. /storage/emulated/0/DCIM/a.jpg
                        // gives a.jpg, and the extension is taken from that name by
                        // FileUtils.extensionDe.
                        Fotos.setNombreArchivo(Uri.parse(path).getLastPathSegment());
                        Fotos.setExtension(FileUtils.extensionDe(Fotos.getNombreArchivo()));
                        campoImg.setTextColor(Color.BLACK);//Formatear datos del campo
                        campoImg.setFocusable(false);//formatear datos
                        campoImg.setText(Fotos.getNombreArchivo());//Mostrar en pantalla solo el nombre del archivo
                        setSeSeleccionoImg(true);
                    }
                    else {
                        // The flag is set before the fallback parsing; if it throws, the catch
                        // clears it, so the picker reopens on resume.
                        setSeSeleccionoImg(true);
                        try {
                            //Obteniendo ruta desde el uri
                            String filename = null;
                            final String path2 = uri.getPath();
                            // Turns a document URI path into a storage path. For example,
                            // /document/primary:DCIM/a.jpg becomes /storage/primary:DCIM/a.jpg and
                            // then /storage/primary/DCIM/a.jpg. Only the first colon is replaced.
                            // Any other path just has its first colon turned into a slash.
                            if (path2.contains("/document/") && path2.startsWith("/document/")) {
                                filename = path2.replaceFirst("/document/", "/storage/").replaceFirst(":", "/");
                            }
                            else {
                                filename = path2.replaceFirst(":", "/");
                            }
                            // If the rewritten path names no file, FileUtils.getPath resolves the
                            // URI instead, and its result is used even if it is null.
                            if (!FileUtils.fileExists(filename)) {
                                filename = FileUtils.getPath(this, uri);
                            }
                            Fotos.setRuta(filename);
                            Fotos.setNombreArchivo(new File(Fotos.getRuta()).getName());
                            // The extension keeps its dot, so a.jpg gives .jpg. A name with no dot
                            // makes lastIndexOf return -1 and substring throw. A null path makes
                            // new File throw. Both cases land in the catch below.
                            Fotos.setExtension(Fotos.getNombreArchivo().substring(Fotos.getNombreArchivo().lastIndexOf(".")));
                            campoImg.setTextColor(Color.BLACK);//Formatear datos del campo
                            campoImg.setFocusable(false);//formatear datos
                            campoImg.setText(Fotos.getNombreArchivo());//Mostrar en pantalla solo el nombre del archivo
                        }
                        catch (Exception e) {
                            setSeSeleccionoImg(false);
                            Toast.makeText(this, "Ocurrio un error al seleccionar el documento", Toast.LENGTH_LONG).show();
                        }
                    }

                }
                else {
                    finish();
                }
                break;
            // Any other request code closes the form.
            default:
                finish();
                break;
        }
    }

        @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {//Se sobrecargo el metodo finish para poder modificar la bandera de abiertoDesdeMainActivity.
        // Every way out of this form, including the save paths, the dialogs and the back handling,
        // calls finish, so the flag is cleared on each of them.
        MainActivity.setAbiertoDesdeMainActivity(false);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.setAbiertoDesdeMainActivity(false);
        // Reads all three fields first, so the check below sees the current text, including values
        // that consultarImagen loaded and the watchers never saw.
        Fotos.setTitulo(campoTitulo.getText().toString());
        Fotos.setNombreArchivo(campoImg.getText().toString());
        Fotos.setDescripcion(campoDescripcion.getText().toString());
        // Details mode and any other operation close without asking, since they hold no input to
        // lose.
        if (ActivityImagenes.getOperacion()==1 || ActivityImagenes.getOperacion()==2) {
            // The confirmation is asked only when at least one field holds text; with every field
            // empty, the form closes at once.
            if (!Fotos.getTitulo().isEmpty() || !Fotos.getNombreArchivo().isEmpty() || !Fotos.getDescripcion().isEmpty()) {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setTitle("¿Desea salir sin guardar el registro que esta en proceso?")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "No" only dismisses the dialog, so the form and its text stay as
                                // they are.
                                dialog.dismiss();
                            }
                        })

                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Clearing Fotos before closing keeps the abandoned text from
                                // showing up in the next save or exit check that reads it.
                                Fotos.setTitulo("");
                                Fotos.setNombreArchivo("");
                                Fotos.setDescripcion("");
                                finish();
                            }
                        });
                dialogo.create();
                dialogo.show();
            }
            else {
                finish();
            }
        }
        else {
            finish();
        }
    }

}
