/*
 * Shows the saved audio entries in a list and opens a per-item menu to edit, share, remove, view
 * details or play the tapped entry. Before another screen is opened, the tapped entry's name and
 * path and an operation code are stored in static fields. Playback uses one MediaPlayer owned by
 * the activity. It is driven from a dialog that cannot be cancelled and has pause/resume and close
 * buttons, and notifications mirror its state. When the activity is paused, the flags
 * `audio_detenido`, `audio_reproducido` and `mostrando_Reproductor` choose which status
 * notification to post. `onStart` picks the transition animation from the flags in `Singleton` and
 * `MainActivity`.
 */
package renriro.smartopic_directory;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import renriro.smartopic_directory.Componentes.Admob_Ads;
import renriro.smartopic_directory.Componentes.Lists.audiosRecyclerViewAdapter;
import renriro.smartopic_directory.Componentes.ShareComponents;
import renriro.smartopic_directory.Componentes.Singleton;
import renriro.smartopic_directory.Datos.ExecDbProcessAudio;

/**
 * The activity's own fields hold the list views and the player state. The static fields hold the
 * current selection and the operation code, and they outlive any single instance of this screen.
 */
public class ActivityAudios extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager manager;
    ArrayList<ItemAudios> listAudios;
    TextView tvSinElementos;

    /**
     * Created once with the activity and reused for each play from the menu. It is released in
     * `onDestroy`, so it must not be touched after the activity is destroyed.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * True while playback is paused, either by the stop button or by completion; reset to false
     * when playback resumes.
     */
    boolean audio_detenido=false;
    /**
     * True only after the completion listener has run; the stop button sets it back to false. Read
     * together with `audio_detenido`: neither set means playing, only `audio_detenido` means
     * paused, and both set means finished.
     */
    boolean audio_reproducido=false;
    /**
     * Position in milliseconds, read from the player when it pauses or completes. It is used by
     * `seekTo` when resuming from a manual pause.
     */
    int length_reproduccion ;
    /**
     * Set true once the player dialog is shown and false when its close button is pressed. It
     * keeps `onPause` from posting status notifications when nothing has been played.
     */
    boolean mostrando_Reproductor=false;
    Dialog dialog;

    public static String audioSeleccionado;
    public static String rutaAudioSeleccionado;
    /**
     * Codes set in this class: 1 add, 2 edit, 3 share, 4 remove, 5 details, 6 play and 0 for no
     * operation. It is always set before the matching screen or action starts.
     */
    public static int operacion;
    public static String getAudioSeleccionado() {
        return audioSeleccionado;
    }

    public static void setAudioSeleccionado(String audioSeleccionado) {
        ActivityAudios.audioSeleccionado = audioSeleccionado;
    }

    public static String getRutaAudioSeleccionado() {
        return rutaAudioSeleccionado;
    }

    public static void setRutaAudioSeleccionado(String rutaAudioSeleccionado) {
        ActivityAudios.rutaAudioSeleccionado = rutaAudioSeleccionado;
    }

    public static int getOperacion() {
        return operacion;
    }

    public static void setOperacion(int operacion) {
        ActivityAudios.operacion = operacion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audios);
        // The storage permission check runs before the list is queried and before any audio file
        // path is opened.
        ShareComponents.verificarPermisoAlmacenamiento(this,this);
        tvSinElementos = findViewById(R.id.tvNingunElementoAgregado);
        listAudios = new ArrayList<>();

        FloatingActionButton btnAddAudio = findViewById(R.id.floatingButtonAdd);
        btnAddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agregarNuevoAudio();
            }
        });

        tvSinElementos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agregarNuevoAudio();
            }
        });


        setTitle(R.string.title_activity_audios);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerAudios);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Taps below read `listAudios` by adapter position, so the positions only line up with
        // what the adapter shows when the query fills and returns this same list.
        adapter = new audiosRecyclerViewAdapter(this,ExecDbProcessAudio.consultarListaAudios(this,listAudios));
        recyclerView.setAdapter(adapter);

        //Detectar click del recyclerview para poder abrir un archivo especificado
        final GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                try{
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    // Both conditions are needed: the touch has to land on a row, and it has to
                    // complete a tap. Otherwise the event is not consumed.
                    if(childView!=null && mGestureDetector.onTouchEvent(e)){
                        int position = recyclerView.getChildAdapterPosition(childView);
                        setAudioSeleccionado(listAudios.get(position).getNombreArchivo());
                        setRutaAudioSeleccionado(listAudios.get(position).getRuta());//Me guardo la ruta del audio seleccionado
                        if(position>=0){
                            // The choice is found by comparing the label text in `onClick`, so a
                            // label renamed here must also be renamed in the matching `equals`
                            // check.
                            final CharSequence[] opciones = { "Editar datos","Compartir", "Quitar de esta lista", "Detalles", "Reproducir audio" ,"Cancelar"};
                            AlertDialog.Builder alertOpciones = new AlertDialog.Builder(ActivityAudios.this);
                            alertOpciones.setTitle("Seleccione una opcion");
                            alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    if (opciones[i].equals("Editar datos")) {
                                        setOperacion(2);//2 - Editamos los datos del audio
                                        Intent intencion = new Intent(ActivityAudios.this,FormAudio.class);
                                        startActivity(intencion);
                                    } else if (opciones[i].equals("Compartir")) {
                                        //Enviamos el audio seleccionado como un extra en nuestra nueva intencion
                                        setOperacion(3);//3 Operacion compartir
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        // The stored path goes out through the app's
                                        // FileProvider, readable by the receiving app.
                                        intent.putExtra(Intent.EXTRA_STREAM, ShareComponents.uriDeArchivo(ActivityAudios.this, getRutaAudioSeleccionado()));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setType("audio/*");
                                        startActivity(Intent.createChooser(intent,getResources().getText(R.string.app_name)+" - compartir mediante..."));
                                    } else if (opciones[i].equals("Quitar de esta lista")) {
                                        setOperacion(4);//eliminar Audio
                                        // Removal is done by the stored path, not by list
                                        // position, so every entry with that path is affected the
                                        // same way the database helper handles it.
                                        ExecDbProcessAudio.eliminarAudio(getRutaAudioSeleccionado(),getApplicationContext());
                                        Toast.makeText(getApplicationContext(),"Se elimino de esta lista el audio: "+getAudioSeleccionado(),Toast.LENGTH_LONG).show();
                                        // Finishing and restarting with `CLEAR_TOP` rebuilds the
                                        // list in a fresh `onCreate`, which is how the removed row
                                        // disappears. The static selection is cleared afterwards
                                        // so that no later screen sees the deleted path.
                                        finish();
                                        //abrirActivity.
                                        Intent intent = new Intent(getApplicationContext(),ActivityAudios.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);

                                        setRutaAudioSeleccionado(null);
                                        setAudioSeleccionado(null);
                                    }else if (opciones[i].equals("Detalles")) {
                                        setOperacion(5);//consultar(Instanciamos el formAudio para ver sus detalles
                                        Intent intent = new Intent(getApplicationContext(),FormAudio.class);
                                        startActivity(intent);
                                    }else if (opciones[i].equals("Reproducir audio")) {
                                        setOperacion(6);
                                        // Locking portrait keeps a rotation from recreating the
                                        // activity. A recreation would run `onDestroy`, release
                                        // the player and drop the dialog while audio is playing.
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                        //Notificacion
                                        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setSmallIcon(R.drawable.audio)
                                                .setContentTitle(getAudioSeleccionado()).setContentText("Reproduciendo...")
                                                .setAutoCancel(true)
                                                .setPriority(NotificationCompat.PRIORITY_HIGH);

                                        // Tapping this notification starts an activity from this
                                        // screen's own launch intent, so the user comes back to
                                        // the list.
                                        builder.setContentIntent(PendingIntent.getActivity(ActivityAudios.this, 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT) );
                                        //para poder verificar si existe el audio y poder reproducirlo
                                        if(new File(getRutaAudioSeleccionado()).exists()){
                                            // From Nougat on, audio plays inside the app with the
                                            // dialog player. On older versions it is handed to
                                            // `ShareComponents.openAudio`, and no playback
                                            // notification is left posted.
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                                //Si es un dispositivo Nougat o mayor le mando el context y la ruta del audio
                                                if(!reproducirAudio(ActivityAudios.this,getRutaAudioSeleccionado())){
                                                    Toast.makeText(ActivityAudios.this,"No se pudo reproducir el audio",Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                                // Posted with id 0. `showDialog` then posts id 1 on
                                                // Oreo and later, so two playing notifications can
                                                // be present on those versions.
                                                notificationManager.notify(0, builder.build());
                                                showDialog();

                                                mostrando_Reproductor=true;

                                            }else{
                                                notificationManager.cancelAll();
                                                ShareComponents.openAudio(ActivityAudios.this,getRutaAudioSeleccionado());
                                            }
                                        }
                                        else{
                                            AlertDialog.Builder alerta = new AlertDialog.Builder(ActivityAudios.this);
                                            alerta.setTitle("No se pudo reproducir el audio").setMessage("No se pudo reproducir el audio debido a que ya no existe. " +
                                                    "Probablemente haya hecho una limpieza de la cache del dispositivo y se haya eliminado el audio, " +
                                                    "o ha movido por error el audio a otra ubicacion.").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alerta.create();
                                            alerta.show();
                                        }
                                    }
                                    else {
                                        // Reached only by "Cancelar", the one label not matched
                                        // above. It clears the operation and the path but leaves
                                        // the stored name as it was.
                                        setOperacion(0); //no hacemos operacion alguna
                                        setRutaAudioSeleccionado(null);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            alertOpciones.show();
                            return true;
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Returning false for anything that was not a tap on a row lets the `RecyclerView`
                // keep scrolling normally.
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });



    }
    @Override
    public void finish() {
        // `finish` and the back button both set this flag before leaving, so `MainActivity` can
        // animate its return in either case.
        MainActivity.setRequiereAnimacion(true);
        super.finish();
    }
    @Override
    public void onBackPressed() {
        MainActivity.setRequiereAnimacion(true);
        super.onBackPressed();
    }
    public void agregarNuevoAudio(){
        // Operation 1 tells the form that it is creating a new entry. Both the floating button and
        // the empty-list text lead here.
        setOperacion(1);//1-agregarNuevoAudio
        Intent intencion = new Intent(getApplicationContext(),FormAudio.class);
        startActivity(intencion);
    }

    @Override
    protected void onStart() {

        // Example: the player's close button sets `hayAudioEnCurso` to true and
        // `abiertoDesdeMainActivity` to false, then relaunches this screen. That relaunch takes
        // this branch, fades in, and clears the flag, so the next normal open slides instead.
        if(Singleton.isHayAudioEnCurso() && !MainActivity.isAbiertoDesdeMainActivity()){
            //Aplicar animacion solo cuando se tenga un audio corriendo
            overridePendingTransition(R.transition.fade_in, R.transition.fade_out);
            Singleton.setHayAudioEnCurso(false);
        }else if(mediaPlayer.isPlaying() && Singleton.isHayAudioEnCurso()){
            overridePendingTransition(R.transition.fade_in, R.transition.fade_out);
        }else{//Solo se va abrir SinAudioEnCurso
            // Slide direction depends on the origin: from the main screen the screen slides left,
            // and from anywhere else it slides right.
            if(MainActivity.isAbiertoDesdeMainActivity()){
                overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_left);
            }else{
                overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);
            }
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // An ad request is made on every resume, including returns from the form and relaunches
        // after playback.
        new Admob_Ads(this, false).mostrarAnuncio();
        // The empty-list hint is re-evaluated on each resume, so it shows exactly when the adapter
        // has no rows.
        if(adapter.getItemCount()==0){
            tvSinElementos.setVisibility(View.VISIBLE);
            tvSinElementos.setText("Aun no tienes ningun audio fijado. Presiona el boton + para agregar uno");
        }else{
            tvSinElementos.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Marks playback as in progress before starting, so onStart can tell a relaunch from the
     * player apart from a normal open. Returns false, with the player reset, when the audio
     * cannot be read.
     */
    public boolean reproducirAudio(Context context,String audioSeleccionado)
    {
        // The flag is set before playback is attempted, so it stays true even when the method
        // returns false.
        Singleton.setHayAudioEnCurso(true);
        Uri audio = Uri.parse(audioSeleccionado);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A failed data source or prepare is logged, and the audio is not started.
        try {
            mediaPlayer.setDataSource(context,audio);
        } catch (IOException e) {
            e.printStackTrace();
            // Resetting puts the player back into its idle state so a later `setDataSource` call
            // is accepted.
            mediaPlayer.reset();
            return false;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            return false;
        }
        // `start` runs only after a successful synchronous `prepare`, which blocks the calling
        // thread until the file is ready.
        mediaPlayer.start();
        return true;
    }
    private void showDialog(){
        final NotificationCompat.Builder mBuilder;
        Intent intent= getIntent();
        // The flag is set on the activity's own launch intent. The pending intent built from it
        // reopens this screen without animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationManager notificacion=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mBuilder=new NotificationCompat.Builder(this.getApplicationContext());
        final NotificationCompat.Builder builder;
        // Channels exist only from Oreo on. There the notification is posted at once with id 1
        // through `builder`. On older versions `builder` stays null and only `mBuilder` is
        // prepared, and the resume handler below picks between them by the same version check.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("channel_audio_playing",
                    "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Vibration pattern in milliseconds: no initial delay, 1000 on, 500 off, 1000 on.
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);

            notificacion.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, "channel_audio_playing");
            builder.setAutoCancel(true)
                    .setSmallIcon(R.drawable.audio)
                    .setContentTitle(getAudioSeleccionado())
                    .setContentText("Reproduciendo...").setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentIntent(pendingIntent);
            notificacion.notify(1, builder.build());
        }else{
            mBuilder.setSmallIcon(R.drawable.audio)
            .setContentTitle(getAudioSeleccionado())
            .setContentText("Reproduciendo...").setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setContentIntent(pendingIntent);
            builder = null;
        }


        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_audio_design);
        // Back presses and outside touches cannot close the dialog, so the close button is the
        // only path that stops playback and clears `mostrando_Reproductor`.
        dialog.setCancelable(false);
        TextView tvNombreAudio=dialog.findViewById(R.id.nombreAudio);
        tvNombreAudio.setText(getAudioSeleccionado());
        Button dialog_BtnParar = dialog.findViewById(R.id.btnPararAudio);

        dialog_BtnParar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles. When playing, it removes the notifications, pauses,
                // saves the position and shows the play icon. When paused, it reposts a
                // notification and resumes.
                if(!audio_detenido)
                {
                    notificacion.cancelAll();
                    mediaPlayer.pause();
                    length_reproduccion=mediaPlayer.getCurrentPosition();
                    dialog_BtnParar.setBackground(getResources().getDrawable(R.drawable.ic_audio_play));
                    audio_detenido =true;
                    audio_reproducido=false;
                }else
                {
                    dialog_BtnParar.setBackground(getResources().getDrawable(R.drawable.ic_audio_pause));
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
                        notificacion.notify(1, builder.build());
                    }else{
                        notificacion.notify(0, mBuilder.build());
                    }
                    // After completion the player is in its completed state, and `start` plays
                    // again from the beginning. After a manual pause the saved position is
                    // restored first.
                    if(audio_reproducido)
                    {
                        mediaPlayer.start();
                    }else{
                        mediaPlayer.seekTo(length_reproduccion);
                        mediaPlayer.start();
                    }

                    audio_detenido =false;
                }
            }
        });

        // On completion the button is put back to its play state and both flags are set. This
        // makes `onPause` report the audio as finished rather than paused.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                notificacion.cancelAll();
                mediaPlayer.pause();
                length_reproduccion=mediaPlayer.getCurrentPosition();
                dialog_BtnParar.setBackground(getResources().getDrawable(R.drawable.ic_audio_play));
                audio_detenido =true;
                audio_reproducido=true;
                Toast.makeText(ActivityAudios.this,"Termino de reproducirse el audio",Toast.LENGTH_SHORT).show();
            }
        });
        Button dialog_ok_btn= dialog.findViewById(R.id.buttonClose);
        dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the player stops playback and finishes this screen. It sets the flags
                // that make `onStart` fade, then relaunches the list with `CLEAR_TOP`, so the next
                // screen is a fresh list with the player gone.
                notificacion.cancelAll();
                mediaPlayer.stop();
                finish();
                Singleton.setHayAudioEnCurso(true);
                MainActivity.setAbiertoDesdeMainActivity(false);
                Intent intent = new Intent(getApplicationContext(),ActivityAudios.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                dialog.dismiss();
                mostrando_Reproductor=false;
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releasing here frees the player's native resources; the field must not be used after
        // this point.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Example: a user paused with the stop button, so `audio_detenido` is true and
        // `audio_reproducido` is false. Leaving the screen then posts status 2, "Reproduccion
        // detenida".
        if(mostrando_Reproductor)//Solo notificar si se esta mostrando el reproductor
        {
            if(!audio_reproducido && !audio_detenido)
            {
                notificarEstatusAudio(0);
            }else if(audio_detenido && !audio_reproducido){
                notificarEstatusAudio(2);
            }else if(audio_reproducido && audio_detenido){
                notificarEstatusAudio(1);
            }
        }
        super.onPause();
    }

    /**
     * Codes 0 playing, 1 finished and 2 paused choose the text; any other code posts an empty
     * text.
     */
    public void notificarEstatusAudio(int operacion ){
        String mensaje="";
        if(operacion==0){
            mensaje= "Reproduciendo...";
        }else if(operacion==1){
            mensaje="Reproducion finalizada";
        }
        if(operacion==2){
            mensaje="Reproduccion detenida";
        }
        Intent intent=getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 0 with `FLAG_UPDATE_CURRENT` is shared with the other pending intents in
        // this class, so each new one updates the same pending intent.
        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationManager notifyManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        // Oreo and later post id 1 on `channel_audio_playing`, matching `showDialog`. Older
        // versions post id 0.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("channel_audio_playing",
                    "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);

            notifyManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builderCanal = new NotificationCompat.Builder(this,"channel_audio_playing");
            builderCanal.setAutoCancel(true)
                    .setSmallIcon(R.drawable.audio)
                    .setContentTitle(getAudioSeleccionado())
                    .setContentText(mensaje).setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_HIGH);
            builderCanal.setContentIntent(pendingIntent);
            notifyManager.notify(1, builderCanal.build());
        }else{
            builder.setSmallIcon(R.drawable.audio)
                    .setContentTitle(getAudioSeleccionado())
                    .setContentText(mensaje).setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentIntent(pendingIntent);
            notifyManager.notify(0, builder.build());
        }

    }

    //Metodo para lanzar la notificacion
    public void lanzarNotificacion(int opcion){
        // Only `builderAux` is posted, with id 1 on the `channel_audio_play` channel. The text
        // comes from `opcion`: 0 playing, 1 completed, 2 stopped. Any other value leaves the text
        // unset.
        final NotificationManager notificacion=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.audio)
                .setContentTitle(getAudioSeleccionado())
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("channel_audio_play",
                    "Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);

            notificacion.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder builderAux = new NotificationCompat.Builder(this, "channel_audio_play");
        builderAux.setAutoCancel(true)
                .setSmallIcon(R.drawable.audio)
                .setContentTitle(getAudioSeleccionado())
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if(opcion == 0){
            builder.setContentText("Reproduciendo...");
            builderAux.setContentText("Reproduciendo...");
        }else if(opcion==1){
            builder.setContentText("Reproducion completada");
            builderAux.setContentText("Reproduccion completada");
        }
        if(opcion==2){
            builder.setContentText("Reproduccion detenida");
            builderAux.setContentText("Reproducion detenida");
        }

        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,getIntent(),PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            builderAux.setContentIntent(pendingIntent);
        }else{
            builder.setContentIntent(pendingIntent);
        }
        notificacion.notify(1,builderAux.build());
    }


    private ArrayList<ItemAudios> getListItemsDocumentos() {
        ArrayList<ItemAudios> listaDocumentos = new ArrayList<>();
        listaDocumentos.add(new ItemAudios(R.drawable.ic_audio_item, "PelisPlus", "http://www.pelisplus.to","",".pdf"));
        listaDocumentos.add(new ItemAudios(R.drawable.ic_audio_item, "RepelisPlus", "http://www.repelisplus.tv","",".pdf"));
        listaDocumentos.add(new ItemAudios(R.drawable.ic_audio_item, "PelisPlus.co", "http://www.pelisplus.co","",".pdf"));
        listaDocumentos.add(new ItemAudios(R.drawable.ic_audio_item, "HomeCine", "http://www.homeCine.com","",".pdf"));

        return listaDocumentos;
    }
}
