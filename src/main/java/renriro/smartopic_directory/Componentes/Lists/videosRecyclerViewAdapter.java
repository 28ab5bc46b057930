package renriro.smartopic_directory.Componentes.Lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import renriro.smartopic_directory.ActivityVideos;
import renriro.smartopic_directory.ItemVideos;
import renriro.smartopic_directory.R;

import xyz.neocrux.suziloader.SuziLoader;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de vídeos.
 */
public class videosRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemVideos> listitemVideos;

	public videosRecyclerViewAdapter(Context context, ArrayList<ItemVideos> listitemVideos)
	{
		this.context = context;
		this.listitemVideos = listitemVideos;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Lista vertical o grilla según el switch de la actividad
		if (ActivityVideos.isSwitchViewList())
		{
			View viewVideo = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
			return new Holder(viewVideo);
		}
		else
		{
			View viewVideo = LayoutInflater.from(context).inflate(R.layout.grid_item_video, parent, false);
			return new Holder(viewVideo);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemVideos videos = listitemVideos.get(position);

		Holder holderV = (Holder) holder;

		//Miniatura inicial tomada del atributo "miniaturavideo", hasta que se cargue la miniatura real del video.
		holderV.ivFoto.setImageResource(videos.getMiniaturaVideo());
		holderV.tvTitulo.setText(videos.getTitulo());
		holderV.tvNombreArchivo.setText(videos.getNombreArchivo());
		holderV.tvRuta.setText(videos.getRuta());
		holderV.tvNombreExtension.setText(videos.getExtension());

		//Si el archivo existe se carga su miniatura con SuziLoader; si no, una imagen por defecto.
		String rutaV = holderV.tvRuta.getText().toString();
		File fs = new File(rutaV);

		// The empty check comes before exists, so an empty path always falls back to the default
		// image.
		if (!rutaV.isEmpty() && fs.exists())
		{
			// A new SuziLoader is created on every bind, and the thumbnail type is given as
			// "mini".
			SuziLoader mini = new SuziLoader();
			// A recycled holder may still have the padding of the missing-video image.
			holderV.ivFoto.setPadding(0, 0, 0, 0);
			mini.with(context)
					.load(rutaV)
					.into(holderV.ivFoto)
					.type("mini")
					.show();
		}
		else
		{
			videos.setMiniaturaVideo(R.drawable.video_presentation);
			// The other branch clears this padding when a valid thumbnail loads later.
			holderV.ivFoto.setPadding(20, 20, 20, 20);
			holderV.ivFoto.setImageResource(videos.getMiniaturaVideo());
		}
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemVideos.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de vídeos. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_video.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		ImageView ivFoto;
		TextView tvTitulo;

		//Incluyendo el nombre y la ruta del archivo para las operaciones siguientes.
		TextView tvNombreArchivo, tvRuta, tvNombreExtension;

		public Holder(View viewVideo)
		{
			// item_video and grid_item_video must share these ids, because a single Holder is used
			// for both layouts.
			super(viewVideo);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = viewVideo.findViewById(R.id.video);
			tvTitulo = viewVideo.findViewById(R.id.tituloVideo);

			tvNombreArchivo = viewVideo.findViewById(R.id.nombreArchivoVideo);
			tvRuta = viewVideo.findViewById(R.id.rutaVideo);
			tvNombreExtension = viewVideo.findViewById(R.id.extensionVideo);
		}
	}
}
