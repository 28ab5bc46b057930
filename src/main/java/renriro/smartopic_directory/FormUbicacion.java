/*
 * Drives one screen that registers the device's current location, edits a saved location, or shows
 * a saved location's details, choosing among these by the number
 * ActivityUbicaciones.getOperacion() returns. To register, obtenerCoordenadasActuales asks for
 * location permission if needed, and locationStart then registers the inner Localizacion listener.
 * Each fix writes latitude, longitude and "lat,lon" into labels, and setLocation reverse-geocodes
 * that fix into the region field. Text watchers copy fields and labels into the static Ubicaciones
 * holder, which the save, map and back handlers read after obtenerValoresDeLosCampos refreshes it.
 * Saving and editing go through ExecDbProcessUbicacion; afterwards the screen finishes and starts
 * ActivityUbicaciones with FLAG_ACTIVITY_CLEAR_TOP.
 */
package renriro.smartopic_directory;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import renriro.smartopic_directory.Datos.ExecDbProcessUbicacion;
import renriro.smartopic_directory.Entidades.Ubicaciones;

/**
 * Form activity for one location record. Modes 1 (register current location), 2 (edit) and 4 (view
 * details) are handled. onCreate, the save button and onBackPressed each read the mode again from
 * ActivityUbicaciones.getOperacion() at the time they run. Any other value shows a toast and
 * finishes in onCreate.
 */
public class FormUbicacion extends AppCompatActivity
{
    /**
     * Each input has a plain label and a Focus label, and the focus listeners show one of each
     * pair at a time. The latitude, longitude and coordinates labels hold the values from the last
     * fix or the loaded record, and the save path reads its values from them.
     */
    TextView lblLugar, lblLugarFocus, lblRegion, lblRegionFocus, lblDescripcion,lblDescripcionFocus, lblCoordenadas, lblLatitud, lblLongitud, lblEstatusDireccion, lblVerCoordenadas;
    EditText campoLugar, campoRegion, campoDescripcion;
    Button btnGuardarEditar;

    /**
     * Kept as a field so that the close-button listener, created inside the coordinates click
     * handler, can dismiss the dialog that handler built. Each click replaces it with a new
     * Dialog.
     */
    Dialog dialog;
    // The listener of the location fixes, removed when the form is destroyed.
    Localizacion Local;
    // The address that the last fix wrote into the region field.
    String direccionObtenida = "";

    /**
     * Binds the views and configures them for the current operation, then registers the text
     * watchers, the focus and touch listeners and the button handler. The per-operation setup runs
     * before any watcher is attached, so text it puts into the views is not copied into
     * Ubicaciones by the watchers.
     */
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_ubicacion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Portrait is fixed, so rotating the device does not recreate the activity and run
        // onCreate, with its location requests, a second time.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        campoLugar = findViewById(R.id.txtLugar);
        lblLugar = findViewById(R.id.labelLugar);
        lblLugarFocus = findViewById(R.id.labelLugarFocus);

        campoRegion = findViewById(R.id.txtRegion);
        lblRegion = findViewById(R.id.labelRegion);
        lblRegionFocus = findViewById(R.id.labelRegionFocus);

        campoDescripcion = findViewById(R.id.txtDescripcion);
        lblDescripcion = findViewById(R.id.labelDescripcion);
        lblDescripcionFocus = findViewById(R.id.labelDescripcionFocus);

        lblEstatusDireccion = findViewById(R.id.txtEstatusDireccion);
        lblLatitud = findViewById(R.id.labelLatitud);
        lblLongitud = findViewById(R.id.labelLongitud);
        lblCoordenadas = findViewById(R.id.labelCoordenadas);
        lblVerCoordenadas = findViewById(R.id.labelVerCoordenadas);

        btnGuardarEditar = findViewById(R.id.btnGuardar);

        // A scrolling movement method lets a long description scroll inside its own field.
        campoDescripcion.setMovementMethod(new ScrollingMovementMethod());

