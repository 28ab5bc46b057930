package renriro.smartopic_directory.Componentes.Lists;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renriro.smartopic_directory.ItemEnlaces;
import renriro.smartopic_directory.R;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de enlaces.
 */
public class enlacesRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemEnlaces> listitemEnlaces;

	public enlacesRecyclerViewAdapter(Context context, ArrayList<ItemEnlaces> listitemEnlaces)
	{
		this.context = context;
		this.listitemEnlaces = listitemEnlaces;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Es necesario instanciar un item para cada View del RecyclerView
		View view = LayoutInflater.from(context).inflate(R.layout.item_enlace, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemEnlaces enlaces = listitemEnlaces.get(position);

		Holder holderE = (Holder) holder;

		// On API 23 and above the drawable icon is used; below that the mipmap one is used. In
		// both cases the image stored in the item itself is overwritten, so any other image it
		// held is lost.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{

			//Img por defecto del enlace para dispositivos más actuales, de acuerdo a qué imagen se tenga en la carpeta mipmap o drawable
			enlaces.setFoto(R.drawable.ic_itemenlace);
		}
		else
		{
			//Ídem a lo anterior
			enlaces.setFoto(R.mipmap.ic_itemenlace);
		}

		holderE.ivFoto.setImageResource(enlaces.getFoto());
		holderE.tvTitulo.setText(enlaces.getTitulo());
		// The URL is shown as plain text; it is not made clickable here.
		holderE.tvUrl.setText(enlaces.getUrl());
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemEnlaces.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de enlaces. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_enlace.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{
		ImageView ivFoto;
		TextView tvTitulo;

		//URL del enlace en la lista
		TextView tvUrl;

		public Holder(View view)
		{
			// The ids imageEnlace, tituloEnlace and urlEnlace must exist in item_enlace.
			super(view);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = view.findViewById(R.id.imageEnlace);
			tvTitulo = view.findViewById(R.id.tituloEnlace);
			tvUrl = view.findViewById(R.id.urlEnlace);
		}
	}
}
