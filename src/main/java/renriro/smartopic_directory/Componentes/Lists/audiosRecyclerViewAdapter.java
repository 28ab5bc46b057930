package renriro.smartopic_directory.Componentes.Lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renriro.smartopic_directory.ItemAudios;
import renriro.smartopic_directory.R;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de audios.
 */
public class audiosRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemAudios> listitemAudios;

	public audiosRecyclerViewAdapter(Context context, ArrayList<ItemAudios> listitemAudios)
	{
		this.context = context;
		// The list is kept by reference, not copied, so changes the caller makes to it show here
		// once the adapter is notified.
		this.listitemAudios = listitemAudios;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Es necesario instanciar un item para cada View del RecyclerView
		View view = LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemAudios audios = listitemAudios.get(position);

		// The cast holds because onCreateViewHolder only ever creates this adapter's Holder.
		Holder holderA = (Holder) holder;
		// getFoto must return a drawable or mipmap resource id, because setImageResource takes an
		// id and not a path.
		holderA.ivFoto.setImageResource(audios.getFoto());
		holderA.tvTitulo.setText(audios.getTitulo());

		holderA.tvNombreArchivo.setText(audios.getNombreArchivo());
		holderA.tvRuta.setText(audios.getRuta());
		holderA.tvNombreExtension.setText(audios.getExtension());
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemAudios.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de audios. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_audio.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		ImageView ivFoto;
		TextView tvTitulo;

		//Incluyendo el nombre y la ruta del archivo para las operaciones siguientes.
		TextView tvNombreArchivo, tvRuta, tvNombreExtension;

		public Holder(View view)
		{
			// The ids looked up below must exist in item_audio; if one is missing, findViewById
			// returns null and binding fails.
			super(view);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = view.findViewById(R.id.imageAudio);
			tvTitulo = view.findViewById(R.id.tituloAudio);

			tvNombreArchivo = view.findViewById(R.id.nombreArchivoAudio);
			tvRuta = view.findViewById(R.id.rutaAudio);
			tvNombreExtension = view.findViewById(R.id.extensionAudio);
		}
	}
}
