package renriro.smartopic_directory.Componentes.Lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import renriro.smartopic_directory.ActivityImagenes;
import renriro.smartopic_directory.ItemImagenes;
import renriro.smartopic_directory.R;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de imágenes.
 */
public class imagenesRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemImagenes> listitemImagenes;

	public imagenesRecyclerViewAdapter(Context context, ArrayList<ItemImagenes> listitemImagenes)
	{
		this.context = context;
		this.listitemImagenes = listitemImagenes;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Es necesario instanciar un item para cada View del RecyclerView, según el switch para una lista vertical o una grilla en la actividad.
		if (ActivityImagenes.isSwitchViewList())
		{
			View viewImg = LayoutInflater.from(context).inflate(R.layout.item_imagen, parent, false);
			return new Holder(viewImg);
		}
		else
		{
			View viewImg = LayoutInflater.from(context).inflate(R.layout.grid_item_imagen, parent, false);
			return new Holder(viewImg);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemImagenes imagenes = listitemImagenes.get(position);

		Holder holderImg = (Holder) holder;

		holderImg.tvTitulo.setText(imagenes.getTitulo());
		holderImg.tvNombreArchivo.setText(imagenes.getNombreArchivo());
		holderImg.tvRuta.setText(imagenes.getRuta());
		holderImg.tvNombreExtension.setText(imagenes.getExtension());

		//Se toma la ruta de cada imagen (tvRuta.getText().toString();) y usando "File" y "exists", se determina la existencia del archivo.
		String rutaImg = holderImg.tvRuta.getText().toString();
		File fs = new File(rutaImg);
		// An empty path makes new File point at the relative empty path, so the empty check comes
		// first and sends that case to the fallback image.
		if (!rutaImg.isEmpty() && fs.exists())
		{
			// A recycled holder may still have the padding of the missing-file image.
			holderImg.ivFoto.setPadding(0, 0, 0, 0);
			// Picasso loads the file asynchronously. It shows "ellipsis" while loading and
			// "deleted_photo" if decoding fails, even when the file exists.
			Picasso.with(context)
					.load(fs)
					.placeholder(R.drawable.ellipsis)
					.error(R.drawable.deleted_photo)
					.into(holderImg.ivFoto);
		}
		else
		{
			imagenes.setFoto(R.drawable.deleted_photo);
			// The other branch clears this padding when the holder later shows a valid image.
			holderImg.ivFoto.setPadding(20, 20, 20, 20);
			holderImg.ivFoto.setImageResource(imagenes.getFoto());
		}
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemImagenes.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de imágenes. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_imagen.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		ImageView ivFoto;
		TextView tvTitulo;

		//Incluyendo el nombre y la ruta del archivo para las operaciones siguientes.
		TextView tvNombreArchivo, tvRuta, tvNombreExtension;

		public Holder(View viewImg)
		{
			// Both item_imagen and grid_item_imagen must define the same ids, because one Holder
			// serves both layouts.
			super(viewImg);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = viewImg.findViewById(R.id.imagen);
			tvTitulo = viewImg.findViewById(R.id.tituloImagen);

			tvNombreArchivo = viewImg.findViewById(R.id.nombreArchivoImagen);
			tvRuta = viewImg.findViewById(R.id.rutaImagen);
			tvNombreExtension = viewImg.findViewById(R.id.extensionImagen);
		}
	}
}