        /* Operacion 1 */
        if (ActivityUbicaciones.getOperacion() == 1)
        {
            // The labels are emptied before the first fix arrives. The watchers are attached
            // further down, so this does not reach Ubicaciones. obtenerValoresDeLosCampos reads
            // these labels again before every check that uses them.
            lblLatitud.setText(null);
            lblLongitud.setText(null);
            lblCoordenadas.setText(null);

            //Cambiando estado de las opciones por defecto
            campoRegion.setFocusable(false);
            // The status label stays visible with this text until setLocation gets a geocoded
            // address. It is never hidden if permission is denied or geocoding never succeeds.
            lblEstatusDireccion.setVisibility(View.VISIBLE);
            lblEstatusDireccion.setText("Obteniendo ubicacion actual...");

            /* Si no hay conexion a internet se avisa al usuario y se le ofrece ir a los ajustes de red;
               en cualquier caso se obtienen las coordenadas actuales. */

            if (isOnline(this)==false) //si se detecta ningun medio de conexion a internet...
            {
                //invocar alerta donde le diga que no detectó ninguna conexión a internet...
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // show() does not block. onCreate carries on to the focus and title setup below
                // while the dialog is open, and the location request starts only when the user
                // presses one of the two buttons. The dialog is cancelable, so dismissing it with
                // back or an outside tap runs neither button, and no coordinates are requested in
                // that case.
                builder.setTitle("No hay conexion a Internet")
                        .setMessage("Para la aplicacion obtener automaticamente la direccion (calle, region, pais...) en el punto exacto en el que usted se encuentra, su dispositivo necesita estar conectado a Internet. Probablemente haya perdido la conexion temporalmente.\n\n" +
                                "¿Desea verificar su conexion a internet? ")
                        .setCancelable(true)
                        .setNegativeButton("No, deseo esperar", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // A second dialog explains that the address may have to be typed
                                // by hand. Coordinates are requested right after it is shown,
                                // without waiting for its OK.
                                AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                builder.setTitle("Aviso importante")
                                        .setMessage("Tome en cuenta que si no se restablece su conexion a internet antes de guardar, probablemente la aplicacion no pueda " +
                                                "obtener de forma automatica la direccion completa. Si esto ocurre, tendra que escribir su direccion manualmente en el campo de direccion completa. " +
                                                "Si no conoce el nombre de la direccion en la que se encuentra, escriba en su lugar una referencia que le ayude a identificar esta direccion. \n\n" +
                                                "No se preocupe si no conoce su ubicacion actual. \n" +
                                                "La aplicacion tomara las coordenadas exactas aunque no disponga de internet, lo que le permitira guardar correctamente su ubicacion actual.")
                                        .setPositiveButton("Ok, lo entiendo", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which)
                                            {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.create();
                                builder.show();
                                obtenerCoordenadasActuales();
                            }
                        })
                        .setPositiveButton("Verificar", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Opens the Wi-Fi settings screen over this form and requests
                                // coordinates at the same time, so the listener is registered
                                // while the user is still in the settings.
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); //Ajustes para sistema wifi
                                startActivity(intent);
                                dialogInterface.dismiss();
                                obtenerCoordenadasActuales();
                            }
                        });
                builder.create();
                builder.show();
            }
            else  //si se detecta conexion a internet (por cualquier medio)...
            {
                // With an active network, coordinates are requested straight away.
                obtenerCoordenadasActuales();
            }
            // Focusability is restored before onCreate returns, so the region field stays editable
            // in mode 1 while the address is still being obtained. setLocation overwrites the
            // field only while it still holds the last geocoded text.
            campoRegion.setFocusable(true);
            campoRegion.setTextColor(Color.BLACK);
            setTitle("Registrar ubicacion actual...");
            // The place-name field starts focused. Its focus listener is not attached yet, so the
            // focused look is applied by hand on the next lines; the same holds in mode 2.
            campoLugar.requestFocus();
            lblLugarFocus.setVisibility(View.VISIBLE);
            lblLugar.setVisibility(View.INVISIBLE);
            campoLugar.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            // The button caption differs by mode, while one click handler below branches on the
            // mode to save, edit or close.
            btnGuardarEditar.setText("Guardar");
        }

        /* Operacion 2 */
        else if (ActivityUbicaciones.getOperacion() == 2)
        {
            //Esto les permite ver informacion acerca de la dirección para luego editar tales campos.
            setTitle("Actualizar direccion...");
            // Called before the text watchers exist, with the latitude, longitude and coordinates
            // selected in ActivityUbicaciones. The save handler later reads the views again
            // through obtenerValoresDeLosCampos rather than relying on the watchers for this
            // initial content.
            ExecDbProcessUbicacion.consultarUbicacion(this, campoLugar, campoRegion, ActivityUbicaciones.getLatitud(),
                    lblLatitud, ActivityUbicaciones.getLongitud(), lblLongitud, campoDescripcion, lblCoordenadas, ActivityUbicaciones.getCoordenadas());
            campoLugar.requestFocus();
            lblLugarFocus.setVisibility(View.VISIBLE);
            lblLugar.setVisibility(View.INVISIBLE);
            campoLugar.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
            // The latitude and longitude labels are disabled in edit mode. The edit below is keyed
            // by the original coordinates and is passed only the name, region and description
            // fields.
            lblLatitud.setEnabled(false);
            lblLongitud.setEnabled(false);
            btnGuardarEditar.setText("Guardar cambios");
        }

        //Operacion 4
        else if(ActivityUbicaciones.getOperacion() == 4)
        {
            setTitle("Detalles de la direccion...");
            campoLugar.requestFocus();
            // Unlike modes 1 and 2, the focused label stays hidden and the plain background is
            // used. Every field is made non-focusable below and only displays data.
            lblLugarFocus.setVisibility(View.INVISIBLE);
            campoLugar.setBackgroundResource(R.drawable.bg_rectangle_input_field);

            btnGuardarEditar.setText("Aceptar");

            // Hints are removed so that empty values show blank instead of prompt text in this
            // read-only view.
            campoLugar.setHint(null);
            campoRegion.setHint(null);
            campoDescripcion.setHint(null);

            campoLugar.setFocusable(false);
            campoLugar.setTextColor(Color.BLACK);

            campoRegion.setFocusable(false);
            campoRegion.setTextColor(Color.BLACK);

            campoDescripcion.setFocusable(false);
            campoDescripcion.setTextColor(Color.BLACK);

            // The description is first set from ActivityVideos.getRutaVidSeleccionado(). The
            // consultarUbicacion call below receives the same field afterwards.
            campoDescripcion.setText(ActivityVideos.getRutaVidSeleccionado());

            ExecDbProcessUbicacion.consultarUbicacion(this, campoLugar, campoRegion, ActivityUbicaciones.getLatitud(),
                    lblLatitud, ActivityUbicaciones.getLongitud(), lblLongitud, campoDescripcion, lblCoordenadas, ActivityUbicaciones.getCoordenadas());
        }

        else //cualquier otra operacion no es valida
        {
            // Any other operation value ends here with a toast and finish(). finish() does not
            // return from onCreate, so the listeners below are still attached.
            Toast.makeText(getApplicationContext(),"Elija una operacion valida",Toast.LENGTH_LONG).show();
            finish();
        }


        /*
        * Listener para cuando el usuario escribe el nombre del lugar
        */
        campoLugar.addTextChangedListener(new TextWatcher()
        {
            // Each watcher reads the whole field text rather than the changed range, so
            // Ubicaciones holds the full current value after every change. Each callback is empty
            // apart from onTextChanged.
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Ubicaciones.setNombreLugar(campoLugar.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
        * Listener para cuando el usuario escribe la direccion completa
        */
        campoRegion.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // This also fires when setLocation writes the geocoded address, which keeps
                // Ubicaciones.getRegion() equal to the field.
                Ubicaciones.setRegion(campoRegion.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        /*
        * Listener para cuando cambian las coordenadas
        */
        lblCoordenadas.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Fires on every fix, because onLocationChanged rewrites this label with
                // "lat,lon".
                Ubicaciones.setCoordenadas(lblCoordenadas.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        /*
        * Listener para cuando cambia la latitud de la ubicacion
        */
        lblLatitud.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Latitude and longitude arrive as the decimal text of a double, such as
                // "19.4326". They are stored as strings, and the save checks only test whether
                // they are empty.
                Ubicaciones.setLatitud(lblLatitud.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
        * Listener para cuando cambia la longitud de la ubicacion
        */
        lblLongitud.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Ubicaciones.setLongitud(lblLongitud.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        /*
        * Listener para cuando el usuario escribe la descripcion del lugar
        */
        campoDescripcion.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Typed description text goes to Ubicaciones, and so does text that loading puts
                // into the field after this watcher is attached.
                Ubicaciones.setDescripcion(campoDescripcion.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus switches between two looks: the highlighted label with the blue background, or the
        // plain label with the default background. The region and description fields repeat the
        // same pattern.
        campoLugar.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(b)
                {
                    lblLugarFocus.setVisibility(View.VISIBLE);
                    lblLugar.setVisibility(View.INVISIBLE);
                    campoLugar.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                else
                {
                    lblLugar.setVisibility(View.VISIBLE);
                    lblLugarFocus.setVisibility(View.INVISIBLE);
                    campoLugar.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });

        campoRegion.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(b)
                {
                    lblRegionFocus.setVisibility(View.VISIBLE);
                    lblRegion.setVisibility(View.INVISIBLE);
                    campoRegion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                else
                {
                    lblRegion.setVisibility(View.VISIBLE);
                    lblRegionFocus.setVisibility(View.INVISIBLE);
                    campoRegion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });

        //Al tocar el icono izquierdo del campo se abre el mapa
        campoRegion.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // getCompoundDrawables()[0] is the left drawable. A release whose x lies
                    // within that drawable's bounds width counts as a tap on the map icon. With a
                    // 48-pixel icon, a release at x = 30 opens the map, while one at x = 60 falls
                    // through to normal text editing.
                    if (motionEvent.getX() <= campoRegion.getCompoundDrawables()[0].getBounds().width())
                    {
                        // The coordinates are read from this form's labels, so the map never uses
                        // the values left by another form.
                        obtenerValoresDeLosCampos();
                        // Outside mode 1, the map opens without checking the coordinates and the
                        // touch is consumed.
                        if(ActivityUbicaciones.getOperacion()!=1)
                        {
                            visualizarMapa();
                            return true;
                        }
                        else
                        {
                            // In mode 1 the map waits for the first fix, and only a toast is shown
                            // until lblCoordenadas has text. This branch does not return true, so
                            // the touch also reaches the field's own handling.
                            if(Ubicaciones.getCoordenadas()==null || Ubicaciones.getCoordenadas().isEmpty())
                                Toast.makeText(FormUbicacion.this,"Por favor, espere unos segundos a que se termine de obtener su ubicacion actual", Toast.LENGTH_LONG).show();
                            else
                                visualizarMapa();
                        }
                    }
                }
                // Returning false leaves the event to the EditText, so taps away from the icon
                // place the cursor as usual.
                return false;
            }
        });

        campoDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(b)
                {
                    lblDescripcionFocus.setVisibility(View.VISIBLE);
                    lblDescripcion.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackground(getResources().getDrawable(R.drawable.bd_rectangle_blue_input_field));
                }
                else
                {
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblDescripcionFocus.setVisibility(View.INVISIBLE);
                    campoDescripcion.setBackgroundResource(R.drawable.bg_rectangle_input_field);
                }
            }
        });

        //Mostrar coordenadas
        lblVerCoordenadas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reuses the audio dialog layout: the image becomes a map icon, the name text
                // carries the message and the pause button is hidden.
                dialog = new Dialog(FormUbicacion.this); //No podia usar this directamente porque estaba dentro de otra clase asi que le puse FormUbicacion.this en su lugar.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_audio_design);

                ImageView imagen = dialog.findViewById(R.id.iv);
                imagen.setImageResource(R.drawable.map);

                TextView nombreAudio = dialog.findViewById(R.id.nombreAudio);
                nombreAudio.setText("Informacion sobre su ubicacion actual: ");

                Button btnPausar = dialog.findViewById(R.id.btnPararAudio);
                btnPausar.setVisibility(View.INVISIBLE);

                // Values are refreshed from this form's views just before the check, so the dialog
                // shows what the labels hold at this moment.
                obtenerValoresDeLosCampos();

                // The coordinates are shown once at least one of latitude or longitude is
                // non-empty. Otherwise the else branch shows a retry message in the same dialog.
                if(Ubicaciones.getRegion()!="Obteniendo ubicacion actual..." && (!Ubicaciones.getLatitud().isEmpty() || !Ubicaciones.getLongitud().isEmpty()) ) //si no markó error y ya obtuvo las coordenadas
                {
                    // Only the heading differs between registering and the other modes. The body
                    // lists coordinates, latitude and longitude as HTML with bold and italic
                    // parts.
                    if(ActivityUbicaciones.getOperacion()==1) //Si es para registrar la ubicacion actual...
                    {
                        //Cambiando estos valores...
                        nombreAudio.setText(Html.fromHtml("<b>Informacion sobre su ubicacion actual:</b> <br><br>" + "<em>Coordenadas:</em> " + Ubicaciones.getCoordenadas() + "<br><br>" + "<em>Latitud:</em> " + Ubicaciones.getLatitud() + "<br><br>" + "<em>Longitud:</em> " + Ubicaciones.getLongitud()));
                    }
                    else
                    {
                        //Cambiando estos valores...
                        nombreAudio.setText(Html.fromHtml("<b>Informacion sobre esta ubicacion:</b> <br><br>" + "<em>Coordenadas:</em> " + Ubicaciones.getCoordenadas() + "<br><br>" + "<em>Latitud:</em> " + Ubicaciones.getLatitud() + "<br><br>" + "<em>Longitud:</em> " + Ubicaciones.getLongitud()));
                    }
                    Button dialogButton = dialog.findViewById(R.id.buttonClose);
                    dialogButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else //Significa que el sistema no ha terminado de obtener la ubicacion actual.
                {
                    nombreAudio.setText("Lo sentimos, aun no hemos terminado de obtener su ubicacion. Por favor, vuelva a intentarlo en un par de segundos.");
                    Button dialogButton = dialog.findViewById(R.id.buttonClose);

                    dialogButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });


        //Guardar o editar la ubicacion segun la operacion
        btnGuardarEditar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In mode 1 the checks run in order: name and region filled, then at least one of
                // latitude or longitude present, then the network state. registrarUbicacion is
                // called only after all three.
                if(ActivityUbicaciones.getOperacion()==1)
                {
                    obtenerValoresDeLosCampos();

                    if(!Ubicaciones.getNombreLugar().isEmpty() && !Ubicaciones.getRegion().isEmpty()) //si por algun casual ha llenado los 2 campos
                    {
                        obtenerValoresDeLosCampos();

                        if(!Ubicaciones.getLatitud().isEmpty() || !Ubicaciones.getLongitud().isEmpty())
                        {
                            // Without a network the user chooses. "No, deseo guardar" saves
                            // anyway. "Verificar" only opens the Wi-Fi settings and leaves the
                            // record unsaved until the button is pressed again.
                            if (!isOnline(FormUbicacion.this)) //si se detecta ningun medio de conexion a internet...
                            {
                                //invocar alerta donde le diga que no detectó ninguna conexión a internet...
                                AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                builder.setTitle("No hay conexion a Internet")
                                        .setMessage("Para mantener los datos de su ubicacion actualizados, esta aplicacion necesita estar conectada a Internet. Probablemente haya perdido la conexion temporalmente. Si ha perdido la conexion, es muy probable que los datos que obtuvo la aplicacion sobre esta ubicacion no sean muy precisos.\n\n " +
                                                "¿Desea verificar su conexion a internet antes de guardar? ")
                                        .setCancelable(true)
                                        .setNegativeButton("No, deseo guardar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                dialogInterface.dismiss();

                                                //invocar al metodo registrarUbicacion() que hay en la Base de Datos como un metodo estatico.
                                                try
                                                {
                                                    // registrarUbicacion receives the views themselves.
                                                    // Any exception it throws is reported with the
                                                    // dialog in the catch block, and the form stays
                                                    // open.
                                                    ExecDbProcessUbicacion.registrarUbicacion(FormUbicacion.this, campoLugar, campoRegion, lblLatitud, lblLongitud, lblCoordenadas, campoDescripcion);
                                                    Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                                                    // After a successful insert, the shared values are
                                                    // cleared so the next form starts empty and the flag
                                                    // is reset. ActivityUbicaciones is then started with
                                                    // FLAG_ACTIVITY_CLEAR_TOP, which removes any
                                                    // activities above an existing instance of it.
                                                    limpiarValoresDeLosCampos();
                                                    MainActivity.setAbiertoDesdeMainActivity(false);
                                                    FormUbicacion.this.finish();
                                                    Intent intent = new Intent(getApplicationContext(), ActivityUbicaciones.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                                catch (Exception e)//mostrar alerta
                                                {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                                    builder.setTitle("No se pudo completar la operacion")
                                                            .setMessage("Probablemente ya esta direccion esta registrada. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                                            .setCancelable(true)
                                                            .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i)
                                                                {
                                                                    //Volver al ActivityUbicaciones
                                                                    MainActivity.setAbiertoDesdeMainActivity(false);
                                                                    // "Cancelar y salir" only finishes, so whatever
                                                                    // screen is below in the stack is shown without
                                                                    // starting ActivityUbicaciones. "OK" keeps the form
                                                                    // open for corrections.
                                                                    FormUbicacion.this.finish();
                                                                }
                                                            }).setPositiveButton("OK", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i)
                                                        {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    builder.create();
                                                    builder.show();
                                                }

                                            }
                                        })
                                        .setPositiveButton("Verificar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); //Ajustes para sistema wifi
                                                startActivity(intent);
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.create();
                                builder.show();
                            }
                            else  //si se detecta conexion a internet (por cualquier medio)...
                            {
                                //Finalmente, guardamos el registro en la base de datos...
                                try
                                {
                                    // The same save sequence as the offline "No, deseo guardar"
                                    // path, run directly when a network is present.
                                    ExecDbProcessUbicacion.registrarUbicacion(FormUbicacion.this, campoLugar, campoRegion, lblLatitud, lblLongitud, lblCoordenadas, campoDescripcion);
                                    Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                                    limpiarValoresDeLosCampos();
                                    MainActivity.setAbiertoDesdeMainActivity(false);
                                    FormUbicacion.this.finish();
                                    Intent intent = new Intent(getApplicationContext(), ActivityUbicaciones.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                catch (Exception e)//mostrar alerta
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                    builder.setTitle("No se pudo completar la operacion")
                                            .setMessage("Probablemente ya esta direccion esta registrada. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                            .setCancelable(true)
                                            .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i)
                                                {
                                                    //Volver al ActivityUbicaciones
                                                    MainActivity.setAbiertoDesdeMainActivity(false);
                                                    FormUbicacion.this.finish();
                                                }
                                            }).setPositiveButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create();
                                    builder.show();
                                }
                            }
                        }
                        else
                        {
                            //significa que aun no ha terminado de obtener las coordenadas...
                            AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                            // Reached when name and region are filled but neither latitude nor
                            // longitude has text, meaning no fix has arrived yet.
                            builder.setTitle("Antes de finalizar...")
                                    .setMessage("Por favor, espere a que se termine de obtener su ubicacion actual. ")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.create();
                            builder.show();
                        }
                    }
                    else //si al menos deja un campo vacio...
                    {
                        // The two checks run separately, so when both fields are empty both get an
                        // error marker.
                        if(Ubicaciones.getNombreLugar().isEmpty())
                            campoLugar.setError("Este campo no puede quedar vacio");
                        if((Ubicaciones.getRegion().isEmpty()))
                            campoRegion.setError("Este campo no puede quedar vacio");
                    }
                }
                /* Operacion 2 */
                else if (ActivityUbicaciones.getOperacion() == 2) //Editar una direccion...
                {
                    // Editing requires all three of latitude, longitude and coordinates to be
                    // non-empty before name and region are checked. This is stricter than the
                    // either-or check in mode 1.
                    obtenerValoresDeLosCampos();

                    if(!Ubicaciones.getLatitud().isEmpty() && !Ubicaciones.getLongitud().isEmpty() && !Ubicaciones.getCoordenadas().isEmpty())
                    {
                        if(!Ubicaciones.getNombreLugar().isEmpty() && !Ubicaciones.getRegion().isEmpty()) //si por algun casual ha llenado los 2 campos
                        {
                            try
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                // The change is confirmed first. "No" leaves the form without
                                // saving, and "OK" runs the edit.
                                builder.setTitle("Desea modificar esta direccion?")
                                        .setMessage("Tome en cuenta que si modifica esta direccion, solo modificara las informaciones de esta direccion tales como el nombre del lugar, la region y la descripcion, de manera que las coordenadas anteriormente guardadas no cambiaran a sus coordenadas actuales.")
                                        .setCancelable(true)
                                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                //Volver al ActivityUbicaciones
                                                MainActivity.setAbiertoDesdeMainActivity(false);
                                                FormUbicacion.this.finish();
                                            }
                                        }).setPositiveButton("OK", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        dialogInterface.dismiss();

                                        //invocar al metodo editarUbicacion() que hay en la Base de Datos como un metodo estatico.
                                        /*Este metodo en la Base de Datos me permite modificar los datos de una direccion previamente guardada, usando como referencia
                                         * las coordenadas de la direccion*/
                                        ExecDbProcessUbicacion.editarUbicacion(FormUbicacion.this, ActivityUbicaciones.getCoordenadas().trim(), campoLugar, campoRegion, campoDescripcion);
                                        Toast.makeText(getApplicationContext(), "Guardado correctamente", Toast.LENGTH_LONG).show();
                                        limpiarValoresDeLosCampos();
                                        MainActivity.setAbiertoDesdeMainActivity(false);
                                        FormUbicacion.this.finish();
                                        Intent intent = new Intent(getApplicationContext(), ActivityUbicaciones.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                            catch (Exception e)//mostrar alerta
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FormUbicacion.this);
                                builder.setTitle("No se pudo completar la operacion")
                                        .setMessage("Probablemente ya esta ubicacion esta registrada. Revise los datos que esta ingresando en el formulario e intente nuevamente.")
                                        .setCancelable(true)
                                        .setNegativeButton("Cancelar y salir", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                //Volver al ActivityUbicaciones
                                                MainActivity.setAbiertoDesdeMainActivity(false);
                                                FormUbicacion.this.finish();
                                            }
                                        }).setPositiveButton("OK", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        }
                        else //si por algun casual ha dejado un campo vacio
                        {
                            if(Ubicaciones.getNombreLugar().isEmpty())
                                campoLugar.setError("Este campo no puede quedar vacio");
                            if((Ubicaciones.getRegion().isEmpty()))
                                campoRegion.setError("Este campo no puede quedar vacio");
                        }
                    }

                    else
                    {
                        // Shown when any of latitude, longitude or coordinates is still empty; the
                        // form stays open.
                        Toast.makeText(getApplicationContext(), "Espera algunos segundos a que su dispositivo termine de tomar su ubicacion", Toast.LENGTH_LONG).show();
                    }

                }

                /* Operacion 4 */
                else if(ActivityUbicaciones.getOperacion()==4) //Ver Detalles
                {
                    // In the details view the button only closes the form, and nothing is saved.
                    finish();
                }
            }
        });
        // Fin del boton aceptar

    } //Fin del método onCreate()

    protected void onStart()
    {
        // Sets the slide-in/slide-out animation pair for the pending transition before the base
        // onStart runs.
        overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
        super.onStart();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow goes through onBackPressed, so the unsaved-data confirmation
        // applies to it as well.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed()
    {
        // The flag is reset on every back press, before any dialog, even if the user then chooses
        // to stay.
        MainActivity.setAbiertoDesdeMainActivity(false);
        // Four of the six shared values are refreshed from the views here. Latitude and longitude
        // keep whatever the watchers or an earlier refresh last set.
        Ubicaciones.setNombreLugar(campoLugar.getText().toString());
        Ubicaciones.setRegion(campoRegion.getText().toString());
        Ubicaciones.setDescripcion(campoDescripcion.getText().toString());
        Ubicaciones.setCoordenadas(lblCoordenadas.getText().toString());

        if(ActivityUbicaciones.getOperacion()==1 || ActivityUbicaciones.getOperacion()==2)
        {
            // In modes 1 and 2, leaving asks for confirmation if any of the four values has text.
            // In mode 1 the coordinates label fills with the first fix, so once a fix has arrived
            // the question appears even when nothing was typed.
            if(!Ubicaciones.getNombreLugar().isEmpty() || !Ubicaciones.getRegion().isEmpty() || !Ubicaciones.getDescripcion().isEmpty() || !Ubicaciones.getCoordenadas().isEmpty())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("¿Desea salir sin guardar el registro que esta en proceso?")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }

                        }).setPositiveButton("Si", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Latitude, longitude and coordinates are not cleared here. The next form
                        // reads them again from its own labels before it uses them.
                        Ubicaciones.setNombreLugar("");
                        Ubicaciones.setRegion("");
                        Ubicaciones.setDescripcion("");
                        finish();
                    }
                });
                builder.create();
                builder.show();
            }
            else
            {
                // With nothing entered the form closes without asking; mode 4 and any other mode
                // always close directly.
                finish();
            }
        }
        else
            finish();
    }

    // Consultar si el dispositivo tiene acceso a internet...
    public static boolean isOnline(Context context)
    {
        // Returns true only if there is an active network that reports both available and
        // connected. getActiveNetworkInfo() returns null when no network is active, which yields
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
    }

    private void visualizarMapa()
    {
        // startActivity only queues the launch, so decision_view("ubicacion") runs before
        // BuscarEnlace is created on this thread.
        Intent mapa = new Intent(this,BuscarEnlace.class);
        startActivity(mapa);
        BuscarEnlace.decision_view("ubicacion");
    }

    public void obtenerValoresDeLosCampos()
    {
        // Copies all six values from this form's views into the static Ubicaciones holder. The
        // save, map and coordinate handlers call it first. The coordinates come from
        // lblCoordenadas in the "lat,lon" form that onLocationChanged writes.
        Ubicaciones.setNombreLugar(campoLugar.getText().toString());
        Ubicaciones.setRegion(campoRegion.getText().toString());
        Ubicaciones.setLatitud(lblLatitud.getText().toString());
        Ubicaciones.setLongitud(lblLongitud.getText().toString());
        Ubicaciones.setCoordenadas(lblCoordenadas.getText().toString());  // normalmente, deberia tomarme las coordenadas con lblLatitud.getText().toString() + "," + lblLongitud.getText().toString() ;
        Ubicaciones.setDescripcion(campoDescripcion.getText().toString());
    }

    public void limpiarValoresDeLosCampos()
    {
        // Sets every shared value to the empty string rather than null, so the isEmpty calls in
        // the save and back handlers can run on the next form without a null check.
        Ubicaciones.setNombreLugar("");
        Ubicaciones.setRegion("");
        Ubicaciones.setLatitud("");
        Ubicaciones.setLongitud("");
        Ubicaciones.setCoordenadas("");
        Ubicaciones.setDescripcion("");
    }

    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Local is null when no location request was started, as in modes 2 and 4. Otherwise the
        // listener is unregistered so that no more fixes reach this activity after it is
        // destroyed.
        if (Local != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(Local);
        super.onDestroy();
    }

    private void locationStart(){
        // A new Localizacion is created on each call and linked to this activity before any
        // request registers it, so onLocationChanged has a form to call back.
        LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // The listener holds a reference back to this activity, which setLocation needs to
        // reverse-geocode; onDestroy removes it.
        Local = new Localizacion();
        Local.setFormUbicacion(this);
        // If GPS is off the location settings are opened, but the method carries on, because the
        // network provider can still deliver fixes.
        final boolean gpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(settingsIntent);
        }
        // Permission is checked again because onRequestPermissionsResult also leads here. The
        // request uses code 1000, which that callback matches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
            return;
        }
        // Both providers are registered with a minimum time of 0 ms and a minimum distance of 0 m,
        // so every fix from either source reaches onLocationChanged. A network fix may arrive
        // before a GPS one and then be overwritten by it.
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, Local);
        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, Local);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled, and only the first result is read, since one
        // permission was requested. On denial nothing happens and the status label keeps its
        // "obtaining" text.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationStart();
                return;
            }
        }
    }

    /**
     * Fixes at exactly 0.0 latitude or longitude are skipped before geocoding. The Geocoder is
     * asked for at most one address. An IOException is printed, and the address stays unset until
     * a later fix succeeds.
     */
    public void setLocation(Location loc) {
        //Obtener la direccion de la calle a partir de la latitud y la longitud
        if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (!list.isEmpty()) {
                    Address DirCalle = list.get(0);
                    // Writing the address into campoRegion fires its text watcher, which updates
                    // Ubicaciones.getRegion(). It is written only while the field holds nothing or
                    // the address written last, so a region that the user typed stays. Hiding the
                    // status label marks that the address has been obtained.
                    if (campoRegion.getText().toString().equals(direccionObtenida)) {
                        // With direccionObtenida starting empty, the first fix finds an empty
                        // field and writes address A, and a later fix finds A and writes B. Once
                        // the user changes the text to "Casa", it no longer matches, so later
                        // addresses are not written, though the status label is still hidden.
                        direccionObtenida = "" + DirCalle.getAddressLine(0);
                        campoRegion.setText(direccionObtenida);
                    }
                    lblEstatusDireccion.setText("");
                    lblEstatusDireccion.setVisibility(View.INVISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Either fine or coarse permission is enough to go on. With neither, only fine location is
     * requested, and locationStart then runs from onRequestPermissionsResult if that permission is
     * granted.
     */
    public void obtenerCoordenadasActuales()
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        }
        else
            locationStart();
    }

    /* Aqui defino lo que es el listener para cada cambio de localizacion.*/
    public class Localizacion implements LocationListener
    {

        /**
         * Set by locationStart before the listener is registered; onLocationChanged forwards each
         * fix to it.
         */
        FormUbicacion formUbicacion;

        public FormUbicacion getFormUbicacion() {
            return formUbicacion;
        }

        public void setFormUbicacion(FormUbicacion formUbicacion) {
            this.formUbicacion = formUbicacion;
        }

        /**
         * Writes the fix into the three labels, which fires their watchers and updates
         * Ubicaciones, then passes the fix to setLocation to get the address. The coordinates text
         * joins the two labels with a comma: latitude 19.4326 and longitude -99.1332 give
         * "19.4326,-99.1332".
         */
        @Override
        public void onLocationChanged(Location loc)
        {
            // Este metodo se ejecuta cada vez que el GPS recibe nuevas coordenadas
            // debido a la deteccion de un cambio de ubicacion

            lblLatitud.setText(""+loc.getLatitude());
            lblLongitud.setText(""+loc.getLongitude());
            lblCoordenadas.setText(lblLatitud.getText().toString() + "," + lblLongitud.getText().toString());
            this.formUbicacion.setLocation(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // The toasts say GPS for any provider, so the network provider being turned off or on
            // shows them too.
            Toast.makeText(getApplicationContext(),"GPS Desactivado",Toast.LENGTH_LONG).show();
            // Este metodo se ejecuta cuando el GPS es desactivado
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getApplicationContext(),"GPS Activado",Toast.LENGTH_LONG).show();
            // Este metodo se ejecuta cuando el GPS es activado
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            /* Este metodo se ejecuta cada vez que se detecta un cambio en el status del proveedor
            *             de localizacion (GPS)
            *             Los diferentes Status son:
            *             - OUT_OF_SERVICE -> Cuando el proveedor esta fuera de servicio
            *             - TEMPORARILY_UNAVAILABLE -> Cuando el proveedor no esta disponible
            *                                         temporalmente pero se espera que este disponible
            *                                         en breve
            *             - AVAILABLE -> Cuando el proveedor esta disponible**/
            switch (status) {

                // Status changes are only logged at debug level and do not change the form.
                case LocationProvider.AVAILABLE:
                    Log.d("debug", "LocationProvider.AVAILABLE");
                    break;

                case LocationProvider.OUT_OF_SERVICE:
                    Log.d("debug", "LocationProvider.OUT_OF_SERVICE");
                    break;

                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d("debug", "LocationProvider.TEMPORARILY_UNAVAILABLE");
                    break;

            }

        }

    }
}
