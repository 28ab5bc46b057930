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

import renriro.smartopic_directory.ItemDocumentos;
import renriro.smartopic_directory.R;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de documentos.
 */
public class docsRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemDocumentos> listitemDocumentos;

	public docsRecyclerViewAdapter(Context context, ArrayList<ItemDocumentos> listitemDocumentos)
	{
		this.context = context;
		// The list is kept by reference, so items added or removed by the caller show up after the
		// adapter is notified.
		this.listitemDocumentos = listitemDocumentos;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Es necesario instanciar un item para cada View del RecyclerView
		View view = LayoutInflater.from(context).inflate(R.layout.item_documento, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemDocumentos documentos = listitemDocumentos.get(position);

		// This cast is valid only because onCreateViewHolder returns this class's Holder and no
		// other type.
		Holder holderD = (Holder) holder;
		// getFoto is passed as a resource id, so it must hold a valid drawable id for the
		// document's icon.
		holderD.ivFoto.setImageResource(documentos.getFoto());
		holderD.tvTitulo.setText(documentos.getTitulo());

		holderD.tvNombreArchivo.setText(documentos.getNombreArchivo());
		holderD.tvRuta.setText(documentos.getRuta());
		holderD.tvNombreExtension.setText(documentos.getExtension());
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemDocumentos.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de documentos. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_documento.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		ImageView ivFoto;
		TextView tvTitulo;

		//Incluyendo el nombre y la ruta del archivo para las operaciones siguientes.
		TextView tvNombreArchivo, tvRuta, tvNombreExtension;

		public Holder(View view)
		{
			// Every id below must be present in item_documento, otherwise the field stays null and
			// onBindViewHolder throws when it sets the text.
			super(view);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = view.findViewById(R.id.imageExtensionDoc);
			tvTitulo = view.findViewById(R.id.tituloDoc);

			tvNombreArchivo = view.findViewById(R.id.nombreDelArchivo);
			tvRuta = view.findViewById(R.id.rutaDoc);
			tvNombreExtension = view.findViewById(R.id.nombreExtensionDoc);
		}
	}
}
